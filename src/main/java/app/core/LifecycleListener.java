/*
 * Adds pause, stop, configuration and destroy callbacks to the resume callback.
 */
package app.core;

public interface LifecycleListener extends ResumeListener {
    void onPause();

    void onStop();

    void onConfig(boolean a1, boolean a2, byte b);

    void onDestroy();
}
