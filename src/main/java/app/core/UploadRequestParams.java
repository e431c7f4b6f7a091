package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.Map;
import java.util.Set;

/**
 * What a screen's upload-to-service command (228) asks for: the media, the service, the options
 * the command may set (a null one means the default) and the ids of the screen's components whose
 * actions run on success, progress, cancel and error.
 */
public final class UploadRequestParams {
    public final Integer product;
    public final String name;
    public final Integer mediaType;
    public final String serviceName;
    public final short requestId;
    public final long mediaId;
    public final Map extraParams;
    public final Set timestampKeys;
    public final Integer retryCount;
    public final Boolean useChunking;
    public final Integer qualityHint;
    public final short successId;
    public final short progressId;
    public final short cancelId;
    public final short errorId;
    public final short paramId;
    public final MScreen screen;

    public UploadRequestParams(Integer product, String name, Integer mediaType, String serviceName, short requestId,
            long mediaId, Map extraParams, Set timestampKeys, Integer retryCount, Boolean useChunking,
            Integer qualityHint, short successId, short progressId, short cancelId, short errorId, short paramId,
            MScreen screen) {
        this.product = product;
        this.name = name;
        this.mediaType = mediaType;
        this.serviceName = serviceName;
        this.requestId = requestId;
        this.mediaId = mediaId;
        this.extraParams = extraParams;
        this.timestampKeys = timestampKeys;
        this.retryCount = retryCount;
        this.useChunking = useChunking;
        this.qualityHint = qualityHint;
        this.successId = successId;
        this.progressId = progressId;
        this.cancelId = cancelId;
        this.errorId = errorId;
        this.paramId = paramId;
        this.screen = screen;
    }
}
