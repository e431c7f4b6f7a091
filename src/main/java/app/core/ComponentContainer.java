package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component that holds others (a form or a group): its children by id and, among them, the
 * nested containers, which findContainer can search.
 */
public class ComponentContainer extends LiteComponent {
    public final Map<Short, LiteComponent> children = new HashMap<>();
    public final List<ComponentContainer> containers = new ArrayList<>();

    public ComponentContainer(short id) {
        super(id);
    }

    public void addChild(LiteComponent child) {
        this.children.put(Short.valueOf(child.id), child);
        if (child instanceof ComponentContainer) {
            this.containers.add((ComponentContainer) child);
        }
    }

    public LiteComponent findChild(Short id) {
        return this.children.get(id);
    }

    /** This container or a nested one with the id; deep searches below the direct children. */
    public ComponentContainer findContainer(int id, boolean deep) {
        if (this.id == id) {
            return this;
        }
        for (ComponentContainer c : this.containers) {
            if (c.id == id) {
                return c;
            }
        }
        if (deep) {
            for (ComponentContainer c : this.containers) {
                ComponentContainer found = c.findContainer(id, true);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
