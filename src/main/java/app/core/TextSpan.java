package app.core;

/**
 * A styled stretch of an input's text: characters start to end (exclusive) in style.
 */
public final class TextSpan {
    public int start;
    public int end;
    public int style;
}
