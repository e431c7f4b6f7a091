/*
 * Field codec that also reports an integer type code and builds Object arrays.
 */
package app.core;

public interface ArrayCodec extends FieldCodec {
    int typeCode();

    Object[] newArray(int i);
}
