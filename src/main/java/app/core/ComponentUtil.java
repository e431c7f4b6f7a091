package app.core;

/**
 * Field copies shared by ComponentCopier's branches: the decoded record fields of a component
 * (common), those plus its drawing state (view), and those plus a container's scroll state and
 * children (container).
 */
public final class ComponentUtil {

    private ComponentUtil() {
    }

    /** Copies the decoded record fields: identity, place, size, flags and the texts. */
    public static void copyCommonProperties(RecordData copy, RecordData src) {
        copy.id = src.id;
        copy.kind = src.kind;
        copy.x = src.x;
        copy.y = src.y;
        copy.width = src.width;
        copy.height = src.height;
        copy.margin = src.margin;
        copy.padding = src.padding;
        copy.lineHeight = src.lineHeight;
        copy.lineWidth = src.lineWidth;
        copy.groupId = src.groupId;
        copy.ordinal = src.ordinal;
        copy.priority = src.priority;
        copy.hidden = src.hidden;
        copy.visible = src.visible;
        copy.enabled = src.enabled;
        copy.disabled = src.disabled;
        copy.selectable = src.selectable;
        copy.locked = src.locked;
        copy.label = src.label;
        copy.tag = src.tag;
        copy.title = src.title;
        copy.subtitle = src.subtitle;
        copy.description = src.description;
        copy.key = src.key;
        copy.caption = src.caption;
        copy.timestamp = src.timestamp;
        copy.alignment = src.alignment;
        copy.step = src.step;
        copy.weight = src.weight;
        copy.opacity = src.opacity;
        copy.scale = src.scale;
        copy.bounds = src.bounds;
        copy.metrics = src.metrics;
    }

    /** Common fields plus the drawing state: layer, z-order, anchors and the saved local values. */
    public static void copyViewProperties(RecordData copy, RecordData src) {
        copyCommonProperties(copy, src);
        copy.layer = src.layer;
        copy.zOrder = src.zOrder;
        copy.depth = src.depth;
        copy.anchorX = src.anchorX;
        copy.anchorY = src.anchorY;
        copy.originX = src.originX;
        copy.originY = src.originY;
        copy.highlighted = src.highlighted;
        copy.transparent = src.transparent;
        if (src.extras != null) {
            copy.extras = new java.util.HashMap<>(src.extras);
        }
    }

    /** View fields plus, for containers, the scroll state and the (shared) children. */
    public static void copyContainerProperties(BaseProps copy, BaseProps src) {
        copyViewProperties(copy, src);
        if (copy instanceof ComponentTree2 && src instanceof ComponentTree2) {
            ComponentTree2 to = (ComponentTree2) copy;
            ComponentTree2 from = (ComponentTree2) src;
            to.pullToRefreshSize = from.pullToRefreshSize;
            to.hScrollInitialId = from.hScrollInitialId;
            to.scrollX = from.scrollX;
            to.scrollY = from.scrollY;
            to.minScrollX = from.minScrollX;
            to.maxScrollX = from.maxScrollX;
            to.maxScrollY = from.maxScrollY;
            for (RecordData child : from.getItems()) {
                to.getItems().add(child);
            }
        }
    }
}
