package app.core;

/**
 * Posted by the open-input command for the rich input kinds: opens the full input with its send
 * button (MainUiController.openRichInput).
 */
public final class OpenRichInputEvent implements Runnable {
    public final MainUiController ui;
    public final int inputType;
    public final String text;
    public final String hint;
    public final int limit;
    public final InputOptions options;
    public final String suffix;
    public final long sessionId;
    public final InputSession session;
    public final InputMentionConfig mentionConfig;
    public final String prefill;
    public final int styleFlags;
    public final long maxDuration;
    public final int textColor;
    public final float fontSize;
    public final int backgroundColor;

    public OpenRichInputEvent(MainUiController ui, int inputType, String text, String hint, int limit, InputOptions options,
                              String suffix, long sessionId, InputSession session, InputMentionConfig mentionConfig,
                              String prefill, int styleFlags, long maxDuration, int textColor, float fontSize,
                              int backgroundColor) {
        this.ui = ui;
        this.inputType = inputType;
        this.text = text == null ? "" : text;
        this.hint = hint;
        this.limit = limit;
        this.options = options;
        this.suffix = suffix;
        this.sessionId = sessionId;
        this.session = session;
        this.mentionConfig = mentionConfig;
        this.prefill = prefill;
        this.styleFlags = styleFlags;
        this.maxDuration = maxDuration;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        ui.openRichInput(this);
    }
}
