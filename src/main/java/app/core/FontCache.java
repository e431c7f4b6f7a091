package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The fonts the client has stored, by font id, kept in the "font_cache" preferences: each entry's
 * key is the font id and its value the font's name; "version" is the version of the set. The login
 * message reports them so that the server sends only what is missing.
 */
public final class FontCache {
    private static FontCache sInstance;

    private final SharedPreferences prefs;
    /** The font files on disk, in the cache's "fonts" folder. */
    public final FontFiles cache;

    private FontCache(Context context) {
        this.prefs = context.getSharedPreferences("font_cache", Context.MODE_PRIVATE);
        this.cache = new FontFiles(new File(context.getCacheDir(), CacheFolder.FONT.folderName));
    }

    /**
     * The folder of font files, its size in bytes when the font cache was opened, and the most
     * bytes the folder is meant to hold.
     */
    public static final class FontFiles {
        public static final int MAX_SIZE_BYTES = 2 * 1024 * 1024;

        public final File cacheDir;
        public final int currentSize;
        public final int maxSize = MAX_SIZE_BYTES;

        FontFiles(File cacheDir) {
            this.cacheDir = cacheDir;
            long total = 0L;
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    total += file.length();
                }
            }
            this.currentSize = (int) Math.min(total, Integer.MAX_VALUE);
        }
    }

    public static synchronized FontCache getInstance() {
        if (sInstance == null) {
            sInstance = new FontCache(AppContextProvider.get());
        }
        return sInstance;
    }

    /** Font id to font name, for every stored entry whose key is a font id. */
    public Map<Byte, String> getFontCache() {
        Map<Byte, String> fonts = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!"version".equals(entry.getKey()) && entry.getValue() instanceof String) {
                try {
                    fonts.put(Byte.parseByte(entry.getKey()), (String) entry.getValue());
                } catch (NumberFormatException ignored) {
                    // not a font entry
                }
            }
        }
        return fonts;
    }

    /** 0 until a set of fonts has been stored. */
    public int getFontVersion() {
        return prefs.getInt("version", 0);
    }
}
