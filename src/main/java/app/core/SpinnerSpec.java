package app.core;

/**
 * The decoder of SpinnerComponent: the record fields, then the spinner color (int).
 */
public final class SpinnerSpec extends RecordDecoder {

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        ((SpinnerComponentBase) data).spinnerColor = reader.readIntValue();
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        // Other than 5 (x only) and 6 (strict), super.decode runs decodeDefault, which reads the color.
        super.decode(reader, flags, data);
        if (flags == 6) {
            ((SpinnerComponentBase) data).spinnerColor = reader.readIntValue();
        }
    }
}
