package core;

/**
 * Connects Fury to the app's thread utilities, which it uses to name and run its work.
 */
public final class NativeFuryBridge {
    public final ThreadUtils threadUtils;

    public NativeFuryBridge(ThreadUtils threadUtils) {
        if (threadUtils == null) {
            throw new IllegalArgumentException("threadUtils");
        }
        this.threadUtils = threadUtils;
    }
}
