package app.core;

/**
 * A container node of the shown component tree, known by the native id its view is tagged with.
 */
public interface ParentNode {
    int getId();
}
