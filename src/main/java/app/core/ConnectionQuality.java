/*
 * Fixed set of connection-quality constants, each pairing a display label with a byte code;
 * toString returns the label.
 */
package app.core;

public final class ConnectionQuality {
    /**
     * Codes rise with quality, from VERY_POOR at 1 to EXCELLENT at 5, and UNKNOWN takes 0.
     */
    public static final ConnectionQuality EXCELLENT = new ConnectionQuality("EXCELLENT", (byte) 5);
    public static final ConnectionQuality GOOD = new ConnectionQuality("GOOD", (byte) 4);
    public static final ConnectionQuality MODERATE = new ConnectionQuality("MODERATE", (byte) 3);
    public static final ConnectionQuality POOR = new ConnectionQuality("POOR", (byte) 2);
    public static final ConnectionQuality UNKNOWN = new ConnectionQuality("UNKNOWN", (byte) 0);
    public static final ConnectionQuality VERY_POOR = new ConnectionQuality("VERY_POOR", (byte) 1);
    public final String label;
    public final byte code;

    public ConnectionQuality(String str, byte b) {
        this.label = str;
        this.code = b;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
