package core;

import app.core.PrefStore;

/**
 * The signed-in account as kept in the app's preferences: the user id the login stores and the
 * time of the last login.
 */
public final class PrefHelper {

    /** The stored user id, 0 when nobody is signed in. */
    public long getUserId() {
        return PrefStore.getUserId();
    }

    /** Records when the current user logged in. */
    public void onLogin() {
        PrefStore.putLong("last_login_time_ms", System.currentTimeMillis());
    }
}
