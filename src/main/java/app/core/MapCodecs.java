package app.core;

/**
 * Map codecs. STRING_MAP is the string map codec AccentStyle.extrasCodec (a varint count, then each
 * key and value as optional strings, read into an insertion-ordered map); screen command 228 reads
 * an upload's extra parameters with it.
 */
public final class MapCodecs {
    public static final AccentStyle STRING_MAP = AccentStyle.extrasCodec;

    private MapCodecs() {
    }
}
