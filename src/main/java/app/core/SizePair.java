package app.core;

/**
 * Two size texts reported together: first the free space, second the total size.
 */
public final class SizePair {
    public final String first;
    public final String second;

    public SizePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
