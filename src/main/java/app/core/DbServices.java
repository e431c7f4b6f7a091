package app.core;

import android.content.Context;

/**
 * Holds the app's local table store once it is opened (AppContext.dbServices).
 */
public final class DbServices {
    public volatile DbBundle bundle;

    /** Opens the table store on the application context, once. */
    public synchronized DbBundle open(Context context) {
        if (this.bundle == null) {
            this.bundle = new DbBundle(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return this.bundle;
    }
}
