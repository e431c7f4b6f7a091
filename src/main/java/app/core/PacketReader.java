package app.core;

/**
 * Reads the variable-length integers of the screen packets (a screen's version, a transition id,
 * a prefetch's flags): seven bits a byte, low bits first.
 */
public final class PacketReader {
    private PacketReader() {
    }

    public static int readInt(WireInput reader) {
        return reader.readIntValue();
    }
}
