/*
 * Named container of two lists, items and events, both starting empty and mutable.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class NodeGroup {
    public final List items = new ArrayList<>();
    public final List events = new ArrayList<>();
    public final String name;

    public NodeGroup(String name) {
        this.name = name;
    }
}
