package app.core;

/**
 * The recent accelerometer samples of a ShakeDetector, oldest at head, with how many there are
 * and how many of them were strong.
 */
public final class ShakeWindow {
    public final NodePool pool = new NodePool();
    public SampleNode head;
    public SampleNode tail;
    public int size;
    public int shakeCount;
}
