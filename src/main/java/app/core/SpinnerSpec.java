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
        super.decode(reader, flags, data);
        if (flags != 5) {
            ((SpinnerComponentBase) data).spinnerColor = reader.readIntValue();
        }
    }
}
