package app.core;

/**
 * A listener of a renderer view: its drawer is told, under the view's lock, the time of each
 * frame just before the frame is drawn (animations step themselves with it).
 */
public final class RendererListener {
    /** Called on the render thread once per frame. */
    public interface Drawer {
        void onFrame(long uptimeMillis);
    }

    public final Drawer drawer;

    public RendererListener(Drawer drawer) {
        this.drawer = drawer;
    }
}
