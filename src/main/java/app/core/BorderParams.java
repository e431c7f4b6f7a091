package app.core;

/**
 * A border drawn around a rounded image: its color, width and the padding inside it.
 */
public final class BorderParams {
    public final int color;
    public final float width;
    public final float padding;

    public BorderParams(int color, float width, float padding) {
        this.color = color;
        this.width = width;
        this.padding = padding;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BorderParams)) {
            return false;
        }
        BorderParams o = (BorderParams) other;
        return o.color == color && o.width == width && o.padding == padding;
    }

    @Override
    public int hashCode() {
        return (color * 31 + Float.floatToIntBits(width)) * 31 + Float.floatToIntBits(padding);
    }
}
