package app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds components from a Bloks description, a map with the keys "type" (string), "id"
 * (number), "attrs" (map of attribute values; an expression value is bound and evaluated with
 * the component as argument 0), "children" (list of descriptions) and "localState" (the
 * initializer expression of a component with local state). Type "tree" makes a layout root
 * (MComponent), a localState a SpriteBase, anything else a BloksComponent.
 */
public final class BloksDecoder {
    public final EvalScope scope;

    public BloksDecoder(EvalScope scope) {
        this.scope = scope;
    }

    /** A description read from its Bloks map. */
    public static final class Node {
        public String type;
        public long id;
        public final Map<String, BloksValue> attrs = new LinkedHashMap<>();
        public final List<Node> children = new ArrayList<>();
        public String localState;
    }

    /** Reads a description; a child that is not a map throws ClassCastException. */
    public static Node parseNode(Map map) {
        Node node = new Node();
        Object type = map.get(BloksValues.wrap("type"));
        node.type = type == null ? "" : (String) BloksValues.unwrapValue((BloksValue) type);
        Object id = map.get(BloksValues.wrap("id"));
        if (id instanceof NumberValue) {
            node.id = ((NumberValue) id).longValue();
        }
        Object attrs = map.get(BloksValues.wrap("attrs"));
        if (attrs != null && attrs != NullValue.INSTANCE) {
            for (Object o : ((Map) BloksValues.unwrap((BloksValue) attrs)).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                node.attrs.put((String) BloksValues.unwrapValue((BloksValue) e.getKey()), (BloksValue) e.getValue());
            }
        }
        Object children = map.get(BloksValues.wrap("children"));
        if (children != null && children != NullValue.INSTANCE) {
            for (Object child : BloksValues.unwrapList((BloksValue) children)) {
                node.children.add(parseNode((Map) BloksValues.unwrap((BloksValue) child)));
            }
        }
        Object localState = map.get(BloksValues.wrap("localState"));
        if (localState != null && localState != NullValue.INSTANCE) {
            node.localState = (String) BloksValues.unwrapValue((BloksValue) localState);
        }
        return node;
    }

    /** Builds the component of node and its children. */
    public BaseProps inflate(Node node) {
        BloksComponent component;
        if (node.localState != null) {
            SpriteBase sprite = new SpriteBase();
            sprite.componentId = node.id;
            sprite.localStateInitializer = node.localState;
            component = sprite;
        } else if ("tree".equals(node.type)) {
            component = new MComponent();
        } else {
            component = new BloksComponent();
        }
        component.type = node.type;
        component.id = node.id;
        for (Map.Entry<String, BloksValue> attr : node.attrs.entrySet()) {
            BloksValue value = attr.getValue();
            if (value instanceof ExpressionValue) {
                component.bindings.put(attr.getKey(), ((ExpressionValue) value).expression);
            } else {
                component.setAttr(attr.getKey(), BloksHelpers.toAttrValue(value));
            }
        }
        for (Node child : node.children) {
            component.addChild(inflate(child));
        }
        if (!component.bindings.isEmpty()) {
            component.reflow(scope.evaluator);
        }
        return component;
    }
}
