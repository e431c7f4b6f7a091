package app.core;

/**
 * Posted by the open-input command: opens a native edit box with the command's settings over the
 * given part of the screen (MainUiController.openNativeInput).
 */
public final class OpenNativeInputEvent implements Runnable {
    public final MainUiController ui;
    public final int inputType;
    public final String text;
    public final String hint;
    public final int limit;
    public final boolean multiline;
    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final String label;
    public final String value;
    /** The app's database, where the box's typeahead looks entries up. */
    public final Object database;
    public final InputOptions options;
    public final String suffix;
    public final long sessionId;
    public final InputSession session;
    public final boolean singleLine;
    public final String prefill;
    public final int styleFlags;
    public final long maxDuration;
    public final int textColor;
    public final float fontSize;
    public final int backgroundColor;

    public OpenNativeInputEvent(MainUiController ui, int inputType, String text, String hint, int limit, boolean multiline,
                                int left, int top, int width, int height, String label, String value, Object database,
                                InputOptions options, String suffix, long sessionId, InputSession session, boolean singleLine,
                                String prefill, int styleFlags, long maxDuration, int textColor, float fontSize,
                                int backgroundColor) {
        this.ui = ui;
        this.inputType = inputType;
        this.text = text == null ? "" : text;
        this.hint = hint;
        this.limit = limit;
        this.multiline = multiline;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.label = label;
        this.value = value;
        this.database = database;
        this.options = options;
        this.suffix = suffix;
        this.sessionId = sessionId;
        this.session = session;
        this.singleLine = singleLine;
        this.prefill = prefill;
        this.styleFlags = styleFlags;
        this.maxDuration = maxDuration;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        ui.openNativeInput(this);
    }
}
