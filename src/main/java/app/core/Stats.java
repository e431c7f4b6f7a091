package app.core;

/**
 * The statistics a StatsHolder keeps. No code in the app reads or writes a field of one, so it
 * carries none.
 */
public final class Stats {
}
