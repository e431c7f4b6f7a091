/*
 * Sticky-fallback modes with int codes, plus a map for looking up a mode by its code.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public enum StickyMode {
    COLD_START(0),
    STICKY_TO_FREE(1);
    
    public static final Map BY_CODE = new HashMap();
    public final int code;

    private StickyMode(int i) {
        this.code = i;
    }

    static {
        // Fills the map once, after the constants exist; an unknown code looks up to null.
        for (StickyMode stickyMode : values()) {
            BY_CODE.put(Integer.valueOf(stickyMode.code), stickyMode);
        }
    }
}
