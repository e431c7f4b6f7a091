package app.core;

/**
 * A component whose text the user can select; the copy command keeps the selected part.
 */
public interface SelectableText {
    /** The selected text: empty when only a cursor is placed, all of it when all is selected. */
    String getSelectedText();
}
