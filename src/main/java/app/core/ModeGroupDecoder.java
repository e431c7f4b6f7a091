package app.core;

/**
 * The decoder of ModeComponentGroup: the record fields, the group's timeout, its standard
 * component (a record with its type byte, or type 0 for none), then a count of optional modes,
 * each a mode value byte, an optional flag byte and its component record.
 */
public final class ModeGroupDecoder extends RecordDecoder {
    private final RecordFactory factory;

    public ModeGroupDecoder(RecordFactory factory) {
        this.factory = factory;
    }

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        readGroup(reader, (ModeComponentGroup) data);
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        super.decode(reader, flags, data);
        if (flags == 6) {
            readGroup(reader, (ModeComponentGroup) data);
        }
    }

    private void readGroup(WireInput reader, ModeComponentGroup group) {
        group.timeout = reader.readIntValue();
        group.setStandardComponent(readOptional(reader));
        group.optionalModes = new ImageCache();
        int count = reader.readShortValue();
        for (int i = 0; i < count; i++) {
            int mode = reader.readByteValue();
            boolean optional = reader.readByteValue() != 0;
            group.addOptionalMode(mode, optional, readOptional(reader));
        }
        group.markChanged();
    }

    private BaseProps readOptional(WireInput reader) {
        int position = reader.getPosition();
        if (reader.readByteValue() == 0) {
            return null;
        }
        reader.seek(position);
        return (BaseProps) factory.read(reader);
    }
}
