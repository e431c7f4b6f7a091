package app.core;

/**
 * The decoder of UnsupportedStage (a stage this client cannot show, drawn as a message with an
 * action): the record fields, then stage id (int), title and message (strings), icon id (short),
 * action id (short) and action label (string).
 */
public final class StageDecoder extends RecordDecoder {

    @Override
    public void decodeDefault(WireInput reader, RecordData data) {
        super.decodeDefault(reader, data);
        readStage(reader, (MenuBase) (Object) data);
    }

    @Override
    public void decode(WireInput reader, byte flags, RecordData data) {
        super.decode(reader, flags, data);
        if (flags == 6) {
            readStage(reader, (MenuBase) (Object) data);
        }
    }

    private static void readStage(WireInput reader, MenuBase stage) {
        stage.stageId = reader.readIntValue();
        stage.title = reader.readStringValue();
        stage.message = reader.readStringValue();
        stage.iconId = reader.readShortValue();
        stage.actionId = reader.readShortValue();
        stage.actionLabel = reader.readStringValue();
    }
}
