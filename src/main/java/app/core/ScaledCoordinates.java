package app.core;

/**
 * Finds the centre of a view from the window position of its top-left corner, for a view that is
 * scaled by scale and rotated by rotation degrees about its centre (the corner position the
 * window reports is the transformed one).
 */
public final class ScaledCoordinates {

    public static int centerX(int x, int width, int height, float rotation, float scale) {
        double radians = Math.toRadians(rotation);
        double halfWidth = scale * width / 2.0;
        double halfHeight = scale * height / 2.0;
        return (int) Math.round(x + halfWidth * Math.cos(radians) - halfHeight * Math.sin(radians));
    }

    public static int centerY(int y, int width, int height, float rotation, float scale) {
        double radians = Math.toRadians(rotation);
        double halfWidth = scale * width / 2.0;
        double halfHeight = scale * height / 2.0;
        return (int) Math.round(y + halfWidth * Math.sin(radians) + halfHeight * Math.cos(radians));
    }
}
