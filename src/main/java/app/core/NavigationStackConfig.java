package app.core;

/**
 * Whether the client keeps its own screen history for back navigation, which the login message
 * tells the server. Set when the navigation stack is configured.
 */
public final class NavigationStackConfig {
    public static volatile boolean sClientHistoryEnabled;
}
