package app.core;

import com.brileza.common.xmob.ui.MScreen;

/**
 * An input box of a screen: its text, cursor, selection and composing range, the mentions tagged
 * in the text, and the client state the screen commands set (error shown, focus request, scroll
 * to end, placeholder). A native box is edited in a native edit view, which writes its text back
 * here; text watchers and the done action run as commands of the screen the box is shown in.
 */
public class TextInput extends TextInputState implements SelectableText {
    /** The text the box holds now (typed, or set by the server or a command); null is empty. */
    public String text;
    /** Whether a native edit view edits this box (otherwise the box is drawn and keyed by the app). */
    public boolean isNative;
    public boolean isMultiline;
    /** The rule InputValidator checks the text against; null or empty accepts anything. */
    public String validationRule;
    /** The command run once when validation fails; 0 is none. */
    public short errorCommandId;
    /** Whether errorCommandId already ran for the current failure. */
    public boolean errorShown;
    /** The text as last synced from the box (see syncText). */
    public String currentText = "";
    public Mention[] mentions;
    public boolean textChanged;
    public boolean mentionsChanged;
    /** The hint shown while the box is empty. */
    public String placeholder;
    /** Asks the native view to take focus when it is next bound. */
    public boolean requestFocus;
    /** Asks the native view to scroll to the end of its text when it is next bound. */
    public boolean scrollToEnd;
    /** At most this many lines are shown; 0 is no limit. */
    public int maxLines;
    public boolean hasComposingText;
    public int composingStart;
    public int composingEnd;
    /** The span the keyboard marks the composing text with, while there is one. */
    public Object composingSpan;
    public int cursor;
    public int selectionStart;
    public int selectionEnd;

    /** The box's text, never null. */
    public String getText() {
        return this.text == null ? "" : this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        if (this.cursor > this.text.length()) {
            this.cursor = this.text.length();
        }
        clampSelection();
        markChanged();
    }

    public void setCursor(int position) {
        this.cursor = Math.max(0, Math.min(position, getText().length()));
        this.selectionStart = this.cursor;
        this.selectionEnd = this.cursor;
    }

    /** Drops the selection and keeps the text; the cursor stays where the selection ended. */
    public void clearSelection() {
        this.cursor = Math.max(0, Math.min(this.selectionEnd, getText().length()));
        this.selectionStart = this.cursor;
        this.selectionEnd = this.cursor;
        this.allTextSelectedFlag = false;
    }

    @Override
    public String getSelectedText() {
        String text = getText();
        int start = Math.max(0, Math.min(this.selectionStart, text.length()));
        int end = Math.max(start, Math.min(this.selectionEnd, text.length()));
        return this.allTextSelectedFlag ? text : text.substring(start, end);
    }

    /** Adds mentions after those the box holds already. */
    public void addMentions(Mention[] added) {
        if (added == null || added.length == 0) {
            return;
        }
        Mention[] old = this.mentions == null ? new Mention[0] : this.mentions;
        Mention[] all = new Mention[old.length + added.length];
        System.arraycopy(old, 0, all, 0, old.length);
        System.arraycopy(added, 0, all, old.length, added.length);
        this.mentions = all;
    }

    /** Puts text (filtered) in place of the box's text with the cursor at its end, and tells the watchers. */
    public void replaceText(String text) {
        String filtered = applyFilter(this, text);
        setText(filtered);
        setCursor(filtered.length());
        this.textChanged = true;
        notifyTextChanged(this, filtered);
        invalidate();
    }

    private void clampSelection() {
        int length = getText().length();
        this.selectionStart = Math.max(0, Math.min(this.selectionStart, length));
        this.selectionEnd = Math.max(this.selectionStart, Math.min(this.selectionEnd, length));
    }

    /** The screen this box is shown in, found through its containers; null while it is not shown. */
    private MScreen screenOf() {
        return this.parent == null ? null : this.parent.getScreen();
    }

    private void runCommand(short commandId) {
        MScreen screen = screenOf();
        if (commandId != 0 && screen != null) {
            screen.executeCommandById(commandId, this, null, screen.screenId);
        }
    }

    /**
     * Undoes the escaping done when text is copied into a box: a '/' following a backslash is
     * dropped, so "a\/b" becomes "a\b".
     */
    public static String unescape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(c);
            if (c == '\\' && i + 1 < text.length() && text.charAt(i + 1) == '/') {
                i++;
            }
        }
        return out.toString();
    }

    /**
     * The text as the box accepts it: digits only for a numeric box, one line for a single-line
     * box, and at most textMaxLength characters when that is set.
     */
    public static String applyFilter(TextInput input, String text) {
        String value = text == null ? "" : text;
        if (input.numeric) {
            StringBuilder digits = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if (c >= '0' && c <= '9') {
                    digits.append(c);
                }
            }
            value = digits.toString();
        }
        if (input.singleLineInput && !input.isMultiline) {
            value = value.replace('\n', ' ');
        }
        if (input.textMaxLength > 0 && value.length() > input.textMaxLength) {
            value = value.substring(0, input.textMaxLength);
        }
        return value;
    }

    /** Marks length characters from start as the text being composed; a length of 0 ends composing. */
    public static void setComposingRange(TextInput input, int start, int length) {
        int textLength = input.getText().length();
        input.composingStart = Math.max(0, Math.min(start, textLength));
        input.composingEnd = Math.max(input.composingStart, Math.min(input.composingStart + length, textLength));
        input.hasComposingText = input.composingEnd > input.composingStart;
        if (!input.hasComposingText) {
            input.composingSpan = null;
        }
    }

    /** Records text as the box's current text and runs the box's text watcher commands. */
    public static void notifyTextChanged(TextInput input, String text) {
        input.currentText = text == null ? "" : text;
        if (input.supportTextWatchers && input.textWatcherIds != null) {
            for (short commandId : input.textWatcherIds) {
                input.runCommand(commandId);
            }
        }
    }

    /** Brings currentText up to the text the box holds now (the native view writes it through setText). */
    public static void syncText(TextInput input) {
        input.currentText = input.getText();
    }

    /** Submits text as the box's value; with runDone the box's done action runs after. */
    public static void submitText(TextInput input, String text, boolean runDone) {
        input.setText(text);
        input.currentText = input.getText();
        input.textChanged = true;
        if (runDone) {
            input.runCommand(input.onTextDoneActionId);
        }
        input.invalidate();
    }
}
