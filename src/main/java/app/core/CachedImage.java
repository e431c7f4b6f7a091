package app.core;

/**
 * An image held by the screen and image cache: its encoded bytes (the last byte is 1 once the
 * data is complete, a marker, not part of the picture).
 */
public interface CachedImage {
    /** The buffer, with the completion marker at its end. */
    byte[] getBytes();

    /** Length of the picture's bytes (without the marker). */
    int getLength();
}
