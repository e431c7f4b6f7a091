package app.core;

import android.content.Context;
import android.os.LocaleList;
import android.view.Display;
import android.view.WindowManager;

import core.EventSink;
import core.EventSinkConfig;
import core.EventThread;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * What the login message is built from besides the session's own state: the screen, proxy,
 * locale and density, the UDP priming token, and the event thread the app's events run on.
 */
public final class ZeroEventSink {
    /** The same flags as EventSink.config; bits 2, 0x400 and 0x800 are the login session's. */
    public static final EventSinkConfig sConfig = EventSink.config;

    public EventThread thread;
    public Display display;
    public boolean isBackgroundLogin;
    public Proxy proxy;
    public String proxyHost;
    public String proxyUser;
    public String proxyPassword;
    /** The sequence number of the last login message built from this sink. */
    public int loginSequence;
    /** The user's locales as language tags, preferred first. */
    public String[] locales;
    public int dpiSetting;
    public boolean sendExperimentalFeatures = true;
    /** The fonts the client holds, reported in the login message. */
    public final FontCache fontProvider = FontCache.getInstance();
    /** Gives the session's FeatureFlags.store, which clearConnectionData replaces. */
    public final FeatureFlags flagConfig = new FeatureFlags();
    /** The zero-balance IP pool and fallback state the login message reports. */
    public final ZeroBalanceManager zeroBalance = new ZeroBalanceManager();
    /** Sent once in the next login message, then cleared by it. */
    public String udpPrimingToken;

    public ZeroEventSink() {
        this.udpPrimingToken = UdpPrimingState.getToken();
    }

    /** Reads the screen, proxy, locale and density from the context. */
    public final void load(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager == null ? null : windowManager.getDefaultDisplay();
        dpiSetting = context.getResources().getDisplayMetrics().densityDpi;
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        locales = new String[localeList.size()];
        for (int i = 0; i < localeList.size(); i++) {
            locales[i] = localeList.get(i).toLanguageTag();
        }
        isBackgroundLogin = BackgroundState.isBackground();
        List<Proxy> proxies = ProxySelector.getDefault() == null
                ? null : ProxySelector.getDefault().select(URI.create("socket://gateway/"));
        proxy = null;
        proxyHost = null;
        if (proxies != null) {
            for (Proxy candidate : proxies) {
                if (candidate.type() != Proxy.Type.DIRECT && candidate.address() instanceof InetSocketAddress) {
                    proxy = candidate;
                    InetSocketAddress address = (InetSocketAddress) candidate.address();
                    proxyHost = address.getHostString() + ":" + address.getPort();
                    break;
                }
            }
        }
    }
}
