/*
 * Holds a format value and four int edges read from a WireInput, which must be read in exactly
 * this order.
 */
package app.core;

public final class Header {
    public int format;
    public int top;
    public int left;
    public int right;
    public int bottom;

    public final void readFrom(WireInput reader) {
        this.format = reader.readIntField();
        this.top = reader.readInt32();
        this.left = reader.readInt32();
        this.right = reader.readInt32();
        this.bottom = reader.readInt32();
    }
}
