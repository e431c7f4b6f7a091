package app.core;

/**
 * What transcoding a given video with a preset would produce: params holds the output size and
 * bit rate, scaled down from the source only.
 */
public final class TranscodePlan {
    /** Output parameters: width, height, bit rate, and the length of the video they apply to. */
    public static final class Params {
        public final int width;
        public final int height;
        public final int bitrate;
        public final long durationMs;

        public Params(int width, int height, int bitrate, long durationMs) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
            this.durationMs = durationMs;
        }
    }

    public final TranscodePreset preset;
    public final Params params;

    public TranscodePlan(TranscodePreset preset, Params params) {
        this.preset = preset;
        this.params = params;
    }

    public static TranscodePlan create(VideoMetadata metadata, TranscodePreset preset) {
        int width = metadata.width;
        int height = metadata.height;
        int longer = Math.max(width, height);
        if (longer > preset.maxSide && longer > 0) {
            float factor = (float) preset.maxSide / longer;
            // Even sizes, as video encoders need them.
            width = Math.round(width * factor) & ~1;
            height = Math.round(height * factor) & ~1;
        }
        int bitrate = metadata.bitrate > 0 ? Math.min(metadata.bitrate, preset.bitrate) : preset.bitrate;
        return new TranscodePlan(preset, new Params(width, height, bitrate, metadata.durationMs));
    }
}
