package app.core;

/**
 * Analytics event comparing the font cache CRC just sent with the one stored last time.
 */
public final class FontCacheCrcEvent extends Analytics2 {
    public final int crc;
    public final int previousCrc;

    public FontCacheCrcEvent(int crc, int previousCrc) {
        super("font_cache_crc");
        this.crc = crc;
        this.previousCrc = previousCrc;
        addExtra("crc", crc);
        addExtra("previous_crc", previousCrc);
        addExtra("changed", crc != previousCrc);
    }
}
