/*
 * Byte-level reader that combines DataInput with ByteReader and adds typed reads and cursor
 * control, such as position, seek and the remaining count.
 */
package app.core;

import java.io.DataInput;

/**
 * nextByte is the member that readVarint64 pulls bytes from.
 */
public interface WireInput extends DataInput, ByteReader { WireInput slice(); void readBytesInto(byte[] bArr); void readBytesRange(byte[] bArr, int i, int i2); boolean hasMore(); byte[] readRemaining(); byte readByteValue(); double readDoubleValue(); float readFloatValue(); int readInt32(); long readInt64(); String readStringValue(); short readShortValue(); int readIntValue(); String readStringField(); short readShortField(); int readIntField(); int readTagCount(); int readLength(); int readOffset(); int getPosition(); void seek(int i); int getRemaining(); byte[] readAll(); @Override byte nextByte(); @Override byte readByte(); @Override boolean readBoolean(); }
