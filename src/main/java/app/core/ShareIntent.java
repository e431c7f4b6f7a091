package app.core;

import android.content.Intent;

/**
 * An intent shared into the app together with the package of the app that shared it.
 */
public final class ShareIntent {
    public final Intent intent;
    /** The sharing app's package name, or null when it is not known. */
    public final String referrer;

    public ShareIntent(Intent intent, String referrer) {
        this.intent = intent;
        this.referrer = referrer;
    }
}
