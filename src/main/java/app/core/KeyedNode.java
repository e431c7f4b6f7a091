package app.core;

/**
 * A node of the shown component tree known by its record id (the id commands name it by).
 */
public interface KeyedNode {
    short getKey();
}
