package app.core;

/** What a screen component is announced as: its id and the text read out for it. */
public final class AccessibilityItem {
    public final long componentId;
    public final String text;

    public AccessibilityItem(long componentId, String text) {
        this.componentId = componentId;
        this.text = text;
    }
}
