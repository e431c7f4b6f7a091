package app.core;

import com.facebook.litf.common.AndroidDeviceUtil;

import java.io.File;
import java.util.Objects;

/**
 * The quality media is encoded and loaded at, and two small helpers of the media upload path: the
 * clock its timestamp parameters are read from and the hash that names a file's upload session.
 */
public final class ImageQualityConfig {
    /** JPEG quality (0-100) on a device with room for full-size bitmaps. */
    public static final int DEFAULT_QUALITY = 85;
    /** JPEG quality on a low-RAM device, where big encodes and decodes are costly. */
    public static final int LOW_RAM_QUALITY = 70;

    private ImageQualityConfig() {
    }

    /** The quality (0-100) the image pipeline asks images for: lower on a low-RAM device. */
    public static int getQuality() {
        return AndroidDeviceUtil.isLowRamDevice() ? LOW_RAM_QUALITY : DEFAULT_QUALITY;
    }

    /** The JPEG quality (0-100) picked and captured photos are compressed at: the same quality. */
    public static int getJpegQuality() {
        return getQuality();
    }

    /** Now, in milliseconds since the epoch (an upload's timestamp parameters). */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A hash of the file at path that changes when the file does: of its path, size and last
     * modification, in hex. The same unchanged file gives the same upload session.
     */
    public static String fileHash(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return Integer.toHexString(Objects.hash(path, file.length(), file.lastModified()));
    }
}
