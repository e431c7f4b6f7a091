package app.core;

import android.net.Uri;

/**
 * Receives, on the main thread, what MediaDecodeTask made of a capture or a picked item: the JPEG
 * bytes (null when not decoded here) and the item's uri.
 */
public interface DecodeCallback {
    void onDecoded(Integer activityType, byte[] jpeg, Uri uri);
}
