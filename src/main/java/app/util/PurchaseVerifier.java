/*
 * Verifies a store purchase signature against the app's RSA public key, cheapest checks first. A
 * missing key or missing input returns false. Then the key is decoded from Base64 X.509, then the
 * signature from Base64, and finally SHA1withRSA is checked over signedData.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's JSON was signed by the store with the app's key (RSA, SHA1withRSA).
 * The app's public key is not part of this source, so no purchase passes until it is supplied.
 */
public final class PurchaseVerifier {
    private static final String TAG = "PurchaseVerifier";
    /** The app's base64-encoded RSA public key (X.509); not in this source. */
    public static final String BASE64_PUBLIC_KEY = "";

    private PurchaseVerifier() { }

    /**
     * @return true only for a signature made with the app's key over signedData
     * @throws IOException when the key cannot be read
     */
    public static boolean verify(String signedData, String signature) throws IOException {
        if (TextUtils.isEmpty(BASE64_PUBLIC_KEY)) {
            Log.w(TAG, "Purchase verification failed: the app's public key is missing.");
            return false;
        }
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            byte[] decodedKey = Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT);
            // A key that is not valid Base64, or not an X.509 RSA key, is reported as IOException
            // rather than as a false result.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // A missing RSA KeyFactory is rethrown unchecked instead of being reported as a failed
            // check.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new IOException("Invalid key specification: " + e);
        }
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 counts as a failed purchase check and returns
            // false.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Base64 decoding failed.");
            return false;
        }
        try {
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            // The bytes are taken in the platform default charset, which is UTF-8 on Android.
            check.update(signedData.getBytes());
            return check.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            // A key that cannot verify, or a malformed signature, yields false with a warning.
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
