package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Announces a received screen's components to accessibility: createItem makes the item a stage
 * is read out as, submit hands a screen's items over to be announced in order.
 */
public final class ScreenAccessibility {
    public final List<AccessibilityItem> announced = new ArrayList<>();

    /** The item stage is announced as: its title and message; null when it has neither. */
    public AccessibilityItem createItem(UnsupportedStage stage) {
        StringBuilder text = new StringBuilder();
        if (stage.title != null) {
            text.append(stage.title);
        }
        if (stage.message != null) {
            if (text.length() > 0) {
                text.append(". ");
            }
            text.append(stage.message);
        }
        return text.length() == 0 ? null : new AccessibilityItem(stage.id, text.toString());
    }

    public synchronized void submit(List items) {
        for (Object item : items) {
            announced.add((AccessibilityItem) item);
        }
    }
}
