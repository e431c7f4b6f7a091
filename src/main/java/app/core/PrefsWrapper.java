package app.core;

import android.content.SharedPreferences;

/**
 * One preference file: read through prefs, written through the editor edit() opens.
 */
public final class PrefsWrapper {
    public final SharedPreferences prefs;

    /** An open edit of the file; apply or commit its editor to write. */
    public static final class Editor {
        public final SharedPreferences.Editor editor;

        public Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }
    }

    public PrefsWrapper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Editor edit() {
        return new Editor(prefs.edit());
    }
}
