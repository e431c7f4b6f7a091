package app.core;

import java.util.regex.Pattern;

/**
 * URL patterns the browser callbacks test against: FACEBOOK_URL matches an http or https URL on
 * the maker's own domain or any of its subdomains.
 */
public final class UrlPatterns {
    public static final Pattern FACEBOOK_URL = Pattern.compile("^https?://([a-z0-9-]+\\.)*facebook\\.com(:\\d+)?([/?#].*)?$", Pattern.CASE_INSENSITIVE);

    private UrlPatterns() {
    }
}
