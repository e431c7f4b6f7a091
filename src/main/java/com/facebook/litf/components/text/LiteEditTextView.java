package com.facebook.litf.components.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import app.core.ChipSpan;
import app.core.DbOperationEventThread;
import app.core.EditTextController;
import app.core.LiteEditTextTouchTask;
import app.core.MediaSearchResult;
import app.core.TypeaheadController;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

/**
 * The native edit field a screen's text input opens: an auto-complete text view that remembers
 * which screen field it shows (form, kind, id), its style, the ids of the entities picked into
 * its text as chips, and, when typeahead is on, feeds what is typed after the last chip to a
 * TypeaheadController whose results fill its dropdown.
 */
public class LiteEditTextView extends AutoCompleteTextView {
    /** The visible part of the window in screen pixels, updated by the host on layout. */
    public static final Rect visibleFrame = new Rect();

    public EditTextController controller;
    public short savedKind;
    public int savedId;
    public short lastTextLength;
    public int lastSelectionEnd;
    public int lineCount;
    public int gravity;
    public int fontIndex;
    public int textSize;
    public int styleFlags;
    public Integer lastStyleReason;
    public int formId;
    public short[] touchTargetIds;
    public final Set<Long> selectedIds = new HashSet<>();
    public TypeaheadController typeahead;
    /** The result last turned into text by the dropdown; it becomes a chip if that text is put in. */
    private MediaSearchResult converted;
    /** True while a picked result is put in as a chip (no query runs for that edit). */
    private boolean picking;

    public LiteEditTextView(Context context) {
        this(context, null);
    }

    public LiteEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public static EditTextController getController(LiteEditTextView view) {
        return view.controller;
    }

    /**
     * Turns typeahead on: queries typed here run over the contact table tableId through runner,
     * whose results come back to the new controller.
     */
    public void enableTypeahead(long tableId, DbOperationEventThread runner) {
        this.typeahead = new TypeaheadController(this, tableId, runner, new HashMap(), new HashMap<Integer, TreeMap>());
        runner.resultSink.controller = this.typeahead;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The query is taken from the finished text, in afterTextChanged.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // As above: only the finished text matters.
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (LiteEditTextView.this.typeahead != null && !LiteEditTextView.this.picking) {
                    LiteEditTextView.this.typeahead.submitQuery(currentQuery(), 0, false);
                }
            }
        });
    }

    /** The text after the last chip, trimmed: what the user is typing now. */
    public String currentQuery() {
        Editable text = getText();
        int from = 0;
        for (ChipSpan chip : text.getSpans(0, text.length(), ChipSpan.class)) {
            from = Math.max(from, text.getSpanEnd(chip));
        }
        return text.subSequence(from, text.length()).toString().trim();
    }

    @Override
    public boolean enoughToFilter() {
        return this.typeahead != null ? currentQuery().length() > 0 : super.enoughToFilter();
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        if (selectedItem instanceof MediaSearchResult) {
            // The dropdown also converts items it only selects, so nothing is picked yet.
            this.converted = (MediaSearchResult) selectedItem;
            return this.converted.name;
        }
        return super.convertSelectionToString(selectedItem);
    }

    /** A picked result replaces the query typed after the last chip and becomes a chip. */
    @Override
    protected void replaceText(CharSequence text) {
        MediaSearchResult pick = this.converted;
        this.converted = null;
        if (pick == null || !pick.name.contentEquals(text)) {
            super.replaceText(text);
            return;
        }
        this.picking = true;
        try {
            addMention(pick.id, pick.name);
        } finally {
            this.picking = false;
        }
    }

    /** Puts name as a chip for id in place of the current query, followed by a space. */
    public void addMention(long id, String name) {
        Editable text = getText();
        int from = 0;
        for (ChipSpan chip : text.getSpans(0, text.length(), ChipSpan.class)) {
            from = Math.max(from, text.getSpanEnd(chip));
        }
        while (from < text.length() && text.charAt(from) == ' ') {
            from++;
        }
        text.replace(from, text.length(), name + " ");
        text.setSpan(new ChipSpan(id), from, from + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.selectedIds.add(id);
        setSelection(text.length());
        dismissDropDown();
    }

    /** Styles a server-sent range: 1 bold, 2 italic, 3 both, anything else a highlight. */
    public void addSpan(int spanType, Spannable spannable) {
        Object span;
        switch (spanType) {
            case 1:
                span = new StyleSpan(Typeface.BOLD);
                break;
            case 2:
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case 3:
                span = new StyleSpan(Typeface.BOLD_ITALIC);
                break;
            default:
                span = new BackgroundColorSpan(Color.argb(0x40, 0x38, 0x58, 0x98));
                break;
        }
        spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Gives the text of an entity chip its look and marks the entity as picked. */
    public void styleChip(long id, Spannable spannable) {
        spannable.setSpan(new BackgroundColorSpan(Color.argb(0x40, 0x38, 0x58, 0x98)), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.selectedIds.add(id);
    }

    /** Puts the caret back at start, clamped to the text. */
    public void restoreSelection(int start) {
        int length = getText().length();
        setSelection(Math.max(0, Math.min(start, length)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && this.controller != null) {
            // Decided after the view has taken the touch: hide the keyboard on a mismatch.
            post(new LiteEditTextTouchTask(this, MotionEvent.obtain(event)));
        }
        return super.onTouchEvent(event);
    }
}
