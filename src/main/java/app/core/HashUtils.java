package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The SHA-1 digest the contact id hash is computed with; null where the platform lacks SHA-1.
 */
public final class HashUtils {
    public static final MessageDigest sha1Digest = create();

    private HashUtils() {
    }

    private static MessageDigest create() {
        try {
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
