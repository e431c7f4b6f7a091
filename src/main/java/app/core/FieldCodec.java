/*
 * Two-way codec: read decodes a value from a WireInput, and write encodes one into a ByteBuf.
 */
package app.core;

public interface FieldCodec {
    Object read(WireInput wireInput);

    void write(Object obj, ByteBuf byteBuf);
}
