package app.core;

/**
 * What a pending render request renders into: the target's id and its size in pixels.
 */
public final class RenderTarget {
    public final int id;
    public final int width;
    public final int height;

    public RenderTarget(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}
