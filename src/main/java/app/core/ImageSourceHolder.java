/*
 * Holds one ImageOrigin in a final field set at construction.
 */
package app.core;

public final class ImageSourceHolder {
    public final ImageOrigin source;

    public ImageSourceHolder(ImageOrigin source) {
        this.source = source;
    }
}
