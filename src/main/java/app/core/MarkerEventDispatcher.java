package app.core;

/**
 * Tells the listeners a marker selects that it started (code 1), ended (2) or restarted (3).
 */
public final class MarkerEventDispatcher {
    private MarkerEventDispatcher() {
    }

    public static void dispatch(ListenerRegistry registry, Marker marker, int code) {
        MarkerListener[] listeners = registry.listeners;
        long mask = registry.getMask(marker.markerId);
        if (listeners == null || mask == 0L) {
            return;
        }
        long bit = 1L;
        for (int i = 0; i < listeners.length && i < 64; i++, bit <<= 1) {
            if ((mask & bit) == 0L) {
                continue;
            }
            switch (code) {
                case 1:
                    listeners[i].onMarkerStart(marker);
                    break;
                case 2:
                    listeners[i].onMarkerStop(marker);
                    break;
                case 3:
                    listeners[i].onMarkerRestart(marker);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown dispatch code " + code);
            }
        }
    }
}
