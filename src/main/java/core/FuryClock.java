package core;

/**
 * Time source Fury stamps its records with; sInstance is the one in use.
 */
public abstract class FuryClock {
    public static volatile FuryClock sInstance;

    /** Milliseconds on a monotonic clock. */
    public abstract long now();
}
