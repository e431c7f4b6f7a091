package app.core;

import android.content.SharedPreferences;

/**
 * A named set of persistent counters (one preferences file). Changes go through a RateLimitUpdate,
 * one at a time: prepareEdit waits for the update in progress to commit and then claims the state
 * for the caller's update.
 */
public final class RateLimitState {
    public final SharedPreferences prefs;
    private boolean editing;

    public RateLimitState(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public final int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /** Waits until no update is in progress and claims the state; the update's commit frees it. */
    public static void prepareEdit(RateLimitState state) {
        synchronized (state) {
            boolean interrupted = false;
            while (state.editing) {
                try {
                    state.wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            state.editing = true;
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Frees the state for the next update. */
    static void finishEdit(RateLimitState state) {
        synchronized (state) {
            state.editing = false;
            state.notifyAll();
        }
    }
}
