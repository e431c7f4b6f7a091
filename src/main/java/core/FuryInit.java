package core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Guards Fury's start-up block so it runs once per process.
 */
public final class FuryInit {
    public static final AtomicBoolean started = new AtomicBoolean(false);

    private FuryInit() {
    }
}
