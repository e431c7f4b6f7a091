/*
 * Interface for storing and reading long values under int keys.
 */
package app.core;

public interface LongValueStore {
    long get(int i, long j);

    void put(int i, long j);
}
