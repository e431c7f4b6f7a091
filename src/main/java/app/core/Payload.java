package app.core;

/**
 * Payload limits set from experiments 1151, 1152 and 1323; 0 until an experiment gives a value.
 */
public final class Payload {
    public static volatile int int1151;
    public static volatile int int1152;
    public static volatile int int1323;
}
