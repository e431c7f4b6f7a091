package app.core;

/**
 * Presence bits of the record decoders. Bits are packed eight to a byte, bit 0 of a record in the
 * lowest bit of its first flag byte; a new flag byte is read from the stream whenever the bit
 * index reaches a multiple of eight, so the callers carry the current byte and the bit index
 * from block to block.
 */
public final class BitFlags {

    private BitFlags() {
    }

    /** Returns the flag byte that holds bit: the next byte of the stream at a byte boundary, flags otherwise. */
    public static byte readFlagByte(byte flags, int bit, ByteReader reader) {
        if ((bit & 7) == 0) {
            return reader.nextByte();
        }
        return flags;
    }

    /** Whether bit (counted over the whole record) is set in its flag byte. */
    public static boolean isFlagSet(byte flags, int bit) {
        return ((flags >> (bit & 7)) & 1) != 0;
    }

    /**
     * Reads the container fields of a ComponentTree2 that follow its RecordData fields: one
     * presence bit each for pull-to-refresh size, initial horizontal-scroll entry, scroll x and
     * scroll y (in that order, from version 1087), then the present values as ints. When strict
     * is false an absent field is reset to 0; when strict, it keeps its value.
     */
    public static void readFlags(WireInput reader, ComponentTree2 tree, int version, boolean strict) {
        if (version < 1087) {
            return;
        }
        byte flags = 0;
        boolean[] present = new boolean[4];
        for (int bit = 0; bit < present.length; bit++) {
            flags = readFlagByte(flags, bit, reader);
            present[bit] = isFlagSet(flags, bit);
        }
        if (present[0]) {
            tree.pullToRefreshSize = reader.readIntValue();
        } else if (!strict) {
            tree.pullToRefreshSize = 0;
        }
        if (present[1]) {
            tree.hScrollInitialId = reader.readIntValue();
        } else if (!strict) {
            tree.hScrollInitialId = 0;
        }
        if (present[2]) {
            tree.scrollX = reader.readIntValue();
        } else if (!strict) {
            tree.scrollX = 0;
        }
        if (present[3]) {
            tree.scrollY = reader.readIntValue();
        } else if (!strict) {
            tree.scrollY = 0;
        }
    }
}
