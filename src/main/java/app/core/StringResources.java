package app.core;

/**
 * The app's built-in UI strings by index, used before (or without) the gateway's own texts: the
 * dialogs' titles, messages and button labels.
 */
public final class StringResources {
    public static final StringResources instance = new StringResources();

    private final String[] strings = {
        "",
        "OK",
        "Cancel",
        "Try again",
        "Cancel",
        "No connection",
        "The app can't reach the server right now. Tap Try again to connect now.",
        "",
        "",
        "Wrong date and time",
        "Your device's date is set to %1$s. Set the correct date and time to connect.",
        "Settings",
    };

    private StringResources() {
    }

    /** The string at an index; an index outside the table gives an empty string. */
    public String getString(int index) {
        if (index < 0 || index >= strings.length) {
            return "";
        }
        return strings[index];
    }
}
