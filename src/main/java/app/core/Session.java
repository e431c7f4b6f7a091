package app.core;

import android.content.Context;

/**
 * The signed-in user's session on this device, with access to what the app has been granted.
 */
public final class Session {
    /** Entity ids muted for this session. */
    public final SiteMuter siteMuter = new SiteMuter();
    public final Permissions permissions;

    public Session(Context context) {
        this.permissions = new Permissions(context);
    }

    public final Permissions getPermissions() {
        return permissions;
    }
}
