package app.core;

/**
 * Names of a video's streaming format as its view keeps it (formatSource): START for a
 * progressive file, ERROR for a live stream.
 */
public final class StreamingFormats {
    private StreamingFormats() {
    }

    public static String format(Integer formatSource) {
        if (formatSource == AdvertisingOptOutStatus.START) {
            return "progressive";
        }
        if (formatSource == AdvertisingOptOutStatus.ERROR) {
            return "live";
        }
        return "unknown";
    }
}
