/*
 * Logs a cache-sync analytics event that compares a cached CRC with a computed one and adds the
 * pre-session id. When a font cache instance exists, the event also gets that cache's file listing
 * and its current and maximum sizes; otherwise those fields are left out.
 */
package app.core;

import java.io.File;
import java.util.Arrays;

public final class CacheSyncLogRunnable implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.session.CacheSyncLogger$1";
    public final int cachedCrc;
    public final int computedCrc;

    /**
     * The first argument is the computed CRC and the second the cached one, the reverse of the
     * order the event adds them.
     */
    public CacheSyncLogRunnable(int i, int i2) {
        this.computedCrc = i;
        this.cachedCrc = i2;
    }

    @Override
    public final void run() {
        int i = this.cachedCrc;
        int i2 = this.computedCrc;
        Analytics2 eventBuilder = new EventBuilder("fblite_cache_sync");
        eventBuilder.addInt("cached_crc", i);
        eventBuilder.addInt("computed_crc", i2);
        eventBuilder.addInt("pre_session_id", PreSessionHolder.preSessionId);
        FontCache fontCache = FontCache.getInstance();
        if (fontCache != null) {
            File[] listFiles = fontCache.cache.cacheDir.listFiles();
            // Stays empty when listFiles returns null, as it does when the path is not a
            // directory.
            String str = "";
            if (listFiles != null) {
                StringBuilder sb = new StringBuilder();
                // Sorting by path keeps the listing order stable, so the same files always give
                // the same string, such as "a;b;" with a trailing separator.
                Arrays.sort(listFiles);
                for (File file : listFiles) {
                    sb.append(file + ";");
                }
                str = sb.toString();
            }
            eventBuilder.addString("font_files", str);
            eventBuilder.addInt("font_cache_size", fontCache.cache.currentSize);
            eventBuilder.addInt("font_cache_max_size", fontCache.cache.maxSize);
        }
        Analytics2.logWithType(eventBuilder, ActionType.CACHE_SYNC);
    }
}
