package app.core;

/**
 * The nested metrics block of a record (edges, start and end points, radii and the effect
 * values), read by RecordDecoder behind its own presence bits.
 */
public final class RecordMetrics {
    public double angle;
    public double arc;
    public double aura;
    public double bias;
    public double blend;
    public double bloom;
    public double bottom;
    public boolean clip;
    public double corona;
    public int count;
    public double drift;
    public double dust;
    public double ember;
    public double endX;
    public double endY;
    public double fade;
    public double flare;
    public double gain;
    public double gleam;
    public double glow;
    public double halo;
    public double haze;
    public double jitter;
    public double left;
    public double lift;
    public double mist;
    public byte mode;
    public double radius;
    public double radiusX;
    public double radiusY;
    public double right;
    public double sharpness;
    public double sheen;
    public double shift;
    public double skew;
    public double smoke;
    public boolean snap;
    public double spark;
    public double spread;
    public double startX;
    public double startY;
    public byte style;
    public double tilt;
    public double top;
    public boolean trim;
    public double veil;
    public boolean wrap;
}
