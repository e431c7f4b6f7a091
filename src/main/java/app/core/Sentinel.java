/*
 * Final class with no members; only an instance's identity can carry meaning.
 */
package app.core;

public final class Sentinel {
}
