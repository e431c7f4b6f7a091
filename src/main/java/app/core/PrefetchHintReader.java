package app.core;

/** Reads a PrefetchHint: width and height, each a two-byte value. */
public final class PrefetchHintReader {
    private PrefetchHintReader() {
    }

    public static Object read(WireInput reader) {
        int width = reader.readIntField();
        return new PrefetchHint(width, reader.readIntField());
    }
}
