package app.core;

import android.content.SharedPreferences;

/**
 * One change to a RateLimitState, written by commit; the state must have been claimed with
 * RateLimitState.prepareEdit, and commit frees it.
 */
public final class RateLimitUpdate {
    private final RateLimitState state;
    private final SharedPreferences.Editor editor;

    public RateLimitUpdate(RateLimitState state) {
        this.state = state;
        this.editor = state.prefs.edit();
    }

    public final RateLimitUpdate putInt(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public final RateLimitUpdate remove(String key) {
        editor.remove(key);
        return this;
    }

    /** Writes the change and frees the state. */
    public final void commit() {
        try {
            editor.commit();
        } finally {
            RateLimitState.finishEdit(state);
        }
    }
}
