package app.signin;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;

import com.google.android.gms.auth.api.signin.SignInParcelAccess;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

public final class SignInParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SignInParcelCreator(final int kind){this.kind = kind;}

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                            versionCode = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0002':
                            id = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0003':
                            serverAuthCode = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0004':
                            email = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0005':
                            displayName = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\u0006':
                            uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case '\u0007':
                            idToken = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            expirationTime = SafeParcelReader.readLong(parcel, header);
                            break;
                        case '\t':
                            photoUrl = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\n':
                            grantedScopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case '\u000b':
                            familyName = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\f':
                            givenName = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return SignInParcelAccess.newAccount(versionCode, id, serverAuthCode, email, displayName, uri, idToken, expirationTime, photoUrl, grantedScopes, familyName, givenName);
            }
            case 1:
            {
                int end = SafeParcelReader.validateObjectHeader(parcel);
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
                            versionCode = SafeParcelReader.readInt(parcel, header);
                            break;
                        case '\u0002':
                            scopeList = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case '\u0003':
                            account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case '\u0004':
                            forceCodeForRefreshToken = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0005':
                            serverAuthRequested = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0006':
                            idTokenRequested = SafeParcelReader.readBoolean(parcel, header);
                            break;
                        case '\u0007':
                            serverClientId = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            hostedDomain = SafeParcelReader.createString(parcel, header);
                            break;
                        case '\t':
                            extensionList = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case '\n':
                            logSessionId = SafeParcelReader.createString(parcel, header);
                            break;
                        default:
                            SafeParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SafeParcelReader.ensureAtEnd(parcel, end);
                return SignInParcelAccess.newOptions(versionCode, scopeList, account, forceCodeForRefreshToken, serverAuthRequested, idTokenRequested, serverClientId, hostedDomain, extensionList, logSessionId);
            }
        }
        int end = SafeParcelReader.validateObjectHeader(parcel);
        GoogleSignInAccount googleSignInAccount = null;
        String email = "";
        String userId = "";
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0004': {
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case '\u0007':
                    googleSignInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case '\b': {
                    userId = SafeParcelReader.createString(parcel, header);
                    break;
                }
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        SignInAccount signInAccount = new SignInAccount();
        signInAccount.googleSignInAccount = googleSignInAccount;
        Preconditions.checkNotEmpty(email, "8.3 and 8.4 SDKs require non-null email");
        signInAccount.email = email;
        Preconditions.checkNotEmpty(userId, "8.3 and 8.4 SDKs require non-null userId");
        signInAccount.userId = userId;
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
