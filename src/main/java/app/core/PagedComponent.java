package app.core;

/**
 * A component that shows pages of a server screen; the bind command tells it which screen's
 * pages it shows.
 */
public interface PagedComponent {
    void bindScreen(int screenId);
}
