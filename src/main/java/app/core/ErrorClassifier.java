package app.core;

import java.io.IOException;

/**
 * Sorts a push-connection failure into the kind it is reported under.
 */
public final class ErrorClassifier {
    /** A failure of the socket or stream. */
    public static final Integer NETWORK = 1;
    /** A refused permission or a security check. */
    public static final Integer SECURITY = 2;
    /** A fault of the client's own state. */
    public static final Integer CLIENT = 3;
    /** Anything else. */
    public static final Integer UNKNOWN = 4;

    private ErrorClassifier() {
    }

    public static Integer classify(Throwable th) {
        if (th instanceof IOException) {
            return NETWORK;
        }
        if (th instanceof SecurityException) {
            return SECURITY;
        }
        if (th instanceof IllegalStateException || th instanceof NullPointerException) {
            return CLIENT;
        }
        return UNKNOWN;
    }
}
