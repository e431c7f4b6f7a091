package app.core;

import android.content.Context;

/**
 * Setup of the separate video player service. Gate 324 decides whether the service player is
 * used; gate 690 prepares the service even when it is not (once on, it stays on for the process).
 * The video player process itself calls init with playerProcess true.
 */
public final class NetworkConfigSetup {
    public static volatile boolean gate324;
    public static volatile boolean gate690;
    /** Whether video plays through the player service. */
    public static volatile boolean heroEnabled;
    public static volatile boolean playerProcess;
    public static volatile Context context;
    public static volatile boolean ready;
    /** Makes players that play through the video player service; null until the service is bound. */
    public static volatile HeroPlayerProvider config;
    /** Run when the player service becomes available, so released views get a player. */
    public static final java.util.List<Runnable> heroListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Makes a player that plays in the video player service. */
    public interface HeroPlayerProvider {
        VideoControls getHeroPlayer(Context context, VideoContainer container);
    }

    public static void addHeroListener(Runnable listener) {
        heroListeners.add(listener);
    }

    /** Sets the service's player provider and tells the waiting views. */
    public static void setHeroPlayerProvider(HeroPlayerProvider provider) {
        config = provider;
        for (Runnable listener : heroListeners) {
            listener.run();
        }
    }

    /** Whether videos play through the service: it is enabled and its provider is bound. */
    public static boolean useHeroPlayer() {
        return heroEnabled && config != null;
    }

    public static boolean isReady() {
        return ready;
    }

    /** Applies the two gates; the service is prepared when either asks for it. */
    public static void apply(Context appContext) {
        heroEnabled = gate324;
        if (gate324 || gate690) {
            init(appContext, false);
        }
    }

    /** Records the application context; once done, the player service may be used. */
    public static synchronized void init(Context appContext, boolean isPlayerProcess) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        playerProcess = playerProcess || isPlayerProcess;
        ready = true;
    }
}
