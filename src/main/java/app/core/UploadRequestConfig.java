package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Everything an upload to the upload service needs besides its request: the file, the media
 * kind, the options, the token, the network and connectivity, the clock and counters, whether it
 * resumes where the service stopped, the progress listener, the store of confirmed offsets, and
 * the parameters sent with each request.
 */
public final class UploadRequestConfig {
    public final String filePath;
    public Integer mediaKind;
    public UploadOptions uploadOptions;
    public AccessTokenProvider authProvider;
    public NetworkProvider networkProvider;
    public UploadAnalytics analytics;
    public ConnectivityChecker connectivity;
    public UploadClock clock;
    /** When set, the upload first asks the service how many bytes it already has. */
    public boolean resumable;
    public UploadListener listener;
    /** Null when the cache directory could not hold one; offsets are then not kept. */
    public FileDataStore fileStore;
    public ExtraParamsProvider extraParamsProvider;
    public final Map<String, String> params = new HashMap<>();

    public UploadRequestConfig(String filePath) {
        this.filePath = filePath;
    }
}
