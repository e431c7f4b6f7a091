package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A component inflated from a Bloks description (BloksDecoder): a container of its type with
 * attributes by name. An attribute set on the client (setAttrClientState) overrides the one the
 * description set; an attribute bound to an expression is evaluated again on each reflow, with
 * the component as argument 0. The numeric attributes x, y, width and height also place it.
 */
public class BloksComponent extends ComponentTree2 implements MComponentChild {
    /** The component type named in its description. */
    public String type;
    public final Map<String, Object> attrs = new HashMap<>();
    public final Map<String, Object> clientState = new HashMap<>();
    /** Attributes whose value is an expression, evaluated again on reflow. */
    public final Map<String, BloksExpression> bindings = new HashMap<>();

    public Object getAttr(String name) {
        if (clientState.containsKey(name)) {
            return clientState.get(name);
        }
        return attrs.get(name);
    }

    public void setAttr(String name, Object value) {
        attrs.put(name, value);
        place(name, value);
        markChanged();
    }

    public void setAttrClientState(String name, Object value) {
        clientState.put(name, value);
        place(name, value);
        markChanged();
    }

    private void place(String name, Object value) {
        if (!(value instanceof Number)) {
            return;
        }
        short v = ((Number) value).shortValue();
        switch (name) {
            case "x":
                x = v;
                break;
            case "y":
                y = v;
                break;
            case "width":
                width = v;
                break;
            case "height":
                height = v;
                break;
            default:
                break;
        }
    }

    /** Evaluates every bound attribute again with evaluator and stores the results. */
    public void reflow(BloksEvaluator evaluator) {
        for (Map.Entry<String, BloksExpression> binding : bindings.entrySet()) {
            ArgBuilder args = new ArgBuilder();
            ArgBuilder.put(args, 0, this, true);
            BloksValue value = evaluator.evaluateInScope(binding.getValue(), new ArgList(args.values));
            setAttr(binding.getKey(), BloksHelpers.toAttrValue(value));
        }
    }

    @Override
    public MComponentChild getParent() {
        return parent instanceof MComponentChild ? (MComponentChild) parent : null;
    }

    /** The child components in order. */
    public final List<RecordData> children() {
        return getChildren();
    }
}
