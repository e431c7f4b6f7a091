package app.core;

/**
 * How a pipeline image request decodes: the whole image at once (standard) or progressively.
 */
public enum DecodeMode {
    STANDARD,
    PROGRESSIVE
}
