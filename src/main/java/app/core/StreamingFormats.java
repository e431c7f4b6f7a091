package app.core;

/**
 * Names of a video's streaming format as its view keeps it (formatSource): START for a
 * progressive file, ERROR for a live stream.
 */
public final class StreamingFormats {
    private StreamingFormats() {
    }

    public static String format(Integer formatSource) {
        if (formatSource == StatusTokens.START) {
            return "progressive";
        }
        if (formatSource == StatusTokens.ERROR) {
            return "live";
        }
        return "unknown";
    }
}
