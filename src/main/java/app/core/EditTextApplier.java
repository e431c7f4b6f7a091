/*
 * Pushes a full set of display and input properties onto a LiteEditTextView in one pass, and
 * inserts chip spans into its text. applyProperties sets input type, length filter, text, hint,
 * size, colors, typeface and alignment in that order. It calls applySpans after new text is set,
 * and reportError when restoring the selection fails. Any NullPointerException along the way stops
 * the remaining steps and is reported for only a sampled fraction of calls; this includes one from
 * a null span element. The static fields expose default color lists, alignment and typeface
 * values, which applyProperties itself does not read.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.util.TypedValue;

import com.facebook.litf.components.text.LiteEditTextView;
import com.facebook.litf.ui.AndroidWindowManager;

public final class EditTextApplier {

    public static final int[][] textColorStates = {{0}};
    public static final int[][] hintColorStates = {{0}};
    public static final int[] textColors = {0xFF000000};
    public static final int[] hintColors = {0xFFCCCCCC};

    public static final ColorStateList textColorList = new ColorStateList(textColorStates, textColors);
    public static final ColorStateList hintColorList = new ColorStateList(hintColorStates, hintColors);

    public static final Layout.Alignment defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
    public static final Typeface defaultTypeface = Typeface.DEFAULT;
    public static final Typeface baseTypeface = defaultTypeface;
    public static final int defaultTypefaceStyle = defaultTypeface.getStyle();

    public static void applyProperties(
            LiteEditTextView litt,
            int selectionEnd,
            short textLength,
            CharSequence text,
            CharSequence hintText,
            int maxLength,
            boolean singleLine,
            int textColorRes,
            ColorStateList textColorVal,
            int hintColorRes,
            ColorStateList hintColorVal,
            int highlightColor,
            int textSize,
            CellData[] linkData,
            int typefaceStyle,
            Typeface typeface,
            Layout.Alignment alignment,
            int lineSpacing,
            int inputType,
            int leftMargin,
            int endPadding,
            CharSequence errorText) {
        try {
            // 0x20000 is the multi-line input flag
            int editTextFlags = 0x20000 | inputType;
            // Single-line mode strips the multi-line bit even when inputType itself carried it,
            // e.g. inputType 0x20001 becomes 0x00001.
            if (singleLine) {
                editTextFlags &= ~0x20000;
            }

            // Changing the input type or single-line mode can move the cursor, so the selection is
            // captured first and put back afterwards; a failure to put it back is reported with
            // code 642 instead of aborting the rest of the update.
            if (editTextFlags != litt.getInputType()) {
                int cursorPos = litt.getSelectionStart();
                int selEnd = litt.getSelectionEnd();
                litt.setSingleLine(singleLine);
                litt.setInputType(editTextFlags);
                try {
                    litt.setSelection(cursorPos, selEnd);
                } catch (Exception e) {
                    reportError(e, (short) 642, AppContext.instance.windowManager);
                }
            }

            // A fresh LengthFilter replaces whatever filters the view had, so maxLength is
            // re-applied on every call.
            litt.setFilters(new android.text.InputFilter[]{
                    new android.text.InputFilter.LengthFilter(maxLength)});

            // Text is touched only when it differs from what the view shows, which keeps the
            // cursor where it is when nothing changed.
            if (text != null && !text.toString().equals(litt.getText().toString())) {
                // Holds only when the caller's non-zero length and selection hints equal the
                // values the view last recorded.
                boolean sameCellIndex = (textLength != 0 && selectionEnd != 0
                        && litt.lastTextLength == textLength && litt.lastSelectionEnd == selectionEnd);

                boolean sameTextContent = litt.getText() != null
                        && text.toString().trim().equals(litt.getText().toString().trim());

                // The view's text is kept only when both checks hold, that is the hints match and
                // the texts differ only by leading or trailing whitespace; e.g. "abc " against a
                // shown "abc" with matching hints leaves the view alone.
                if (!sameCellIndex || !sameTextContent) {
                    litt.setText(text);
                    if (linkData != null) {
                        applySpans(litt, linkData);
                    }
                    // After replacing the text, spans are laid over the new content and the cursor
                    // moves to the end.
                    litt.setSelection(litt.getText().length());
                }
            }

            // lineCount is recorded before the hint, size and spacing changes below are applied.
            litt.lineCount = litt.getLineCount();
            litt.setHint(hintText);
            litt.setEllipsize(null);
            // Line limits are opened to the full int range, and ellipsizing and shadow are
            // cleared, resetting whatever earlier values the view held.
            litt.setMinLines(Integer.MIN_VALUE);
            litt.setMaxLines(Integer.MAX_VALUE);
            litt.setShadowLayer(0.0f, 0.0f, 0.0f, 0xFF888888);

            // -1 keeps the view's current highlight color.
            if (highlightColor != -1) {
                litt.setHighlightColor(highlightColor);
            }

            litt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            litt.setLineSpacing(0.0f, 1.0f);

            // While gate 2076 is on, the typeface arguments are ignored and the view keeps its
            // typeface.
            if (!ExperimentGate.isEnabled(2076)) {
                litt.setTypeface(typeface, typefaceStyle);
            }

            // lineSpacing is applied as the gravity value and OR-ed into the fallback gravities
            // below; leftMargin goes to IME options and endPadding to compound drawable padding.
            litt.setGravity(lineSpacing);
            litt.setCompoundDrawablePadding(endPadding);
            litt.setImeOptions(leftMargin);

            // -1 selects the ColorStateList argument instead of the int color; the hint color
            // follows the same rule.
            if (textColorRes != -1) {
                litt.setTextColor(textColorRes);
            } else {
                litt.setTextColor(textColorVal);
            }

            if (hintColorRes != -1) {
                litt.setHintTextColor(hintColorRes);
            } else {
                litt.setHintTextColor(hintColorVal);
            }

            litt.setError(errorText);

            // API 17 and later use the View text alignment values 2 (text start), 3 (text end) and
            // 4 (center); older versions combine lineSpacing with the Gravity bits LEFT 3, RIGHT 5
            // or CENTER_HORIZONTAL 1. A null alignment throws here and lands in the catch below.
            switch (alignment) {
                case ALIGN_NORMAL:
                    if (Build.VERSION.SDK_INT >= 17) {
                        litt.setTextAlignment(2);
                    } else {
                        litt.setGravity(3 | lineSpacing);
                    }
                    break;
                case ALIGN_OPPOSITE:
                    if (Build.VERSION.SDK_INT >= 17) {
                        litt.setTextAlignment(3);
                    } else {
                        litt.setGravity(5 | lineSpacing);
                    }
                    break;
                case ALIGN_CENTER:
                    if (Build.VERSION.SDK_INT >= 17) {
                        litt.setTextAlignment(4);
                    } else {
                        litt.setGravity(1 | lineSpacing);
                    }
                    break;
            }
        } catch (NullPointerException e) {
            // Only NullPointerException is handled; other exceptions reach the caller. Reports are
            // sampled: with the default threshold 999, a message is sent only when random * 1000
            // is at least 999, about one call in a thousand.
            CallSession mgr = AppContext.instance.callSession;
            if (mgr != null && mgr.config != null) {
                double random = Math.random();
                if (random * 1000.0 >= ExperimentGate.getInt(1336, 999)) {
                    mgr.config.reportMessage((short) 3, (short) 0x24c,
                            e + ": " + e.getMessage());
                }
            }
        }
    }

    /**
     * A null element throws. Spans with bad bounds are skipped.
     */
    public static void applySpans(LiteEditTextView litt, CellData[] spans) {
        // Each span's slice is copied, styled by the view for its id, written back in place and
        // tagged with a ChipSpan carrying the same id, which is what getSpanRanges later reads.
        Editable editable = litt.getEditableText();
        for (CellData span : spans) {
            if (span == null) {
                throw null;
            }
            if (span.start >= 0 && span.end >= 0
                    && span.end <= editable.length()
                    && span.start <= span.end) {
                SpannableString spannable = new SpannableString(editable.subSequence(span.start, span.end));
                // An empty span at the very end passes the outer check but is skipped here; e.g.
                // with length 5, a span 5..5 fails start < 5.
                if (span.end <= editable.length() && span.start < editable.length()) {
                    litt.styleChip(span.id, spannable);
                    // The replacement has the same characters as the slice it replaces, so the
                    // text length and the offsets of later spans stay unchanged.
                    editable.replace(span.start, span.end, spannable);
                    editable.setSpan(new ChipSpan(span.id), span.start, span.end, 0);
                }
            }
        }
    }

    /**
     * Does nothing when there is no window manager, call session or config.
     */
    public static void reportError(Exception e, short errorCode, AndroidWindowManager wm) {
        // The error code is forwarded with a null message, leaving the exception as the only
        // detail.
        if (wm != null && wm.callSession != null) {
            Config i = wm.callSession.getConfig();
            if (i != null) {
                i.reportError(errorCode, null, e);
            }
        }
    }
}
