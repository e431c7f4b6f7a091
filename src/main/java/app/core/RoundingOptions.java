package app.core;

/**
 * How an image's corners are rounded (a radius, or a circle), and whether it is decoded
 * progressively.
 */
public final class RoundingOptions {
    public final float cornerRadius;
    public final boolean asCircle;
    public final boolean useProgressive;

    public RoundingOptions(float cornerRadius, boolean asCircle, boolean useProgressive) {
        this.cornerRadius = cornerRadius;
        this.asCircle = asCircle;
        this.useProgressive = useProgressive;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof RoundingOptions)) {
            return false;
        }
        RoundingOptions o = (RoundingOptions) other;
        return o.cornerRadius == cornerRadius && o.asCircle == asCircle && o.useProgressive == useProgressive;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(cornerRadius) * 31 + (asCircle ? 2 : 0) + (useProgressive ? 1 : 0);
    }
}
