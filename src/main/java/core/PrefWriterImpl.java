package core;

import android.content.SharedPreferences;

/**
 * Finishes PrefStore edits. Writes are applied: the in-memory preferences change at once and the
 * file is written in the background.
 */
public final class PrefWriterImpl {

    public void write(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
