package core;

/**
 * Profilo flags from gate 1133 (15 under the test override); bit 4 starts profiling.
 */
public final class ProfiloModularState {
    public final int flags;

    public ProfiloModularState(int flags) {
        this.flags = flags;
    }
}
