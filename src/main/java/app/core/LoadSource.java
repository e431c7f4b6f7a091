package app.core;

/** Why images or a screen are loaded, as the load and prefetch calls name it. */
public final class LoadSource {
    public static final Integer SCREEN = 0;
    public static final Integer PREFETCH = 1;
    public static final Integer CANCELLED = 2;

    private LoadSource() {
    }
}
