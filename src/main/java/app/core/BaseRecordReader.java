package app.core;

/**
 * The record decoder as the table reader extends it: readFields and readFieldsWithFlags decode a
 * component's record fields exactly as RecordDecoder.decodeDefault and decode do.
 */
public class BaseRecordReader extends RecordDecoder {

    public void readFields(WireInput reader, BaseProps props) {
        decodeDefault(reader, props);
    }

    public void readFieldsWithFlags(WireInput reader, byte flags, BaseProps props) {
        decode(reader, flags, props);
    }
}
