package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A plain group of components drawn inside its box; childMap finds a child by its id.
 */
public class Group extends BaseProps {
    public List<RecordData> children = new ArrayList<>();
    public Map<Long, BaseProps> childMap = new HashMap<>();
    private final ArrayList<BaseProps> items = new ArrayList<>();

    @Override
    public List<RecordData> getChildren() {
        return children;
    }

    public List<BaseProps> getItems() {
        return items;
    }

    /** Adds item to the group, where findComponent and render reach it. */
    public void addItem(BaseProps item) {
        items.add(item);
        childMap.put(item.id, item);
        markChanged();
    }

    @Override
    public BaseProps findComponent(short id) {
        BaseProps own = super.findComponent(id);
        if (own != null) {
            return own;
        }
        for (BaseProps item : items) {
            BaseProps found = item.findComponent(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        super.render(context, offsetX, offsetY);
        if (hidden) {
            return;
        }
        for (BaseProps item : items) {
            item.render(context, renderedX, renderedY);
        }
    }
}
