package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of a screen as the gateway sends it: the fields RecordDecoder reads (each behind a
 * presence bit), the hooks it calls before overwriting some of them, and the record's place
 * among its parent's children. Values not sent keep the defaults the decoder resets them to.
 */
public abstract class RecordData extends CacheEntry {
    public static final byte DEFAULT_kind = 127;
    public static final float DEFAULT_opacity = 10.0f;
    public static final float DEFAULT_scale = 0.5f;
    public static final short DEFAULT_maxHits = 10000;
    public static final byte DEFAULT_quality = 4;
    public static final byte DEFAULT_variant = 1;
    public static final byte DEFAULT_mode = 7;
    public static final short DEFAULT_groupId = -1;
    public static final short DEFAULT_ordinal = -1;
    public static final short DEFAULT_sx = -1;
    public static final short DEFAULT_sy = -1;

    public byte anchorX;
    public byte anchorY;
    public boolean anchored;
    public boolean attached;
    public byte bitA;
    public byte bitB;
    public Bounds bounds;
    public String caption;
    public boolean collidable;
    public int count;
    public short depth;
    public String description;
    public boolean disabled;
    public int divisor;
    public boolean draggable;
    public boolean enabled;
    public int extent;
    public byte extra;
    public boolean fixed;
    public boolean frozen;
    public int gap;
    public boolean glowing;
    public short groupId = DEFAULT_groupId;
    public short height;
    public byte hi;
    public boolean hidden;
    public boolean highlighted;
    public long id;
    public int index;
    public String key;

    /** The record's key is the field-ref key it shows the value of. */
    @Override
    public String getKey() {
        return key;
    }
    public byte kind = DEFAULT_kind;
    public String label;
    public short layer;
    public byte level;
    public short lineHeight;
    public short lineWidth;
    public boolean linked;
    public byte lo;
    public boolean locked;
    public boolean looping;
    public short margin;
    public byte mask;
    public short maxHits = DEFAULT_maxHits;
    public RecordMetrics metrics;
    public byte mid;
    public short minLevel;
    public byte mode = DEFAULT_mode;
    public boolean named;
    public byte offset;
    public float opacity = DEFAULT_opacity;
    public short ordinal = DEFAULT_ordinal;
    public byte originX;
    public byte originY;
    public String owner;
    public short padding;
    public boolean pinned;
    public boolean playable;
    public int priority;
    public byte quality = DEFAULT_quality;
    public int rank;
    public boolean resizable;
    public boolean rotatable;
    public short rowSpan;
    public float scale = DEFAULT_scale;
    public boolean selectable;
    public long serial;
    public byte shape;
    public short shortIndex;
    public boolean silent;
    public boolean solid;
    public short sortKey;
    public int spacing;
    public int span;
    public int stride;
    public String subtitle;
    public short sx = DEFAULT_sx;
    public short sy = DEFAULT_sy;
    public String tag;
    public byte tail;
    public short tileX;
    public short tileY;
    public long timestamp;
    public String title;
    public boolean transparent;
    public byte variant = DEFAULT_variant;
    public boolean vertical;
    public boolean visible;
    public double weight;
    public short width;
    public short x;
    public short y;
    public short zOrder;
    public byte alignment;
    public short step;

    /**
     * Values a local change overwrote, keyed by property number, so a clear can put the server's
     * value back; null when nothing is saved.
     */
    public Map<Integer, Object> extras;

    /** Saves value under key unless a value is saved there already (the first one is the server's). */
    public final void putExtra(int key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        if (!extras.containsKey(key)) {
            extras.put(key, value);
        }
    }

    /**
     * The value of the public field called name, boxed in its own type; subclasses answer for the
     * names they keep under another encoding before they fall through to here.
     */
    public Object getPropertyValue(String name) {
        Field field = findField(name);
        try {
            return field.get(this);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    /** Sets the public field called name; numbers are narrowed to the field's type. */
    public void setPropertyValue(String name, Object value) {
        Field field = findField(name);
        Class<?> type = field.getType();
        try {
            if (value instanceof Number) {
                Number n = (Number) value;
                if (type == byte.class) {
                    field.setByte(this, n.byteValue());
                } else if (type == short.class) {
                    field.setShort(this, n.shortValue());
                } else if (type == int.class) {
                    field.setInt(this, n.intValue());
                } else if (type == long.class) {
                    field.setLong(this, n.longValue());
                } else if (type == float.class) {
                    field.setFloat(this, n.floatValue());
                } else if (type == double.class) {
                    field.setDouble(this, n.doubleValue());
                } else {
                    field.set(this, value);
                }
            } else {
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(name, e);
        }
        markChanged();
    }

    /** Template option called name: the field of that name. */
    public Object getOption(String name) {
        return getPropertyValue(name);
    }

    public void setOption(String name, Object value) {
        setPropertyValue(name, value);
    }

    /** A local (client-side) change of a string-valued property; plain fields are just set. */
    public void setStringProperty(String name, Object value) {
        setPropertyValue(name, value);
    }

    /** A local (client-side) change of a short-valued property; plain fields are just set. */
    public void setShortProperty(String name, Object value) {
        setPropertyValue(name, value);
    }

    private Field findField(String name) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // not declared at this level; look in the superclass
            }
        }
        throw new IllegalArgumentException("Unknown property: " + name);
    }

    /** Count of overwrites announced through the prepare hooks since the last layout. */
    public int pendingChanges;

    private static final List<RecordData> NO_CHILDREN = new ArrayList<>(0);

    public Bounds getBounds() {
        return bounds;
    }

    public void setAlignment(byte alignment) {
        this.alignment = alignment;
        markChanged();
    }

    public void setStep(short step) {
        this.step = step;
        markChanged();
    }

    /** Marks the record for a new layout and draw. */
    public void invalidate() {
        markChanged();
    }

    /** Marks this record and its parents as needing a new layout. */
    public final void markChanged() {
        for (RecordData r = this; r != null; r = r.parent) {
            r.pendingChanges++;
        }
    }

    // Each prepare hook runs right before the decoder overwrites the named field; a changed
    // value changes the layout, so the record is marked for relayout.
    public void prepareCount() { markChanged(); }
    public void prepareExtent() { markChanged(); }
    public void prepareHidden() { markChanged(); }
    public void prepareId() { markChanged(); }
    public void prepareIndex() { markChanged(); }
    public void prepareKind() { markChanged(); }
    public void prepareLocked() { markChanged(); }
    public void prepareOpacity() { markChanged(); }
    public void prepareScale() { markChanged(); }
    public void prepareShortIndex() { markChanged(); }
    public void prepareSpacing() { markChanged(); }
    public void prepareVisible() { markChanged(); }
    public void prepareWeight() { markChanged(); }

    /** Children of this record; a leaf has none. */
    public List<RecordData> getChildren() {
        return NO_CHILDREN;
    }

    public int getLeft() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Space kept above the record in a list: its margin. */
    public int getLeadingSpace() {
        return margin;
    }

    /** Space kept below the record in a list: its padding. */
    public int getTrailingSpace() {
        return padding;
    }

    /** Distance from the top to the text baseline: the line height when set, the height otherwise. */
    public int getBaseline() {
        return lineHeight > 0 ? lineHeight : height;
    }

    @Override
    public boolean isFocusable() {
        return visible && !hidden && !disabled && (selectable || enabled);
    }

    /** Puts every decoded field back to the value a record has before its first decode. */
    public void reset() {
        kind = DEFAULT_kind; opacity = DEFAULT_opacity; scale = DEFAULT_scale; maxHits = DEFAULT_maxHits;
        quality = DEFAULT_quality; variant = DEFAULT_variant; mode = DEFAULT_mode; groupId = DEFAULT_groupId;
        ordinal = DEFAULT_ordinal; sx = DEFAULT_sx; sy = DEFAULT_sy;
        timestamp = 0L; label = null; metrics = null; bounds = null; tag = null; title = null; subtitle = null;
        description = null; owner = null; key = null; caption = null;
        x = 0; y = 0; width = 0; height = 0; margin = 0; padding = 0; lineHeight = 0; lineWidth = 0;
        markChanged();
    }

    // ---- the node as the screen's commands and tree walkers see it ----

    /** The toggle state commands set (-1 off, 0 neutral, 1 on, or a value). */
    public int componentState;
    /** Whether the next state change is animated. */
    public boolean stateAnimated = true;
    /** Room kept below the record for the soft keyboard. */
    public int keyboardInset;
    /** How far an anchor moved the record vertically. */
    public int anchorOffset;

    @Override
    public short getId() {
        return (short) id;
    }

    @Override
    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted;
            markChanged();
        }
    }

    /** Whether the record takes no input. */
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    @Override
    public void setVisible(boolean visible) {
        if (hidden == visible) {
            this.hidden = !visible;
            this.visible = visible;
            markChanged();
        }
    }

    @Override
    public int getState() {
        return componentState;
    }

    @Override
    public void setState(int state) {
        componentState = state;
        markChanged();
    }

    @Override
    public void setStateAnimated(boolean animated) {
        stateAnimated = animated;
    }

    /** A plain record carries no tap command; components override this. */
    @Override
    public short getActionId() {
        return 0;
    }

    @Override
    public void setKeyboardInset(int inset) {
        keyboardInset = inset;
        markChanged();
    }

    @Override
    public int getTop() {
        return y;
    }

    @Override
    public void setTop(int top) {
        y = (short) top;
        markChanged();
    }

    @Override
    public void setLeft(int left) {
        x = (short) left;
        markChanged();
    }

    public void setWidth(int width) {
        this.width = (short) width;
        markChanged();
    }

    public void setHeight(int height) {
        this.height = (short) height;
        markChanged();
    }

    @Override
    public int getOffsetY() {
        return y;
    }

    @Override
    public void setOffsetY(int offsetY) {
        setTop(offsetY);
    }

    @Override
    public void setAnchorOffset(int offset) {
        anchorOffset = offset;
    }

    /**
     * Left edge on the screen: the container's content left less its horizontal scroll, plus x.
     */
    @Override
    public int getContentLeft() {
        ComponentTree2 p = parent;
        return p == null ? x : p.getContentLeft() - p.scrollX + x;
    }

    /**
     * Top edge on the screen, shifted by the container's scroll. A screen's own children sit at
     * the screen's top plus their y; a container stacks its children top to bottom (each after
     * the previous one's height and trailing space), the way it renders them.
     */
    @Override
    public int getContentTop() {
        ComponentTree2 p = parent;
        if (p == null) {
            return y;
        }
        int top = p.getContentTop() - p.scrollY;
        if (!(p instanceof ScreenBase)) {
            for (RecordData sibling : p.getItems()) {
                if (sibling == this) {
                    break;
                }
                top += sibling.getTrailingSpace() + sibling.getHeight();
            }
        }
        return top + y;
    }

    /** The top, pushed down to where the containers above start showing it. */
    @Override
    public int getVisibleTop() {
        int top = getContentTop();
        ComponentTree2 p = parent;
        return p == null ? top : Math.max(top, p.getVisibleTop());
    }

    /** The bottom, cut where the containers above stop showing it. */
    @Override
    public int getVisibleBottom() {
        int bottom = getContentTop() + getHeight();
        ComponentTree2 p = parent;
        return p == null ? bottom : Math.min(bottom, p.getVisibleBottom());
    }

    /** The interaction id of the last infobank update this record was told about. */
    public int infobankInteractionId = -1;

    /**
     * An infobank this record subscribes to changed in the interaction with the id: the record
     * remembers it and is laid out and drawn again with the new data.
     */
    public void onInfobankUpdate(int interactionId) {
        infobankInteractionId = interactionId;
        markChanged();
    }

    /** The screen this record is shown in: the root of its parent chain when that is a screen. */
    public com.brileza.common.xmob.ui.MScreen getScreen() {
        CacheEntry node = this;
        while (node.getParentNode() != null) {
            node = node.getParentNode();
        }
        return node instanceof com.brileza.common.xmob.ui.MScreen ? (com.brileza.common.xmob.ui.MScreen) node : null;
    }

    /**
     * Runs a command with this record as its source on the screen it is shown in; a screen runs
     * it itself. False when the record is on no screen.
     */
    public boolean performCommand(int commandType, byte[] commandArg, CacheEntry source) {
        com.brileza.common.xmob.ui.MScreen screen = getScreen();
        return screen != null && screen.performCommand(commandType, commandArg, source != null ? source : this);
    }
}
