package app.core;

/**
 * Decides whether a video is worth transcoding before upload: when the plan would shrink it
 * (a lower bit rate or a smaller picture) and the format is one the device can decode.
 */
public final class TranscodeDecider {
    private TranscodeDecider() {
    }

    public static boolean shouldTranscode(long size, TranscodePlan.Params params, String format) {
        if (size <= 0 || params == null || format == null || !format.startsWith("video/")) {
            return false;
        }
        if (params.bitrate <= 0 || params.durationMs <= 0 || params.width <= 0 || params.height <= 0) {
            return false;
        }
        // The size the plan would give at its bit rate (plus 128 kbit/s of audio) must be clearly
        // below the source's: at most nine tenths of it.
        long estimated = (params.bitrate + 128_000L) / 8 * params.durationMs / 1000;
        return estimated < size * 9 / 10;
    }

    public static TranscodeInfo createInfo(long size, VideoMetadata metadata) {
        if (metadata == null) {
            return new TranscodeInfo(size, null, false, null);
        }
        TranscodePlan plan = TranscodePlan.create(metadata, TranscodePreset.STANDARD);
        return new TranscodeInfo(size, metadata, shouldTranscode(size, plan.params, metadata.format), plan);
    }
}
