/*
 * One-byte-at-a-time source that Varint32Codec.readVarint32 decodes from.
 */
package app.core;

public interface ByteReader { byte nextByte(); }
