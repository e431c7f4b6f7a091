package app.core;

/**
 * The byte range of an image entry's data that holds the picture (start to end, exclusive);
 * -1 for both when the whole buffer is the picture.
 */
public final class Slot2 {
    public int start = -1;
    public int end = -1;
}
