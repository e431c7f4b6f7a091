/*
 * Value key that pairs an int id with a short screen id. equals and hashCode cover both fields, so
 * it can serve as a hash-map key.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;

public final class ScreenKey {
    public final short screenId;
    public final int id;

    public ScreenKey(int id, short screenId) {
        this.id = id;
        this.screenId = screenId;
    }

    public static ScreenKey of(int id, MScreen screen) {
        short screenId;
        if (screen != null) {
            screenId = (short) screen.screenId;
        } else {
            // A null screen maps to -1, so all keys built without a screen share that screen id.
            screenId = -1;
        }
        return new ScreenKey(id, screenId);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ScreenKey)) return false;
        ScreenKey other2 = (ScreenKey) other;
        return other2.screenId == this.screenId && other2.id == this.id;
    }

    @Override
    public final int hashCode() {
        // For example, id 2 with screen id 3 hashes to 2*31+3 = 65.
        return (this.id * 31) + this.screenId;
    }
}
