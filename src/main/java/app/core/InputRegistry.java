/*
 * Holds three untyped lists (inputs, outputs and sinks) plus a static helper that unlinks one
 * graph node from another. The helper throws as soon as either side of the link is missing.
 */
package app.core;

import java.util.ArrayList;
import java.util.Map;

public final class InputRegistry {
    public final ArrayList inputs = new ArrayList();
    public final ArrayList outputs = new ArrayList();
    public final ArrayList sinks = new ArrayList();

    /**
     * Removes the link in two steps: first input from node's inputs, then the name entry from
     * input's outputsByName. If the second step throws, the first removal has already happened.
     */
    public static void removeInput(GraphNode node, GraphNode input, String name) {
        if (!node.inputs.remove(input)) {
            throw new RuntimeException("Tried to remove non-existent input!");
        }
        Map outputsByName = input.outputsByName;
        if (outputsByName == null || outputsByName.remove(name) == null) {
            throw new RuntimeException("Tried to remove non-existent input with name: " + name);
        }
    }
}
