/*
 * Base listener with a single resume callback, which LifecycleListener extends.
 */
package app.core;

public interface ResumeListener {
    void onResume();
}
