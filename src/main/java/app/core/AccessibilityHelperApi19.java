package app.core;

import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * The platform node provider from API 19, which can also report the focused virtual view.
 */
public class AccessibilityHelperApi19 extends AccessibilityHelperApi16 {
    public AccessibilityHelperApi19(AccessibilityHelper helper) {
        super(helper);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat node = this.helper.findFocus(focus);
        return node == null ? null : node.unwrap();
    }
}
