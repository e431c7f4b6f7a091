package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of a dataflow graph: the nodes feeding it (inputs) and, by name, the nodes it feeds.
 */
public class GraphNode {
    public final List inputs = new ArrayList();
    public Map outputsByName = new HashMap();

    /** Connects input to this node, the edge named name on the input's side. */
    public void addInput(GraphNode input, String name) {
        this.inputs.add(input);
        if (input.outputsByName == null) {
            input.outputsByName = new HashMap();
        }
        input.outputsByName.put(name, this);
    }
}
