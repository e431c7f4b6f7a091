package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What a received screen's components bring with them: the images to prefetch (layoutItems)
 * and the items to announce to accessibility.
 */
public final class ComponentItems {
    public final int screenId;
    public final List<LayoutItem> layoutItems = new ArrayList<>();
    public final List<AccessibilityItem> accessibilityItems = new ArrayList<>();

    public ComponentItems(int screenId) {
        this.screenId = screenId;
    }
}
