package app.core;

/**
 * The root of an inflated Bloks tree: the component that is laid out as a whole
 * (LayoutRunner.layoutTree), keeping the result in layoutNode.
 */
public class MComponent extends BloksComponent {
}
