package app.signin;

import A2.m4_2;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;

import f2.x_2;

import java.util.ArrayList;

public final class SignInParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SignInParcelCreator(final int kind){this.kind = kind;}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                int end = m4_2.q(parcel);
                Uri uri = null;
                String photoUrl = null;
                String familyName = null;
                String givenName = null;
                ArrayList grantedScopes = null;
                String displayName = null;
                String idToken = null;
                long expirationTime = 0;
                int versionCode = 0;
                String email = null;
                String serverAuthCode = null;
                String id = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            versionCode = m4_2.m(parcel, header);
                            break;
                        case '\u0002':
                            id = m4_2.d(parcel, header);
                            break;
                        case '\u0003':
                            serverAuthCode = m4_2.d(parcel, header);
                            break;
                        case '\u0004':
                            email = m4_2.d(parcel, header);
                            break;
                        case '\u0005':
                            displayName = m4_2.d(parcel, header);
                            break;
                        case '\u0006':
                            uri = (Uri) m4_2.c(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            idToken = m4_2.d(parcel, header);
                            break;
                        case '\b':
                            expirationTime = m4_2.n(parcel, header);
                            break;
                        case '\t':
                            photoUrl = m4_2.d(parcel, header);
                            break;
                        case '\n':
                            grantedScopes = m4_2.h(parcel, header, Scope.CREATOR);
                            break;
                        case '\u000b':
                            familyName = m4_2.d(parcel, header);
                            break;
                        case '\f':
                            givenName = m4_2.d(parcel, header);
                            break;
                        default:
                            m4_2.p(parcel, header);
                            break;
                    }
                }
                m4_2.i(parcel, end);
                return new GoogleSignInAccount(versionCode, id, serverAuthCode, email, displayName, uri, idToken, expirationTime, photoUrl, grantedScopes, familyName, givenName);
            }
            case 1:
            {
                int end = m4_2.q(parcel);
                String serverClientId = null;
                String hostedDomain = null;
                String logSessionId = null;
                ArrayList extensionList = null;
                Account account = null;
                ArrayList scopeList = null;
                boolean forceCodeForRefreshToken = false;
                boolean serverAuthRequested = false;
                boolean idTokenRequested = false;
                int versionCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case '\u0001':
                            versionCode = m4_2.m(parcel, header);
                            break;
                        case '\u0002':
                            scopeList = m4_2.h(parcel, header, Scope.CREATOR);
                            break;
                        case '\u0003':
                            account = (Account) m4_2.c(parcel, header, Account.CREATOR);
                            break;
                        case '\u0004':
                            forceCodeForRefreshToken = m4_2.j(parcel, header);
                            break;
                        case '\u0005':
                            serverAuthRequested = m4_2.j(parcel, header);
                            break;
                        case '\u0006':
                            idTokenRequested = m4_2.j(parcel, header);
                            break;
                        case '\u0007':
                            serverClientId = m4_2.d(parcel, header);
                            break;
                        case '\b':
                            hostedDomain = m4_2.d(parcel, header);
                            break;
                        case '\t':
                            extensionList = m4_2.h(parcel, header, Z1.a_2.CREATOR);
                            break;
                        case '\n':
                            logSessionId = m4_2.d(parcel, header);
                            break;
                        default:
                            m4_2.p(parcel, header);
                            break;
                    }
                }
                m4_2.i(parcel, end);
                return new GoogleSignInOptions(versionCode, scopeList, account, forceCodeForRefreshToken, serverAuthRequested, idTokenRequested, serverClientId, hostedDomain, GoogleSignInOptions.b(extensionList), logSessionId);
            }
        }
        int end = m4_2.q(parcel);
        GoogleSignInAccount googleSignInAccount = null;
        String email = "";
        String userId = "";
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0004': {
                    email = m4_2.d(parcel, header);
                    break;
                }
                case '\u0007':
                    googleSignInAccount = (GoogleSignInAccount) m4_2.c(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case '\b': {
                    userId = m4_2.d(parcel, header);
                    break;
                }
                default:
                    m4_2.p(parcel, header);
                    break;
            }
        }
        m4_2.i(parcel, end);
        SignInAccount signInAccount = new SignInAccount();
        signInAccount.f = googleSignInAccount;
        x_2.f(email, "8.3 and 8.4 SDKs require non-null email");
        signInAccount.b = email;
        x_2.f(userId, "8.3 and 8.4 SDKs require non-null userId");
        signInAccount.i = userId;
        return signInAccount;
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind){
            case 0:
            {
                return new GoogleSignInAccount[size];
            }
            case 1:
            {
                return new GoogleSignInOptions[size];
            }
        }
        return new SignInAccount[size];
    }
}
