/*
 * Runnable that decides, after one touch on a LiteEditTextView, whether to hide the soft keyboard.
 * It hit-tests the raw touch point against each child listed in the view's touchTargetIds inside
 * the form's container. It hides the keyboard when that result differs from the controller's
 * focused flag.
 */
package app.core;

import android.view.MotionEvent;

import com.facebook.litf.components.text.LiteEditTextView;
import com.facebook.litf.ui.AndroidWindowManager;

public final class LiteEditTextTouchTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.components.text.LiteEditTextView$8";
    public final LiteEditTextView view;
    public final MotionEvent event;

    public LiteEditTextTouchTask(LiteEditTextView view, MotionEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public final void run() {
        LiteEditTextView view = this.view;
        MotionEvent event = this.event;
        EditTextController controller = LiteEditTextView.getController(view);
        if (controller != null) {
            AndroidWindowManager manager = AppContext.instance.windowManager;
            // whether the touch landed inside one of the view's touch targets
            boolean touchedTarget = false;
            if (manager != null) {
                // Shifts target y values into raw screen space. Example: top 100 and controller y
                // 40 give 60, so a target at y 10 with height 30 covers raw y 70 to 100.
                int offsetY = LiteEditTextView.visibleFrame.top - controller.getY();
                WindowState windowState = manager.windowState;
                int formId = view.formId;
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                short[] targetIds = view.touchTargetIds;
                ComponentContainer container = windowState.registry.findContainer(formId, true);
                if (container != null && targetIds != null) {
                    for (short targetId : targetIds) {
                        LiteComponent target = container.findChild(Short.valueOf(targetId));
                        if (target != null) {
                            int left = target.getX();
                            // Edges are inclusive on both axes. Only y is offset; x is compared
                            // unshifted.
                            if (left <= rawX && left + target.getWidth() >= rawX && target.getY() + offsetY <= rawY
                                    && target.getY() + offsetY + target.getHeight() >= rawY) {
                                touchedTarget = true;
                                break;
                            }
                        }
                    }
                }
            }
            // Hides the keyboard on a target hit while unfocused, or on a miss while focused.
            if (touchedTarget ^ controller.focused) {
                InputMethods.hideSoftInput(view.getContext(), view);
                if (controller.blurOnHide) {
                    view.post(new EditTextBlurTask(view));
                }
            }
        }
    }
}
