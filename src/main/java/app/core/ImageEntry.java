package app.core;

import android.graphics.BitmapFactory;

import com.brileza.common.xmob.ui.MScreen;

import java.util.BitSet;

/**
 * One entry of the screen and image cache. type says what it holds and which of the cache's maps
 * keeps it: 0 a screen, 1 an image, 3 a screen part, 5 a list sentinel. tag is the size the entry
 * counts against the memory budget. A locked entry is never evicted (a screen kept in memory); an
 * entry with removeOnAccess leaves the cache when it is taken (a screen that may not be cached).
 */
public final class ImageEntry extends LinkNode implements CachedImage {
    public final byte type;
    private final long id;
    public MScreen screen;
    public byte[] data;
    public boolean locked;
    public boolean removeOnAccess;
    /** Whether the entry is counted in the cache (false only for the sentinels). */
    public final boolean counted;
    /** Whether data holds the whole image. */
    public boolean complete;
    public boolean evictionWarned;
    public int tag;
    public long resourceId;
    public BitSet missingChunks;
    public final Slot2 slot = new Slot2();
    public int width = -1;
    public int height = -1;
    public int transparency;
    /** Whether the image may be kept on disk. */
    public boolean persistable;

    public ImageEntry(byte type, long id, MScreen screen, byte[] data, boolean locked, boolean removeOnAccess,
            boolean counted, boolean complete) {
        this.type = type;
        this.id = id;
        this.resourceId = id;
        this.screen = screen;
        this.data = data;
        this.locked = locked;
        this.removeOnAccess = removeOnAccess;
        this.counted = counted;
        this.complete = complete;
    }

    /** An image entry whose bytes came whole (from a local store or a finished download). */
    public ImageEntry(long id, byte[] data, int width, int height, boolean persistable, boolean locked) {
        this((byte) 1, id, null, data, locked, false, true, true);
        this.width = width;
        this.height = height;
        this.persistable = persistable;
    }

    public long getId() {
        return id;
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public int getLength() {
        return data == null ? 0 : Math.max(0, data.length - 1);
    }

    /** The picture's width, read from its header when not known. */
    public int getWidth() {
        measure();
        return width;
    }

    public int getHeight() {
        measure();
        return height;
    }

    /** 1 when the picture format can carry transparency (PNG, WebP, GIF), 0 otherwise. */
    public int getTransparency() {
        measure();
        return transparency;
    }

    private void measure() {
        if (width >= 0 || data == null || getLength() == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, getLength(), options);
        width = options.outWidth;
        height = options.outHeight;
        String mime = options.outMimeType;
        transparency = mime != null && (mime.endsWith("png") || mime.endsWith("webp") || mime.endsWith("gif")) ? 1 : 0;
    }

    /** The entry's data is whole: it is marked complete and its missing-chunk set is dropped. */
    public static void onDataComplete(ImageEntry entry) {
        entry.complete = true;
        entry.missingChunks = null;
        entry.width = -1;
    }
}
