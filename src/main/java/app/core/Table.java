package app.core;

/**
 * A text input field as the server describes it (PackedRecordReader decodes it, record type 9):
 * its text and hint, the input options, mentions and hashtags, styling and the actions it sends.
 * It is the screen's input box (TextInput, whose state TextInputState holds) under the name the
 * decoder and the session commands use, so the box commands of MScreen work on a decoded field.
 * A local edit of a field that has a clear method saves the server value first (in extras, or for
 * the TextInputState fields in its saved properties), and the clear method puts it back before a
 * new server value is decoded.
 */
public class Table extends TextInput {
    public String hintText;
    public boolean getSupportNativeTextInputTag;
    public boolean clearPredefinedMentions;
    public boolean clearInputBoxPrefillKey;
    public boolean showSoftkeys;
    public boolean autoCapitalize;
    public int textStyle;
    public short textSize;
    public int textColor;
    public short onFocusActionId;
    public short onBlurActionId;
    public short onTextChangeActionId;
    public short onClearActionId;
    public short onSubmitActionId;
    public short onKeyboardShownActionId;
    public int cursorColor;
    public int borderColor;
    public int minLines;
    public boolean multiline;
    public int backgroundColor;
    public boolean autoFocus;
    public boolean autoCorrect;
    public short[] mentionStarts;
    public short[] mentionLengths;
    public short[] mentionIds;
    public short[] mentionTypes;
    public byte hintColorIndex=-128;
    public short[] hashtagStarts;
    public short[] hashtagLengths;
    public short[] hashtagIds;
    public String[] mentionNames;
    public boolean readOnly;
    public short onEnterActionId;
    public TextSpan[] textSpans;
    public boolean allowEmoji;
    public boolean allowLinks;
    public boolean enableMentions;
    public boolean enableHashtags;
    public boolean autoGrow;
    public boolean blockNewlines;
    public boolean hideCursor;
    public boolean hideUnderline;
    public boolean disableCopy;
    public boolean disablePaste;
    public boolean passwordMode;
    public boolean selectAllOnFocus;
    public boolean showClearButton;
    public boolean showCharacterCount;
    public boolean scrollHorizontally;
    public boolean singleLine;
    public boolean trimInput;
    public boolean restrictToAscii;
    public boolean capitalizeSentences;
    public boolean capitalizeWords;
    public boolean lowercaseOnly;
    public boolean uppercaseOnly;
    public boolean numbersOnly;
    public boolean suppressSuggestions;
    public boolean keepFocus;
    public boolean submitOnEnter;
    public boolean dismissKeyboardOnSubmit;
    public boolean sendTypingEvents;
    public boolean useNativeInput;
    public boolean linkifyText;
    public String placeholderText;
    public int keyboardType;
    public boolean showKeyboardOnFocus;
    public String accessibilityLabel;
    public boolean announceErrors;
    public Boolean editable;
    public boolean hasError;
    public boolean focused;
    public boolean dirty;
    public String value;
    public boolean valueChanged;
    public int selectionIndex;
    public boolean selectionActive;
    public boolean autoSelect;
    public boolean submitEnabled;
    public short submitActionId;
    public boolean accessibilityImportant;
    public boolean autoLink;
    public boolean blurOnSubmit;
    public short borderStyle;
    public short borderWidth;
    public byte bottomInset;
    public boolean capitalizeCharacters;
    public CellData[] cells;
    public short[] charIds;
    public boolean clearOnSubmit;
    public Boolean clickable;
    public boolean clickableByDefault;
    public String contentDescription;
    public short cornerBottomLeft;
    public short cornerBottomRight;
    public short cornerRadius;
    public short cornerTopLeft;
    public short cornerTopRight;
    public boolean cursorVisible;
    public boolean disableFullscreenIme;
    public boolean editableByDefault;
    public boolean ellipsize;
    public boolean emailInput;
    public byte endPadding;
    public short[] filterIds;
    public Boolean focusable;
    public boolean focusableByDefault;
    public String fontFamily;
    public byte fontWeightIndex=-128;
    public boolean hasBorder;
    public boolean hasShadow;
    public boolean hashtagsEnabled;
    public boolean hideKeyboardOnBlur;
    public boolean hideKeyboardOnSubmit;
    public int highlightColor;
    public short[] hintIds;
    public int hintTextColor;
    public short hintTextSize;
    public boolean includeFontPadding;
    public boolean keepSelectionOnFocus;
    public byte leftInset;
    public short letterSpacing;
    public short[] lineEndIds;
    public short[] lineStartIds;
    public boolean longClickable;
    public boolean mentionsEnabled;
    public boolean numericOnly;
    public boolean passwordToggle;
    public boolean phoneInput;
    public ImageCache primaryImageCache;
    public String primaryText;
    public byte rightInset;
    public boolean rtl;
    public boolean scrollEnabled;
    public ImageCache secondaryImageCache;
    public String secondaryText;
    public boolean secureTextEntry;
    public byte selectionAlpha=-128;
    public int selectionHandleColor=-855638017;
    public boolean setChecked;
    public boolean showSoftInputOnFocus;
    public short sortOrder;
    public short[] spanIds;
    public boolean spellCheck;
    public byte startPadding;
    public String[] tags;
    public long targetId=-1L;
    public byte topPadding;
    public boolean trimWhitespace;
    public int underlineColor;
    public boolean underlineEnabled;
    public short[] wordIds;

    /** Key under which extras keeps the server value of secureTextEntry while a local value is shown. */
    public static final int KEY_SECURETEXTENTRY = 600;
    /** Key under which extras keeps the server value of autoLink while a local value is shown. */
    public static final int KEY_AUTOLINK = 601;
    /** Key under which extras keeps the server value of mentionsEnabled while a local value is shown. */
    public static final int KEY_MENTIONSENABLED = 602;
    /** Key under which extras keeps the server value of cells while a local value is shown. */
    public static final int KEY_CELLS = 604;
    /** Key under which extras keeps the server value of dirty while a local value is shown. */
    public static final int KEY_DIRTY = 607;
    /** Key under which extras keeps the server value of editable while a local value is shown. */
    public static final int KEY_EDITABLE = 608;
    /** Key under which extras keeps the server value of focused while a local value is shown. */
    public static final int KEY_FOCUSED = 609;
    /** Key under which extras keeps the server value of passwordMode while a local value is shown. */
    public static final int KEY_PASSWORDMODE = 610;
    /** Key under which extras keeps the server value of selectionIndex while a local value is shown. */
    public static final int KEY_SELECTIONINDEX = 611;
    /** Key under which extras keeps the server value of textSpans while a local value is shown. */
    public static final int KEY_TEXTSPANS = 612;
    /** Key under which extras keeps the server value of value while a local value is shown. */
    public static final int KEY_VALUE = 613;

    /** Puts back the server value of secureTextEntry if a local value replaced it. */
    public final void clearSecureTextEntry() {
        if (extras != null && extras.containsKey(KEY_SECURETEXTENTRY)) {
            this.secureTextEntry = (Boolean) extras.remove(KEY_SECURETEXTENTRY);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of autoLink if a local value replaced it. */
    public final void clearAutoLink() {
        if (extras != null && extras.containsKey(KEY_AUTOLINK)) {
            this.autoLink = (Boolean) extras.remove(KEY_AUTOLINK);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of mentionsEnabled if a local value replaced it. */
    public final void clearMentionsEnabled() {
        if (extras != null && extras.containsKey(KEY_MENTIONSENABLED)) {
            this.mentionsEnabled = (Boolean) extras.remove(KEY_MENTIONSENABLED);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of allTextSelectedFlag if a local value replaced it. */
    public final void clearAllTextSelectedFlag() {
        restoreAllTextSelectedFlag();
    }

    /** Puts back the server value of cells if a local value replaced it. */
    public final void clearCells() {
        if (extras != null && extras.containsKey(KEY_CELLS)) {
            this.cells = (CellData[]) extras.remove(KEY_CELLS);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of editableText if a local value replaced it. */
    public final void clearEditableText() {
        restoreEditableText();
    }

    /** Puts back the server value of inputBoxPrefillKey if a local value replaced it. */
    public final void clearInputBoxPrefillKey() {
        restoreInputBoxPrefillKey();
    }

    /** Puts back the server value of dirty if a local value replaced it. */
    public final void clearDirty() {
        if (extras != null && extras.containsKey(KEY_DIRTY)) {
            this.dirty = (Boolean) extras.remove(KEY_DIRTY);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of editable if a local value replaced it. */
    public final void clearEditable() {
        if (extras != null && extras.containsKey(KEY_EDITABLE)) {
            this.editable = (Boolean) extras.remove(KEY_EDITABLE);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of focused if a local value replaced it. */
    public final void clearFocused() {
        if (extras != null && extras.containsKey(KEY_FOCUSED)) {
            this.focused = (Boolean) extras.remove(KEY_FOCUSED);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of passwordMode if a local value replaced it. */
    public final void clearPasswordMode() {
        if (extras != null && extras.containsKey(KEY_PASSWORDMODE)) {
            this.passwordMode = (Boolean) extras.remove(KEY_PASSWORDMODE);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of selectionIndex if a local value replaced it. */
    public final void clearSelectionIndex() {
        if (extras != null && extras.containsKey(KEY_SELECTIONINDEX)) {
            this.selectionIndex = (Integer) extras.remove(KEY_SELECTIONINDEX);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of textSpans if a local value replaced it. */
    public final void clearTextSpans() {
        if (extras != null && extras.containsKey(KEY_TEXTSPANS)) {
            this.textSpans = (TextSpan[]) extras.remove(KEY_TEXTSPANS);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Puts back the server value of value if a local value replaced it. */
    public final void clearValue() {
        if (extras != null && extras.containsKey(KEY_VALUE)) {
            this.value = (String) extras.remove(KEY_VALUE);
            if (extras.isEmpty()) {
                extras = null;
            }
        }
    }

    /** Shows a local (user-typed) text, keeping the server's editable text to restore. */
    public final void setLocalEditableText(String text) {
        setEditableText(text);
        markChanged();
    }

    public final void setClearSoftkeyText(String text) {
        this.clearSoftkeyText = text;
    }

    public final void setPlacementString(String placement) {
        this.placementString = placement;
    }

    /** Whether the field is shown through a native text input (it has a native input tag). */
    public final boolean getSupportNativeTextInputTag() {
        return getSupportNativeTextInputTag || nativeTextInputTag != null;
    }

    public final byte getGatewayData() {
        return gatewayData;
    }

    public final int getInputBoxPrefillKey() {
        return inputBoxPrefillKey;
    }

    public final boolean isAutoCapitalize() { return autoCapitalize; }
    public final boolean isTrimInput() { return trimInput || trimWhitespace; }
    public final boolean isRestrictToAscii() { return restrictToAscii; }
    public final boolean isCapitalizeSentences() { return capitalizeSentences; }
    public final boolean isCapitalizeWords() { return capitalizeWords; }
    public final boolean isLowercaseOnly() { return lowercaseOnly; }
    public final boolean isUppercaseOnly() { return uppercaseOnly; }
    public final boolean isNumbersOnly() { return numbersOnly || numericOnly; }
    public final boolean isSuppressSuggestions() { return suppressSuggestions; }
    public final boolean isSendTypingEvents() { return sendTypingEvents; }
    public final boolean isLinkifyText() { return linkifyText || autoLink; }
    public final boolean isShowKeyboardOnFocus() { return showKeyboardOnFocus || showSoftInputOnFocus; }
    public final boolean isAnnounceErrors() { return announceErrors; }
    public final boolean isSubmitEnabled() { return submitEnabled; }

    /**
     * Applies the record's mode byte: bit 0 read-only, bit 1 password, bit 2 single line (the
     * default mode 7 of an undecoded record is therefore a locked one-line secret field until
     * the server sends a mode).
     */
    public final void applyMode(byte mode) {
        readOnly = (mode & 1) != 0;
        passwordMode = (mode & 2) != 0;
        singleLine = (mode & 4) != 0;
        multiline = !singleLine && maxLines != 1;
        isMultiline = multiline;
        editable = editable != null ? editable && !readOnly : Boolean.valueOf(!readOnly);
        markChanged();
    }

    /**
     * Sets the text shown: a local text as given; else text when not empty (the decoder passes the
     * default text, "" unless set), else the editable text the server sent, else the default
     * text. With local set the server value is kept to restore.
     */
    public static void applyText(Table table, String text, boolean local) {
        String shown = text != null && (local || !text.isEmpty()) ? text : (table.editableText != null && !table.editableText.isEmpty()
                ? table.editableText : table.defaultText);
        if (local) {
            table.putExtra(KEY_VALUE, table.value);
        }
        table.text = shown;
        table.value = shown;
        table.valueChanged = local;
        table.markChanged();
    }

    /** The text as the field shows it: masked in a password field. */
    public String getShownText() {
        String text = getText();
        return passwordMode || secureTextEntry ? "\u2022".repeat(text.length()) : text;
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setColor(borderColor != 0 ? borderColor : 0xffccd0d5);
        context.canvas.drawRect(renderedX, renderedY, renderedX + width, renderedY + height, paint);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        boolean empty = text == null || text.isEmpty();
        String shown = empty ? hintText : getShownText();
        // A field with a native input tag shows its text in its native edit field.
        if (shown != null && nativeTextInputTag == null) {
            paint.setColor(empty ? (hintTextColor != 0 ? hintTextColor : 0xff8a8d91) : (textColor != 0 ? textColor : 0xff000000));
            paint.setTextSize(textSize > 0 ? textSize : 14);
            context.canvas.drawText(shown, renderedX + 4, renderedY - paint.ascent() + 2, paint);
        }
    }
}
