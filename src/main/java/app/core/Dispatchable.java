package app.core;

/**
 * A component that follows a running operation: told when it starts and of its progress.
 */
public interface Dispatchable {
    void dispatchStart();

    void dispatchProgress(int progress);
}
