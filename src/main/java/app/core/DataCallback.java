package app.core;

/**
 * Receives an image's encoded bytes, or (with null bytes) the reason and error of a failed read.
 */
public interface DataCallback {
    void onResult(byte[] data, String reason, Throwable error);
}
