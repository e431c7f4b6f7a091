package app.core;

/**
 * A node of a Bloks component tree that knows the Bloks node it sits in.
 */
public interface MComponentChild {
    /** The enclosing Bloks node, or null at the top. */
    MComponentChild getParent();
}
