package app.core;

/**
 * The decoder of UnsupportedScreenPart (a screen part whose template this client cannot show):
 * the record fields, then the template id (short) and the template version (int).
 */
public final class TemplatePartDecoder extends RecordDecoder {
    /** The factory nested records would be read with; a template part has none of its own. */
    public final RecordFactory factory;

    public TemplatePartDecoder(RecordFactory factory) {
        this.factory = factory;
    }

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        readTemplate(reader, (ScreenPartTemplateBase) (Object) data);
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        super.decode(reader, flags, data);
        if (flags == 6) {
            readTemplate(reader, (ScreenPartTemplateBase) (Object) data);
        }
    }

    private static void readTemplate(WireInput reader, ScreenPartTemplateBase part) {
        part.screenPartTemplateId = reader.readShortValue();
        part.loadedTemplateVersion = reader.readIntValue();
    }
}
