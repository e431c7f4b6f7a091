package app.core;

/**
 * An image component that shows one frame of a strip of frames.
 */
public class Sprite extends Image {
    /** The frame shown, counted from 0. */
    public int frame;
}
