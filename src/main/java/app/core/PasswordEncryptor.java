package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password field for the gateway with the RSA public key it sent (setting
 * "password_encryption_key", base64 X.509); without a key the encryption fails and the caller
 * sends the text as it is.
 */
public final class PasswordEncryptor {
    public static final String KEY_SETTING = "password_encryption_key";

    private PasswordEncryptor() {
    }

    /** The password encrypted with RSA/ECB/PKCS1Padding, base64 without line breaks. */
    public static String encrypt(String password) throws GeneralSecurityException {
        String encodedKey = Config2.getString(KEY_SETTING, null);
        if (encodedKey == null || encodedKey.isEmpty()) {
            throw new GeneralSecurityException("No password encryption key");
        }
        byte[] keyBytes;
        try {
            keyBytes = Base64.decode(encodedKey, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Bad password encryption key", e);
        }
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
