package app.core;

/**
 * The upload services a screen may name in its upload command. The name a command gives is matched
 * against serviceName; an unknown name falls back to the first constant.
 */
public enum UploadService {
    FACEBOOK("facebook");

    /** The name commands use, also the first path segment of the service's upload url. */
    public final String serviceName;

    UploadService(String serviceName) {
        this.serviceName = serviceName;
    }
}
