package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * An image the pipeline holds: its encoded bytes, its extras and its quality; close() releases
 * the bytes.
 */
public class CloseableImage {
    private ByteSource byteSource;
    public final Map extras = new HashMap();
    public final QualityInfo qualityInfo;

    public CloseableImage(byte[] encoded, boolean fullQuality) {
        this.byteSource = encoded != null ? new ByteSource(encoded) : null;
        this.qualityInfo = new QualityInfo(fullQuality);
    }

    public synchronized ByteSource getByteSource() {
        return this.byteSource;
    }

    public Map getExtras() {
        return this.extras;
    }

    public QualityInfo getQualityInfo() {
        return this.qualityInfo;
    }

    public synchronized boolean isClosed() {
        return this.byteSource == null;
    }

    public synchronized void close() {
        this.byteSource = null;
    }

    /** Whether an image is the full-quality one or an intermediate scan. */
    public static final class QualityInfo {
        public final boolean fullQuality;

        public QualityInfo(boolean fullQuality) {
            this.fullQuality = fullQuality;
        }
    }
}
