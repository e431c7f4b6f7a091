package app.core;

/**
 * Opens systrace sections named by numeric id.
 */
public final class TraceSections {
    public static TraceSection begin(int id) {
        return new TraceSection(id);
    }
}
