package app.core;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the window manager's screens are rendered with beyond their own components: the image
 * prefetcher, the accessibility announcer, and the work running for each shown screen
 * (subscriptions, by screen), which ends when the screen leaves the cache or memory runs low.
 */
public final class RenderingState {
    public final WindowManager screenManager;
    /** The renderer whose subscriptions and memory the cache trims: this state. */
    public final RenderingState renderer = this;
    public final RenderingState subscriptions = this;
    /** The work running for each screen: screen -> (key -> ScreenSubscription). */
    public final Map<MScreen, Map<Object, ScreenSubscription>> byScreen = new ConcurrentHashMap<>();
    public volatile ImagePrefetcher prefetcher;
    public volatile ScreenAccessibility accessibility;
    /** Whether render buckets may be copied into new requests of the render source. */
    public volatile boolean cloneable;

    public RenderingState(WindowManager screenManager) {
        this.screenManager = screenManager;
        this.prefetcher = new ImagePrefetcher(AppContext.imagePipeline.imageLoader.requestBuilders);
        this.accessibility = new ScreenAccessibility();
    }

    public ImagePrefetcher getPrefetcher() {
        return prefetcher;
    }

    public ImagePrefetcher getRenderSource() {
        return prefetcher;
    }

    public boolean isCloneable() {
        return cloneable;
    }

    public boolean isPrefetchEnabled() {
        return prefetcher != null && FeatureFlags.useImagePipeline;
    }

    public ScreenAccessibility getAccessibilityHelper() {
        return accessibility;
    }

    /** On while a screen reader runs. */
    public boolean isAccessibilityEnabled() {
        Context context = AppContextProvider.getContext();
        if (context == null || accessibility == null) {
            return false;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    /** Ties work to screen under key; it is cancelled with the screen's other work. */
    public void subscribe(MScreen screen, Object key, ScreenSubscription subscription) {
        byScreen.computeIfAbsent(screen, s -> new ConcurrentHashMap<>()).put(key, subscription);
    }

    /** Memory is low: the work of screens that are not shown stops. */
    public void trimMemory() {
        for (MScreen screen : byScreen.keySet()) {
            if (screenManager == null || !screenManager.getScreens().contains(screen)) {
                Map<Object, ScreenSubscription> work = byScreen.remove(screen);
                if (work != null) {
                    for (ScreenSubscription subscription : work.values()) {
                        subscription.cancel();
                    }
                }
            }
        }
    }
}
