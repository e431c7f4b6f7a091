package app.core;

/**
 * The layout spec of a web view component: the size it asks for before its page has loaded, in
 * cells, and the background it shows meanwhile (ARGB).
 */
public final class WebViewSpec {
    public final int minWidth;
    public final int minHeight;
    public final int placeholderColor;

    /** Fills the width, with no minimum height and a white placeholder. */
    public WebViewSpec() {
        this(-1, 0, 0xFFFFFFFF);
    }

    public WebViewSpec(int minWidth, int minHeight, int placeholderColor) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.placeholderColor = placeholderColor;
    }
}
