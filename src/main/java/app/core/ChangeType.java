package app.core;

/**
 * The app-level changes EventNotifier tells the session listener about.
 */
public enum ChangeType {
    USER_ID_CHANGED,
    NETWORK_CHANGED
}
