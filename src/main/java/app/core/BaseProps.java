package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A shown component: a screen record with its place (x, y, width and height in cells), a
 * findComponent lookup by id, state properties read and written by name, and a render step
 * that draws it into a render context at an offset.
 */
public abstract class BaseProps extends RecordData {
    /**
     * The mode group this component is an option of (set by ModeComponentGroup). It hides the
     * record's decoded owner string, which RecordData.owner keeps.
     */
    public StatefulComponentBase owner;

    /** State properties that no subclass keeps in a field of its own. */
    private final Map<String, Object> stateProperties = new HashMap<>();

    protected BaseProps() {
        this(0, 0, 1, 1);
    }

    protected BaseProps(int x, int y, int width, int height) {
        this.x = (short) x;
        this.y = (short) y;
        this.width = (short) width;
        this.height = (short) height;
    }

    /**
     * The id of the native view drawn for this component (its view is tagged with the id as a
     * string), 0 while none is.
     */
    public int nativeId;

    public int getNativeId() {
        return nativeId;
    }

    /** This component when its id is id, else null; containers search their children. */
    public BaseProps findComponent(short id) {
        return this.id == id ? this : null;
    }

    public Object getStateProperty(String name) {
        return stateProperties.get(name);
    }

    public void setStateProperty(String name, Object value) {
        stateProperties.put(name, value);
        markChanged();
    }

    /** The commands the component carries: on its action (tap), its alternate action (long press) and by default. 0 is none. */
    public short actionCommand;
    public short alternateCommand;
    public short defaultCommand;
    /** The layout state of the scrolling container this component sits in, when it has one. */
    public ComponentLayoutState layoutState;

    public short getActionCommand() {
        return actionCommand;
    }

    /** The command a tap on the component runs: its action command. */
    @Override
    public short getActionId() {
        return actionCommand;
    }

    public short getAlternateCommand() {
        return alternateCommand;
    }

    public short getDefaultCommand() {
        return defaultCommand;
    }

    public ComponentLayoutState getLayoutState() {
        return layoutState;
    }

    /** Where this component was last placed on screen by render, for hit tests. */
    public int renderedX;
    public int renderedY;

    /**
     * Places this component at (offsetX, offsetY) of the screen; the Android views draw it, so
     * the base step only records where it went. Subclasses that draw themselves override it.
     */
    public void render(BaseRenderContext context, int offsetX, int offsetY) {
        this.renderedX = offsetX + x;
        this.renderedY = offsetY + y;
    }

    /**
     * Lays the component out in the room its container gives it: it keeps the box its record
     * gave it, cut down to the available width and height. Components that size themselves
     * override it.
     */
    public void onLayout(RenderContext context, int availableWidth, int availableHeight) {
        if (width > availableWidth) {
            setWidth(availableWidth);
        }
        if (height > availableHeight) {
            setHeight(availableHeight);
        }
    }

    /** The environment this component reports through (see ComponentEnvironment). */
    public ComponentEnvironment getHost() {
        return ComponentEnvironment.INSTANCE;
    }

    public ComponentEnvironment getOwner() {
        return ComponentEnvironment.INSTANCE;
    }

    public ComponentEnvironment getHostContext() {
        return ComponentEnvironment.INSTANCE;
    }

    public ComponentEnvironment getEnvironment() {
        return ComponentEnvironment.INSTANCE;
    }

    /** Registers with the mode sources this component follows; only mode groups follow any. */
    public void attachToModes() {
        // A plain component follows no mode source, so there is nothing to register.
    }

    /** The component became visible or hidden (reason says why); it is laid out again. */
    public void onVisibilityChanged(boolean visible, int reason) {
        this.visible = visible;
        markChanged();
    }
}
