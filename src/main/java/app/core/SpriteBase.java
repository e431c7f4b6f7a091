package app.core;

import java.util.ArrayList;

/**
 * A Bloks component with local state: a list built once from its initializer expression (the
 * first GetState with its component id builds it) and kept on it, so changes made through the
 * list persist between evaluations.
 */
public class SpriteBase extends BloksComponent {
    /** The id GetState finds this component by. */
    public long componentId;
    /** The state list, null until first read. */
    public ArrayList localState;
    /** The expression text that builds the state. */
    public String localStateInitializer;
}
