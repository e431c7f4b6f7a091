package app.core;

/**
 * The decoder of DividerComponent: the record fields, then a flag byte (bit 0 top line shown,
 * bit 1 bottom line shown) and, for each shown line, its color (int) and thickness (int).
 */
public final class DividerDecoder extends RecordDecoder {

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        readLines(reader, (DividerComponent) data);
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        // Other than 5 (x only) and 6 (strict), super.decode runs decodeDefault, which reads the lines.
        super.decode(reader, flags, data);
        if (flags == 6) {
            readLines(reader, (DividerComponent) data);
        }
    }

    private static void readLines(WireInput reader, DividerComponent divider) {
        byte shown = reader.readByteValue();
        divider.showTop = (shown & 1) != 0;
        divider.showBottom = (shown & 2) != 0;
        divider.topDivider = divider.showTop ? readLine(reader) : null;
        divider.bottomDivider = divider.showBottom ? readLine(reader) : null;
        divider.markChanged();
    }

    private static Target readLine(WireInput reader) {
        Target line = new Target();
        line.color = reader.readIntValue();
        line.thickness = reader.readIntValue();
        return line;
    }
}
