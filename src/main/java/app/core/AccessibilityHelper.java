/*
 * Routes accessibility queries and actions for the virtual children of a host view, and picks a
 * platform helper object by SDK level when built. createNodeInfo, findFocus and performAction only
 * act when the instance is a ViewAccessibilityHelper; otherwise they return null or false. They
 * share that subclass's exploreState, whose focusedId holds the input focus and hoveredId the
 * accessibility focus, with Integer.MIN_VALUE meaning none. performAction moves these ids and
 * sends events through exploreState.sendEvent, so findFocus reports what earlier actions set.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityHelper {
    /**
     * Holds the API 19 or API 16 helper, or null on older platforms; the second constructor lets a
     * caller supply this object directly.
     */
    public final Object impl;

    /**
     * Picks the newest helper the running SDK supports: SDK 17 and 18 get the API 16 helper, and
     * SDK 15 and below get none.
     */
    public AccessibilityHelper() {
        if (Build.VERSION.SDK_INT >= 19) {
            this.impl = new AccessibilityHelperApi19(this);
        } else if (Build.VERSION.SDK_INT >= 16) {
            this.impl = new AccessibilityHelperApi16(this);
        } else {
            this.impl = null;
        }
    }

    public AccessibilityHelper(Object obj) {
        this.impl = obj;
    }

    public AccessibilityNodeInfoCompat createNodeInfo(int i) {
        if (!(this instanceof ViewAccessibilityHelper)) {
            return null;
        }
        ViewAccessibilityHelper viewAccessibilityHelper = (ViewAccessibilityHelper) this;
        // Builds the virtual node from exploreState and hands back a copy of its info made by
        // AccessibilityNodeInfo.obtain, wrapped in the compat class.
        return new AccessibilityNodeInfoCompat(AccessibilityNodeInfo.obtain(viewAccessibilityHelper.exploreState.createVirtualNode(i).info));
    }

    public AccessibilityNodeInfoCompat findFocus(int i) {
        if (!(this instanceof ViewAccessibilityHelper)) {
            return null;
        }
        ViewAccessibilityHelper viewAccessibilityHelper = (ViewAccessibilityHelper) this;
        // 2 asks for the accessibility focus, anything else for the input focus.
        int focusedId;
        if (i == 2) {
            focusedId = viewAccessibilityHelper.exploreState.hoveredId;
        } else {
            focusedId = viewAccessibilityHelper.exploreState.focusedId;
        }
        // Integer.MIN_VALUE stands for no virtual view.
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return viewAccessibilityHelper.createNodeInfo(focusedId);
    }

    public boolean performAction(int i, int i2, Bundle bundle) {
        int i3;
        if (!(this instanceof ViewAccessibilityHelper)) {
            return false;
        }
        ExploreState exploreState = ((ViewAccessibilityHelper) this).exploreState;
        // Virtual id -1 stands for the host view itself, so the action goes to ViewActions for the
        // host instead of being handled here.
        if (i == -1) {
            return ViewActions.performAction(exploreState.host, i2, bundle);
        }
        switch (i2) {
            case 1:
                // Input focus needs the host to hold focus or gain it, and asking for the id that
                // already has focus fails; the old id is cleared with event type 8 before the new
                // one is announced.
                if ((!exploreState.host.isFocused() && !exploreState.host.requestFocus()) || exploreState.focusedId == i) {
                    return false;
                }
                i3 = exploreState.focusedId;
                if (i3 != Integer.MIN_VALUE) {
                    exploreState.focusedId = Integer.MIN_VALUE;
                    exploreState.sendEvent(i3, 8);
                }
                // This check comes after the old focus is cleared, so asking for MIN_VALUE drops
                // the current focus yet still returns false.
                if (i == Integer.MIN_VALUE) {
                    return false;
                }
                exploreState.focusedId = i;
                exploreState.sendEvent(i, 8);
                return true;
            case 2:
                if (exploreState.focusedId != i) {
                    return false;
                }
                exploreState.focusedId = Integer.MIN_VALUE;
                exploreState.sendEvent(i, 8);
                return true;
            case 64:
                // Accessibility focus needs the manager enabled with touch exploration on. The old
                // hovered id is cleared with event 65536 before the new one is announced with
                // 32768, and invalidate lets the host redraw each change.
                if (!exploreState.manager.isEnabled() || !exploreState.manager.isTouchExplorationEnabled() || exploreState.hoveredId == i) {
                    return false;
                }
                i3 = exploreState.hoveredId;
                if (i3 != Integer.MIN_VALUE) {
                    exploreState.hoveredId = Integer.MIN_VALUE;
                    exploreState.host.invalidate();
                    exploreState.sendEvent(i3, 65536);
                }
                exploreState.hoveredId = i;
                exploreState.host.invalidate();
                exploreState.sendEvent(i, 32768);
                return true;
            case 128:
                // Only the id that holds accessibility focus can clear it.
                if (exploreState.hoveredId != i) {
                    return false;
                }
                exploreState.hoveredId = Integer.MIN_VALUE;
                exploreState.host.invalidate();
                exploreState.sendEvent(i, 65536);
                return true;
            default:
                return false;
        }
    }
}
