package app.core;

/**
 * The decoder of PlaceholderComponent (the media picker's place on a screen): the record fields,
 * then the picker's session id, name and done-button text (strings) and its success action id
 * (short).
 */
public final class PlaceholderSpec extends RecordDecoder {

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        readPicker(reader, (MediaPickerOptionsBase) data);
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        super.decode(reader, flags, data);
        if (flags == 6) {
            readPicker(reader, (MediaPickerOptionsBase) data);
        }
    }

    private static void readPicker(WireInput reader, MediaPickerOptionsBase picker) {
        picker.mediaPickerSessionId = reader.readStringValue();
        picker.mediaPickerName = reader.readStringValue();
        picker.doneButtonText = reader.readStringValue();
        picker.successActionId = reader.readShortValue();
    }
}
