package app.core;

/**
 * A component whose text the user can select; the copy command keeps the selected part.
 */
public interface SelectableText {
    /** The selected text, or all of the text when nothing is selected. */
    String getSelectedText();
}
