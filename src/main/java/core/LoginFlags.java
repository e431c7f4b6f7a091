package core;

/**
 * The channel type handed to LoginSession.createLogger for the session logger built at start.
 */
public final class LoginFlags {
    /** The plain (non-GCM) login channel. */
    public static final int DEFAULT = 0;
}
