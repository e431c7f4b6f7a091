package app.core;

import android.util.SparseIntArray;

/**
 * Works out the flags a marker action carries: the flags configured for the marker id, with the
 * action (1 start, 2 end) in the top byte and bit 0x100 set for a non-zero instance.
 */
public final class MarkerIdUtil {
    public static final int FLAG_HAS_INSTANCE = 0x100;

    private MarkerIdUtil() {
    }

    public static int resolveFlags(SparseIntArray idFlags, int markerId, int instanceId, int action) {
        int flags = idFlags == null ? 0 : idFlags.get(markerId, 0);
        if (instanceId != 0) {
            flags |= FLAG_HAS_INSTANCE;
        }
        return (flags & 0x00FFFFFF) | (action << 24);
    }
}
