package core;

/**
 * The System.nanoTime() value at which Clock.now() was zero, so System.nanoTime() - startTime is
 * the process uptime.
 */
public final class Uptime {
    public static volatile long startTime;
}
