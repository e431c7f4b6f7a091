package app.core;

import android.graphics.BitmapFactory;

/**
 * Reads the width and height of an encoded image without decoding its pixels.
 */
public final class ImageSizeReader {
    /**
     * {width, height} of the image in data from offset over length bytes (length 0 means to the
     * end); throws IllegalArgumentException when the bytes are not an image.
     */
    public final int[] getImageSize(byte[] data, int offset, int length) {
        if (data == null) {
            throw new IllegalArgumentException("No image data");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length > 0 ? length : data.length - offset, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not an image");
        }
        return new int[]{options.outWidth, options.outHeight};
    }
}
