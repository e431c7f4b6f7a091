package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * The accessibility helper of one host view: builds virtual nodes from its ExploreState and
 * installs its platform node provider on the host.
 */
public class ViewAccessibilityHelper extends AccessibilityHelper {
    public final ExploreState exploreState;

    public ViewAccessibilityHelper(View host, ComponentContainer root) {
        super();
        this.exploreState = new ExploreState(host, root);
    }

    /** The platform provider, or null below API 16. */
    public AccessibilityNodeProvider getNodeProvider() {
        return this.impl instanceof AccessibilityNodeProvider ? (AccessibilityNodeProvider) this.impl : null;
    }

    /** Makes the host answer accessibility services with this helper's virtual views. */
    public void attach() {
        this.exploreState.host.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
                return getNodeProvider();
            }
        });
    }
}
