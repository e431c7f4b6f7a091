package app.core;

import java.io.File;

/**
 * Logs how much the app stores (its cache and files directories) for a storage report of the
 * gateway (commands 112 and 113), with the two values the gateway gave and the report's source.
 */
public final class BookmarkLogger {
    private BookmarkLogger() {
    }

    public static void log(CallSession session, int first, int second, String source) {
        android.content.Context context = AppContextProvider.getContext();
        Analytics2.log(new EventBuilder("fblite_storage_usage")
                .set("source", source)
                .set("first", first)
                .set("second", second)
                .set("cache_bytes", sizeOf(context.getCacheDir()))
                .set("files_bytes", sizeOf(context.getFilesDir()))
                .set("user_id", session.getUserId()));
    }

    /** The bytes of the files under dir. */
    public static long sizeOf(File dir) {
        if (dir == null || !dir.exists()) {
            return 0L;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long total = 0L;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
