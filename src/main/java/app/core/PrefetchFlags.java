package app.core;

/** The flags of one prefetch of message 272; bit 1 says a hint follows. */
public final class PrefetchFlags {
    public final int value;

    public PrefetchFlags(int value) {
        this.value = value;
    }
}
