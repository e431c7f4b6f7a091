package core;

/**
 * Process-wide holder of Fury, the task-tracing layer: its configuration, the optional
 * extension and the native bridge, all set once during application start.
 */
public final class Fury {
    public static volatile FuryConfig config;
    public static volatile FuryExtension extension;
    public static volatile NativeFuryBridge utils;

    private Fury() {
    }
}
