package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The extra parameters a screen's upload command gives (and the timestamps it asked for), sent
 * with each request of that upload.
 */
public final class ExtraParamsProvider {
    public final UploadService service;
    public final String uploadKey;
    public final UploadOptions options;
    public final NetworkProvider network;
    public final AccessTokenProvider tokenProvider;
    public final Map params;

    public ExtraParamsProvider(UploadService service, String uploadKey, UploadOptions options, NetworkProvider network,
            AccessTokenProvider tokenProvider, Map params) {
        this.service = service;
        this.uploadKey = uploadKey;
        this.options = options;
        this.network = network;
        this.tokenProvider = tokenProvider;
        this.params = new HashMap(params);
    }

    /** The parameters, as names and string values. */
    public final Map<String, String> getParams() {
        Map<String, String> out = new HashMap<>();
        for (Object entry : this.params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            out.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return Collections.unmodifiableMap(out);
    }
}
