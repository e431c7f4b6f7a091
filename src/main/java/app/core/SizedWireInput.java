package app.core;

/**
 * A WireInput that also reports the wire type, tag and length prefix of the message it covers.
 */
public interface SizedWireInput extends WireInput { int readWireType(); int readTag(); int readLengthPrefix(); }
