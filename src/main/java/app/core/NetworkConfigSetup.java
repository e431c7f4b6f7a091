package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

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

    /** The manifest's video player service, in process ":videoplayer". */
    public static final String SERVICE_CLASS = "com.facebook.video.heroplayer.service.VideoPlayerService";
    private static volatile ServiceConnection connection;

    /** Applies the two gates; the service is prepared and bound when either asks for it. */
    public static void apply(Context appContext) {
        heroEnabled = gate324;
        if (gate324 || gate690) {
            init(appContext, false);
            bindService();
        }
    }

    /**
     * Binds the video player service once, from the main process; once connected its binder is the
     * player provider. A service that refuses (null binder) leaves the MediaPlayer-based players.
     */
    private static synchronized void bindService() {
        if (playerProcess || connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder instanceof HeroPlayerProvider) {
                    setHeroPlayerProvider((HeroPlayerProvider) binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                config = null;
            }
        };
        Intent intent = new Intent().setClassName(context.getPackageName(), SERVICE_CLASS);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            context.unbindService(connection);
            connection = null;
        }
    }

    /** Records the application context; once done, the player service may be used. */
    public static synchronized void init(Context appContext, boolean isPlayerProcess) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        playerProcess = playerProcess || isPlayerProcess;
        ready = true;
    }
}
