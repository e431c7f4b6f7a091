package app.core;

/** The size the prefetched image will be shown at, as the gateway hints it. */
public final class PrefetchHint {
    public final int width;
    public final int height;

    public PrefetchHint(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
