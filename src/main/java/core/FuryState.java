package core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Per-process Fury state: whether the settings were written, the process they belong to, the
 * mode from gate 787, and whether the app is in the foreground.
 */
public final class FuryState {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile String processName;
    public static volatile int mode;
    public static volatile boolean foreground;

    private FuryState() {
    }
}
