/*
 * Pushes a full set of properties onto a LiteEditTextView in one call: input type and single-line
 * mode, a length filter, text with optional spans, hint, sizing, typeface, colors, error and
 * alignment. bindEditText drives the work, calling applySpans after it replaces the text and
 * reportError when putting back the selection fails. A NullPointerException at any step, including
 * one thrown by applySpans for a null span, skips the remaining steps and is reported only on a
 * sampled basis. The static fields hold a default typeface, two color lists and an alignment for
 * callers.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;

import com.facebook.litf.components.text.LiteEditTextView;
import com.facebook.litf.ui.AndroidWindowManager;

public final class EditTextBinder {
    public static final Typeface defaultTypeface;
    public static final int[][] textColorStates;
    public static final int[] textColors;
    public static final int[][] hintColorStates;
    public static final int[] hintColors;
    public static final ColorStateList textColorList;
    public static final ColorStateList hintColorList;
    public static final int defaultTypefaceStyle;
    public static final Typeface typeface;
    public static final Layout.Alignment defaultAlignment;

    public EditTextBinder() {
        super();
    }

    /**
     * Steps run in a fixed order inside one try, so a NullPointerException at any step leaves the
     * later properties unchanged. A value of -1 in color or hintColor selects the matching
     * ColorStateList, and -1 in highlightColor leaves the highlight untouched.
     */
    public static void bindEditText(LiteEditTextView editText, int id, short kind, CharSequence text, CharSequence hint, int maxTextSize, boolean isSingleLine, int color, ColorStateList colorStateList, int hintColor, ColorStateList hintColorStateList, int highlightColor, int textSize, CellData[] spans, int textStyle, Typeface typeface, Layout.Alignment alignment, int gravity, int inputType, int imeOptions, int compoundDrawablePadding, CharSequence error){
        // multi-line input unless a single line is requested
        int newInputType = inputType | 0x20000;
        try {
            // Example: an inputType of 1 becomes 0x20001 for multi-line and stays 1 for single
            // line; single line clears the flag even if the caller had set it.
            if (isSingleLine) {
                newInputType = inputType & ~0x20000;
            }
            // Input type and single-line mode are only touched when the computed type differs from
            // the current one, and the old selection is captured first so it can be set again
            // after both calls.
            if (newInputType != editText.getInputType()) {
                int prevSelStart = editText.getSelectionStart();
                int prevSelEnd = editText.getSelectionEnd();
                editText.setSingleLine(isSingleLine);
                editText.setInputType(newInputType);
                // A failure while setting the old selection again is reported through the shared
                // window manager, and binding carries on.
                try {
                    editText.setSelection(prevSelStart, prevSelEnd);
                } catch (Exception e) {
                    AppContext context = AppContext.instance;
                    AndroidWindowManager windowManager = context.windowManager;
                    short errorCode = 642;
                    EditTextBinder.reportError(e, errorCode, windowManager);
                }
            }

            // A fresh length filter replaces any existing filters on every bind, capping input at
            // maxTextSize characters.
            InputFilter[] filter = new InputFilter[1];
            InputFilter.LengthFilter lf = new InputFilter.LengthFilter(maxTextSize);
            filter[0] = ((InputFilter) lf);
            editText.setFilters(filter);

            // Null text leaves the current text alone. Otherwise the text is replaced, unless it
            // comes from the same nonzero kind and id saved on the view and differs only in
            // leading or trailing whitespace. Example: the view shows "hi " and the new text is
            // "hi" from the same source, so the view's text is kept.
            if (text != null && !text.toString().equals(editText.getText().toString())) {
                boolean sameSource = kind != 0 && id != 0 && editText.savedKind == kind && editText.savedId == id;
                boolean sameTrimmedText = editText.getText() != null
                        && text.toString().trim().equals(editText.getText().toString().trim());
                if (!sameSource || !sameTrimmedText) {
                    editText.setText(text);
                    // Spans are applied only after setText, because applySpans indexes into the
                    // view's current editable text.
                    if (spans != null) {
                        EditTextBinder.applySpans(editText, spans);
                    }
                    CharSequence text2 = editText.getText();
                    int length = text2.length();
                    // After a replacement, the caret goes to the end of the new text.
                    editText.setSelection(length);
                }
            }
            // The line count is stored on the view after any text change made above.
            editText.lineCount = editText.getLineCount();
            editText.setHint(hint);
            editText.setEllipsize(null);
            // The minimum and maximum line counts are set to the int extremes, so no line limit
            // applies.
            editText.setMinLines(-2147483648);
            editText.setMaxLines(2147483647);
            editText.setShadowLayer(0.0F, 0.0F, 0.0F, -7829368);
            if (highlightColor != -1) {
                editText.setHighlightColor(highlightColor);
            }
            // Unit 0 is TypedValue's pixel unit, so textSize is taken as raw pixels.
            float size = textSize;
            editText.setTextSize(0, size);
            editText.setLineSpacing(0, 1);
            int number = 2076;
            // When gate 2076 is on, the typeface and style arguments are ignored and the view
            // keeps its current typeface.
            boolean isEnabled = ExperimentGate.isEnabled(number);
            if (!isEnabled) {
                editText.setTypeface(typeface, textStyle);
            }
            editText.setGravity(gravity);
            editText.setCompoundDrawablePadding(compoundDrawablePadding);
            editText.setImeOptions(imeOptions);
            // Only -1 selects the ColorStateList variant; any other value, including other
            // negative ARGB colors, is used as a single color.
            if (color != -1) {
                editText.setTextColor(color);
            } else {
                editText.setTextColor(colorStateList);
            }
            if (hintColor != -1) {
                editText.setHintTextColor(hintColor);
            } else {
                editText.setHintTextColor(hintColorStateList);
            }
            editText.setError(error);
            int sdk = Build.VERSION.SDK_INT;
            // On API 17 and later, the alignment maps to setTextAlignment with text start, text
            // end or center. Earlier versions OR the left, right or center-horizontal gravity bits
            // into the gravity set above. Any other alignment leaves that gravity as it is. A null
            // alignment throws NullPointerException here, which the catch below handles.
            switch (alignment) {
                case ALIGN_NORMAL: {
                    if (sdk >= 17) {
                        editText.setTextAlignment(2);
                    } else {
                        editText.setGravity(gravity | 3);
                    }
                    break;
                }
                case ALIGN_OPPOSITE: {
                    if (sdk >= 17) {
                        editText.setTextAlignment(3);
                    } else {
                        editText.setGravity(gravity | 5);
                    }
                    break;
                }
                case ALIGN_CENTER: {
                    if (sdk >= 17) {
                        editText.setTextAlignment(4);
                    } else {
                        editText.setGravity(gravity | 1);
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (NullPointerException npe) {
            // Reporting needs a call session that has a config; without one, the exception is
            // dropped.
            CallSession cs = AppContext.instance.callSession;
            // only a sampled share of failures is reported
            if (cs != null && cs.config != null && Math.random() * 1000 >= ExperimentGate.getNumber(1336, 999)) {
                // Example: if the gate returns 999, only draws in [999, 1000) are reported, which
                // is about one failure in a thousand.
                short level = (short) 3;
                short code = 588;
                Config sink = cs.config;
                String message = npe + ": " + npe.getMessage();
                sink.reportMessage(level, code, message);
            }
        }
    }

    /**
     * Rewrites each valid span range of the view's editable text in place. The range is copied
     * into a SpannableString, styled by addSpan according to spanType, written back with replace,
     * and then covered by a StyleSpan2 over the same indices. Ranges that are negative, reversed
     * or past the text end are skipped, and a null entry throws NullPointerException.
     */
    public static void applySpans(LiteEditTextView editText, CellData[] spans){
        Editable editableText = editText.getEditableText();
        int length = spans.length;

        for (int i = 0; i < length; i++) {
            SpanRange temp = spans[i];
            if (temp == null) {
                throw new NullPointerException();
            }
            if (temp.start < 0) {
                continue;
            }
            if (temp.end < 0) {
                continue;
            }
            if (temp.end > editableText.length()) {
                continue;
            }
            if (temp.start > temp.end) {
                continue;
            }
            int start = temp.start;
            int end = temp.end;
            SpannableString spannableString = new SpannableString(editableText.subSequence(start, end));
            end = temp.end;
            // A range that starts at the end of the text is also skipped. Example: with length 5,
            // a span with start 5 and end 5 passes the checks above but fails start < length.
            if (end <= editableText.length()) {
                start = temp.start;
                if (start < editableText.length()) {
                    editText.addSpan(temp.spanType, spannableString);
                    start = temp.start;
                    end = temp.end;
                    editableText.replace(start, end, ((CharSequence) spannableString));
                    start = temp.start;
                    end = temp.end;
                    editableText.setSpan(new StyleSpan2(), start, end, 0);
                }
            }
        }
    }

    /**
     * The error is dropped silently when the window manager, call session or config is null.
     */
    public static void reportError(Exception e, short code, AndroidWindowManager wm){
        if (wm != null) {
            CallSession platform = wm.callSession;
            if (platform != null) {
                Config config = platform.getConfig();
                if (config != null) {
                    config.reportError(code, null, e);
                }
            }
        }
    }

    static {
        // The defaults are the system default typeface and its style, normal alignment, and two
        // single-entry color lists: opaque black for text and light gray for hints.
        defaultTypeface = Typeface.DEFAULT;
        textColorStates = new int[][]{{0}};
        textColors = new int[]{-16777216};
        hintColorStates = new int[][]{{0}};
        hintColors = new int[]{-3355444};
        textColorList = new ColorStateList(textColorStates, textColors);
        hintColorList = new ColorStateList(hintColorStates, hintColors);
        defaultTypefaceStyle = defaultTypeface.getStyle();
        typeface = defaultTypeface;
        defaultAlignment = Layout.Alignment.ALIGN_NORMAL;
    }
}
