package app.core;

public final class ZeroConfigHolder {
    /**
     * Shared instance. Every ZeroRequestState constructor calls ensureLoaded on it.
     */
    public static final ZeroConfigSource defaultConfig = new ZeroConfigSource();

    /** The settings this holder gives its users: the shared instance. */
    public final ZeroConfigSource settings = defaultConfig;
}
