package app.core;

import java.io.DataInput;

/**
 * Combines DataInput with ByteReader, so the varint decoders that take a ByteReader can read
 * straight from it.
 */
public interface WireInput extends DataInput, ByteReader { WireInput slice(); void readBytes(byte[] bArr); void readBytes(byte[] bArr, int i, int i2); boolean available(); byte[] readByteArray(); @Override byte nextByte(); double readFloat64(); float readFloat32(); int readInt32(); long readInt64(); String readString(); short readInt16(); int readUInt16(); String readText(); short readShortValue(); int readUnsignedShortValue(); int readVarInt(); int readIntValue(); int size(); int position(); void seek(int i); int remaining(); byte[] toByteArray(); }
