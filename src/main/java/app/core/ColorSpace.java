package app.core;

/**
 * The color space an image is decoded into, by the name android.graphics.ColorSpace.Named knows
 * it (such as "SRGB" or "DISPLAY_P3").
 */
public final class ColorSpace {
    public final String name;

    public ColorSpace(String name) {
        this.name = name;
    }

    /** The platform color space, or null when the platform lacks the name. */
    public android.graphics.ColorSpace toPlatform() {
        try {
            return android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.valueOf(this.name));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ColorSpace && ((ColorSpace) other).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }
}
