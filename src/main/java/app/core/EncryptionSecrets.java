/*
 * Decodes a Base64 config string once, at class load, into a byte array; with no stored string the
 * array has length zero.
 */
package app.core;

import android.util.Base64;

public final class EncryptionSecrets {
    public static final byte[] CLIENT_ENCRYPTION_SECRET;

    static {
        byte[] bArr = new byte[0];
        String string = Config2.getString("client_encryption_secret", null);
        byte[] decode = string != null ? Base64.decode(string, 3) : bArr;
        CLIENT_ENCRYPTION_SECRET = decode;
    }
}
