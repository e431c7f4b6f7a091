package app.core;

/**
 * The image a container or a stage shows in its image area, behind its children. It is an image
 * component of its own, so the tree walkers visit it after the children (ViewTreeTraverser).
 */
public final class ImageSource extends Image {
}
