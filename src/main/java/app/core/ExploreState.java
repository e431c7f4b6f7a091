package app.core;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility side of a host view that draws a screen's components itself: the components
 * (children of root, by id) are its virtual views, with the ids holding input focus and
 * accessibility focus (Integer.MIN_VALUE for none).
 */
public final class ExploreState {
    /** A built node of one virtual view. */
    public static final class NodeInfo {
        public final AccessibilityNodeInfo info;

        public NodeInfo(AccessibilityNodeInfo info) {
            this.info = info;
        }
    }

    public final View host;
    public final ComponentContainer root;
    public final AccessibilityManager manager;
    public int focusedId = Integer.MIN_VALUE;
    public int hoveredId = Integer.MIN_VALUE;

    public ExploreState(View host, ComponentContainer root) {
        this.host = host;
        this.root = root;
        this.manager = (AccessibilityManager) host.getContext().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
    }

    /** The node of virtual view id, or of the host (listing every component) for -1. */
    public NodeInfo createVirtualNode(int id) {
        if (id == -1) {
            AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host);
            this.host.onInitializeAccessibilityNodeInfo(info);
            for (Short childId : this.root.children.keySet()) {
                info.addChild(this.host, childId.intValue());
            }
            return new NodeInfo(info);
        }
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.host, id);
        info.setPackageName(this.host.getContext().getPackageName());
        info.setClassName(ExploreState.class.getName());
        info.setParent(this.host);
        LiteComponent component = this.root.findChild(Short.valueOf((short) id));
        if (component != null) {
            info.setText(component.text);
            Rect bounds = new Rect(component.getX(), component.getY(),
                    component.getX() + component.getWidth(), component.getY() + component.getHeight());
            info.setBoundsInParent(bounds);
            int[] location = new int[2];
            this.host.getLocationOnScreen(location);
            bounds.offset(location[0], location[1]);
            info.setBoundsInScreen(bounds);
            info.setVisibleToUser(true);
        }
        info.setFocusable(true);
        info.setFocused(this.focusedId == id);
        info.setAccessibilityFocused(this.hoveredId == id);
        info.addAction(this.focusedId == id ? AccessibilityNodeInfo.ACTION_CLEAR_FOCUS : AccessibilityNodeInfo.ACTION_FOCUS);
        info.addAction(this.hoveredId == id ? AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS : AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        return new NodeInfo(info);
    }

    /** Sends an accessibility event of eventType for virtual view id through the host's parent. */
    public boolean sendEvent(int id, int eventType) {
        if (id == Integer.MIN_VALUE || this.manager == null || !this.manager.isEnabled()) {
            return false;
        }
        ViewParent parent = this.host.getParent();
        if (parent == null) {
            return false;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(this.host.getContext().getPackageName());
        event.setSource(this.host, id);
        LiteComponent component = this.root.findChild(Short.valueOf((short) id));
        if (component != null && component.text != null) {
            event.getText().add(component.text);
        }
        return parent.requestSendAccessibilityEvent(this.host, event);
    }
}
