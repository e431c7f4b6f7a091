package core;

/**
 * Records the heap limit in force once start-up has tried to lift it.
 */
public final class HeapExpansion {
    public static volatile long maxHeapBytes = -1L;

    private HeapExpansion() {
    }

    public static void run() {
        maxHeapBytes = Runtime.getRuntime().maxMemory();
    }
}
