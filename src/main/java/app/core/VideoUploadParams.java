package app.core;

import java.util.Map;

/**
 * The parameters describing a video to upload (UploadParamsUtil.buildVideoParams) and the monitor
 * that follows its upload.
 */
public final class VideoUploadParams {
    public final Map params;
    public final UploadMonitor monitor;

    public VideoUploadParams(Map params, UploadMonitor monitor) {
        this.params = params;
        this.monitor = monitor;
    }
}
