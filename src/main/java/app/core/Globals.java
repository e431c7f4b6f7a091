package app.core;

/**
 * Process-wide session state that several session classes share: the current session's logger
 * and status, the login message cache, and the debugging tools.
 */
public final class Globals {
    public static final SessionInfo sSession = new SessionInfo();
    public static final LoginMessageCache sLoginMessageCache = new LoginMessageCache();
    public static final DebugTools sDebugTools = new DebugTools();

    /** The current session: its logger once connected, and its status. */
    public static final class SessionInfo {
        public volatile ChannelBase logger;
        public final Status status = new Status();
    }

    public static final class Status {
        public volatile boolean gatewayRedirected;
    }

    /** Debugging clients attached to the process; none is attached unless a debug build sets one. */
    public static final class DebugTools {
        public volatile Object flipperClient;
    }
}
