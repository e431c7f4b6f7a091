package app.core;

/**
 * An image's encoded bytes as the screen image cache hands them out when the pipeline holds the
 * images (with the completion marker at the end); local is set for the images built into the app.
 */
public final class EncodedImage implements CachedImage {
    public final byte[] data;
    public final long imageId;
    public final boolean local;

    public EncodedImage(byte[] encoded, long imageId, boolean local) {
        // Kept as the cache keeps images: the picture's bytes, then the completion marker 1.
        this.data = new byte[encoded.length + 1];
        System.arraycopy(encoded, 0, this.data, 0, encoded.length);
        this.data[encoded.length] = 1;
        this.imageId = imageId;
        this.local = local;
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public int getLength() {
        return data.length - 1;
    }
}
