package core;

/**
 * Called by the app state logger after each activity event it records.
 */
public interface AppStateCallback {
    void onStateChanged(AppStateLogger logger);
}
