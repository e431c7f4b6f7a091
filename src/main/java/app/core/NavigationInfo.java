package app.core;

/**
 * The navigation part of a screen packet (flag 0x200): a byte of flags, then the origin (bit 1:
 * screen id and component id) and the extras (bit 2: a string).
 */
public final class NavigationInfo {
    public final NavigationOrigin origin;
    public final NavigationExtras extras;

    public NavigationInfo(NavigationOrigin origin, NavigationExtras extras) {
        this.origin = origin;
        this.extras = extras;
    }

    public static NavigationInfo read(WireInput reader) {
        byte flags = reader.readByteValue();
        NavigationOrigin origin = null;
        NavigationExtras extras = null;
        if ((flags & 1) != 0) {
            int screenId = reader.readInt32();
            origin = new NavigationOrigin(screenId, reader.readShortValue());
        }
        if ((flags & 2) != 0) {
            extras = new NavigationExtras(reader.readStringField());
        }
        return new NavigationInfo(origin, extras);
    }
}
