/*
 * Reads image dimensions without decoding pixels, and forwards image fetches to ImageLoader.
 */
package app.core;

import android.graphics.BitmapFactory;

public abstract class ImageSizeDecoder {

  public int[] decodeImageSize(byte[] data, int offset, int length) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    // A bounds-only decode fills outWidth and outHeight without allocating pixels; -1 in either
    // means the data couldn't be decoded, which becomes a RuntimeException.
    opts.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    int w = opts.outWidth;
    int h = opts.outHeight;
    if (w == -1 || h == -1) {
      throw new RuntimeException("Error decoding image for width/height");
    }
    return new int[] { w, h };
  }

  public void fetchImage(CallSession packetSender, long imageRequestId, DataCallback callback) {
    ImageLoader.loadImage(packetSender, imageRequestId, callback);
  }
}
