package app.core;

import android.content.Context;

/**
 * Whether the image disk cache may be used (AppContext.memory): the free bytes of the app's cache
 * directory, and the cache is on while at least MIN_FREE of them are free.
 */
public final class DiskSpace {
    public static final long MIN_FREE = 1048576L;

    public long freeBytes(Context context) {
        return context == null ? 0L : context.getCacheDir().getUsableSpace();
    }

    public boolean isEnabled() {
        return freeBytes(AppContextProvider.getContext()) >= MIN_FREE;
    }
}
