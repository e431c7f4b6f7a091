package app.core;

import java.util.Map;
import java.util.UUID;

/**
 * One upload to the upload service: the media file, the service, the options the command set, and
 * the callback that tells the screen the outcome. uploadKey names the upload in the service's url,
 * in the reliability log and in the video session key.
 */
public final class UploadJob {
    public final Integer product;
    public final String name;
    public final Integer mediaType;
    public final String filePath;
    public final String serviceName;
    public final short requestId;
    public final long mediaId;
    public final String uploadKey = UUID.randomUUID().toString();
    /** Where the media came from; a screen's upload command does not say, so it stays unknown. */
    public UploadSource source = UploadSource.UNKNOWN;
    public Integer retryCount;
    public Boolean useChunking;
    public Map extraParams;
    public UploadResultCallback callback;

    public UploadJob(Integer product, String name, Integer mediaType, String filePath, String serviceName,
            short requestId, long mediaId) {
        this.product = product;
        this.name = name;
        this.mediaType = mediaType;
        this.filePath = filePath;
        this.serviceName = serviceName;
        this.requestId = requestId;
        this.mediaId = mediaId;
    }
}
