package core;

/**
 * How the app's main preferences file is opened: the Context mode passed to
 * getSharedPreferences.
 */
public enum PrefMode {
    /** Private to the app, cached per process. */
    STANDARD(0);

    public final int contextMode;

    PrefMode(int contextMode) {
        this.contextMode = contextMode;
    }
}
