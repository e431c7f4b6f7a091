package app.core;

/**
 * Names used in push events for how a payload arrived: plain, encrypted or unparsable.
 */
public final class EncryptionTypes {

    public static String toName(Integer encryptionType) {
        if (StatusTokens.PLAIN.equals(encryptionType)) {
            return "plain";
        }
        if (StatusTokens.ENCRYPTED.equals(encryptionType)) {
            return "encrypted";
        }
        if (StatusTokens.INVALID.equals(encryptionType)) {
            return "invalid";
        }
        return "unknown";
    }
}
