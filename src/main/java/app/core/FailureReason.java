package app.core;

/**
 * Why a module action failed.
 */
public enum FailureReason {
    UNKNOWN_MODULE,
    LOAD_FAILED
}
