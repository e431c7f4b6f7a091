package app.core;

import android.webkit.CookieManager;

/**
 * Hands a Cookie header ("a=1; b=2") to the web view's cookie store, one cookie at a time, for
 * the domain the app's pages come from.
 */
public final class CookieUtils {
    /** The URL whose domain the cookies are set for. */
    public static volatile String cookieUrl = "https://m.facebook.com/";

    private CookieUtils() {
    }

    /** Returns how many cookies were set; empty parts are skipped. */
    public static int applyCookies(CookieManager cookieManager, String cookieHeader) {
        int count = 0;
        for (String part : cookieHeader.split(";")) {
            String cookie = part.trim();
            if (cookie.isEmpty() || cookie.indexOf('=') <= 0) {
                continue;
            }
            cookieManager.setCookie(cookieUrl, cookie);
            count++;
        }
        return count;
    }
}
