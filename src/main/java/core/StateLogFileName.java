package core;

/**
 * Kinds of app state log file, told apart by the end of their names.
 */
public enum StateLogFileName {
    /** The log of the running session. */
    CURRENT("_current.log");

    public final String suffix;

    StateLogFileName(String suffix) {
        this.suffix = suffix;
    }

    public static String suffix(StateLogFileName name) {
        return name.suffix;
    }
}
