package app.core;

/**
 * A cache that releases memory when the process is asked to trim.
 */
public interface MemoryTrimListener {
    void onTrim(TrimRequest request);
}
