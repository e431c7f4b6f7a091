/*
 * Holds one shared NoOpFactory instance as the Factory constant NO_OP.
 */
package app.core;

public final class NoOpHolder {
    public static final Factory NO_OP = new NoOpFactory();
}
