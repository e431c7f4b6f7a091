package app.core;

/**
 * The progress screen component that ProgressScreenProps are the props of; its required props
 * are progressProps, screenId and windowManager.
 */
public final class ProgressSpec {
}
