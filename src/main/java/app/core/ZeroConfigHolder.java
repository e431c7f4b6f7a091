package app.core;

public final class ZeroConfigHolder {
    /**
     * Shared instance. Every ZeroRequestState constructor calls ensureLoaded on it.
     */
    public static final ZeroConfigSource defaultConfig = new ZeroConfigSource();
}
