package app.core;

import android.content.Context;
import android.content.SharedPreferences;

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

    private FontCache(Context context) {
        this.prefs = context.getSharedPreferences("font_cache", Context.MODE_PRIVATE);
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
