package app.core;

import android.net.Uri;

/**
 * Where a burned photo went: its file path (and the path of an earlier failed save), its media
 * store entry when it was saved through the media store, and the JSON of the burned stickers'
 * positions.
 */
public final class BurnOutput {
    public String path;
    public String previousPath;
    public Uri uri;
    public boolean fromMediaStore;
    public String extras;
}
