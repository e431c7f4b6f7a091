package app.core;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Build;

/**
 * Whether this device can transcode videos (a hardware H.264 encoder behind MediaCodec) and
 * whether a given video is one it can read.
 */
public final class TranscodeSupport {
    private static volatile Boolean supported;

    private TranscodeSupport() {
    }

    /** True when the device has an H.264 encoder (checked once). */
    public static boolean isSupported() {
        Boolean known = supported;
        if (known == null) {
            boolean found = false;
            if (Build.VERSION.SDK_INT >= 18) {
                try {
                    for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                        if (!info.isEncoder()) {
                            continue;
                        }
                        for (String type : info.getSupportedTypes()) {
                            if ("video/avc".equalsIgnoreCase(type)) {
                                found = true;
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    found = false;
                }
            }
            known = found;
            supported = known;
        }
        return known;
    }

    /** True when the video at uri can be read and has a video track of known size. */
    public static boolean isTranscodable(Context context, Uri uri) {
        try {
            VideoMetadata metadata = new VideoMetadataExtractor(context).extract(uri);
            return metadata.width > 0 && metadata.height > 0 && metadata.format != null && metadata.format.startsWith("video/");
        } catch (RuntimeException e) {
            return false;
        }
    }
}
