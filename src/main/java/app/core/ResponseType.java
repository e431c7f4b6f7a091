package app.core;

/**
 * The kind of response a BaseRequest expects.
 */
public enum ResponseType {
    NONE,
    BYTES,
    STRING
}
