/*
 * Holds a single Stats instance, created with the holder and never replaced.
 */
package app.core;

public final class StatsHolder {
    public final Stats state = new Stats();
}
