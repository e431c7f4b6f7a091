package core;

/**
 * The startup points the Clock marks; ON_APP_CREATE is marked when the app controller's onCreate
 * starts.
 */
public enum AppStartupState {
    ON_APP_CREATE
}
