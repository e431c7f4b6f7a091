package app.core;

/**
 * Whether a marker point carries data.
 */
public enum PointType {
    PLAIN,
    WITH_DATA
}
