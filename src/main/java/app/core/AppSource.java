package app.core;

/**
 * The app a client build is (ClientInfo.appSource); this build is the main app. Only responses
 * for that source are kept by MessageHandler.
 */
public enum AppSource {
    FACEBOOK
}
