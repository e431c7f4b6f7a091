package com.facebook.litf.components.text;

import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import app.core.AppContext;
import app.core.CallSession;
import app.core.ComponentTree2;
import app.core.CursorRestoreTask;
import app.core.EditTextBinder;
import app.core.EditTextController;
import app.core.FocusEditTextTask;
import app.core.RecordData;
import app.core.SessionController;
import app.core.Table;
import app.core.WindowEditorActionListener;

import com.brileza.common.xmob.ui.MScreen;
import com.facebook.litf.components.ComponentsRendererView;
import com.facebook.litf.ui.AndroidWindowManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mounts the native edit fields of the current screen's text inputs into the renderer view, on
 * the main thread after each render request: a field per native input (tagged with the input's
 * native id), bound to the input's text, hint and options; the text typed goes back into the
 * input as a local value, the done key runs the input's done command, and fields whose input is
 * gone are taken down.
 */
public final class LiteEditTextManualMountSpec {
    private LiteEditTextManualMountSpec() {
    }

    /** Mounts, binds and takes down the edit fields of the window's current screen. */
    public static void mountAll(AndroidWindowManager manager) {
        ComponentsRendererView root = manager.rendererView;
        MScreen screen = manager.getCurrentScreen();
        List<Table> inputs = new ArrayList<>();
        if (screen != null && !screen.hidden) {
            collect(screen, inputs);
        }
        Set<Object> shown = new HashSet<>();
        for (Table input : inputs) {
            if (input.hidden || !(input.useNativeInput || input.getSupportNativeTextInputTag())) {
                continue;
            }
            if (input.nativeId == 0) {
                input.nativeId = View.generateViewId();
            }
            String tag = String.valueOf(input.nativeId);
            shown.add(tag);
            // The box is edited natively: MScreen's box commands sync and check its text.
            input.isNative = true;
            View found = root.findViewWithTag(tag);
            LiteEditTextView view = found instanceof LiteEditTextView ? (LiteEditTextView) found : mount(manager, screen, input, tag);
            bind(view, input);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            // Where the input is drawn: the screen's and its containers' offsets and scrolls applied.
            params.leftMargin = input.getContentLeft();
            params.topMargin = input.getContentTop();
            params.width = input.width;
            params.height = input.height;
            view.setLayoutParams(params);
            view.controller.y = params.topMargin;
        }
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            View child = root.getChildAt(i);
            if (child instanceof LiteEditTextView && !shown.contains(child.getTag())) {
                root.removeViewAt(i);
            }
        }
    }

    private static void collect(ComponentTree2 tree, List<Table> out) {
        for (RecordData child : new ArrayList<>(tree.getChildren())) {
            if (child instanceof Table) {
                out.add((Table) child);
            } else if (child instanceof ComponentTree2 && !child.hidden) {
                collect((ComponentTree2) child, out);
            }
        }
    }

    /** A new field for input: its controller, its write-back of typed text and its done key. */
    private static LiteEditTextView mount(AndroidWindowManager manager, MScreen screen, final Table input, String tag) {
        final LiteEditTextView view = new LiteEditTextView(manager.activity);
        view.setTag(tag);
        view.controller = new EditTextController();
        view.formId = screen.screenId;
        view.savedId = (int) input.id;
        view.savedKind = input.kind;
        view.setOnFocusChangeListener((v, hasFocus) -> {
            view.controller.focused = hasFocus;
            input.focused = hasFocus;
            // The field that holds the keyboard is the screen's focused input.
            ComponentTree2.setFocused(input, hasFocus);
        });
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the text after the change is written back.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the text after the change is written back.
            }

            @Override
            public void afterTextChanged(Editable s) {
                String typed = s.toString();
                if (!typed.equals(input.text)) {
                    Table.applyText(input, typed, true);
                    input.dirty = true;
                }
            }
        });
        short done = input.onTextDoneActionId != 0 ? input.onTextDoneActionId : input.onSubmitActionId;
        if (done != 0) {
            view.setOnEditorActionListener(new WindowEditorActionListener(manager, screen.screenId, done));
        }
        CallSession session = AppContext.instance.callSession;
        if ((input.enableMentions || input.mentionsEnabled) && input.targetId > 0 && session instanceof SessionController) {
            view.enableTypeahead(input.targetId, ((SessionController) session).contactUploader);
        }
        manager.rendererView.addView(view, new FrameLayout.LayoutParams(input.width, input.height));
        if (input.autoFocus || input.focused) {
            view.post(new FocusEditTextTask(view));
        }
        return view;
    }

    /** Puts the input's text, hint, options and read-only state on its field and puts the caret back. */
    private static void bind(LiteEditTextView view, Table input) {
        int inputType = input.inputType != 0 ? input.inputType : InputType.TYPE_CLASS_TEXT
                | (input.passwordMode || input.secureTextEntry ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0);
        boolean singleLine = input.singleLine || !input.multiline;
        EditTextBinder.bindEditText(view, (int) input.id, input.kind, input.text, input.hintText,
                input.textMaxLength > 0 ? input.textMaxLength : Integer.MAX_VALUE, singleLine,
                // A colour from the colour command (its style applied) stays until the record has one.
                input.textColor != 0 ? input.textColor : view.lastStyleReason != null ? view.getCurrentTextColor() : -1,
                EditTextBinder.textColorList,
                input.hintTextColor != 0 ? input.hintTextColor : -1, EditTextBinder.hintColorList,
                input.highlightColor != 0 ? input.highlightColor : -1, input.textSize > 0 ? input.textSize
                        : Math.round(14 * view.getResources().getDisplayMetrics().scaledDensity),
                input.cells, input.textStyle & 3, EditTextBinder.typeface, Layout.Alignment.ALIGN_NORMAL,
                input.gravity, inputType, input.iMEOptions, input.paddingDip, input.hasError ? input.errorString : null);
        // A read-only field (mode bit 0) shows its text and takes no typing.
        view.setEnabled(!input.readOnly);
        view.post(new CursorRestoreTask(view));
    }
}
