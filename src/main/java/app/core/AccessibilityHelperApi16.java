package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * The platform node provider (API 16 to 18) that hands node and action requests to an
 * AccessibilityHelper.
 */
public class AccessibilityHelperApi16 extends AccessibilityNodeProvider {
    public final AccessibilityHelper helper;

    public AccessibilityHelperApi16(AccessibilityHelper helper) {
        this.helper = helper;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat node = this.helper.createNodeInfo(virtualViewId);
        return node == null ? null : node.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return this.helper.performAction(virtualViewId, action, arguments);
    }
}
