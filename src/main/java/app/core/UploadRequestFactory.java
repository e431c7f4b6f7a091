package app.core;

import com.facebook.litf.testing.TestRun;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Opens the HTTP requests of one upload to the upload service. The service's address comes from
 * the app's settings ("upload_service_url"), or in a test run from the facebook.lite.UploadServiceUrl
 * property; there is no built-in address. An upload's url is that address, the service's name and
 * the upload's key; its parameters go in the query, its token in the Authorization header.
 */
public final class UploadRequestFactory {
    public static final String SETTING_KEY = "upload_service_url";
    public static final String TEST_PROPERTY = "facebook.lite.UploadServiceUrl";

    public final UploadRequestConfig config;

    public UploadRequestFactory(UploadRequestConfig config) {
        this.config = config;
    }

    /** The upload service's address from the settings, null when none is set. */
    public static String serviceAddress() {
        String address = Config2.getString(SETTING_KEY, null);
        if (address == null || address.isEmpty()) {
            address = TestRun.getProperty(TEST_PROPERTY);
        }
        return address == null || address.isEmpty() ? null : address;
    }

    /** The url of uploadKey's upload, with the config's, the extra and the request's parameters. */
    public final String urlFor(String uploadKey, Map<String, String> requestParams) throws IOException {
        String base = serviceAddress();
        if (base == null) {
            throw new IOException("No upload service address in the settings");
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        Map<String, String> query = new LinkedHashMap<>(this.config.params);
        if (this.config.extraParamsProvider != null) {
            query.putAll(this.config.extraParamsProvider.getParams());
        }
        if (requestParams != null) {
            query.putAll(requestParams);
        }
        if (this.config.mediaKind != null) {
            query.put("media_kind", String.valueOf(this.config.mediaKind));
        }
        StringBuilder url = new StringBuilder(base).append('/')
            .append(encode(this.config.uploadOptions.service.serviceName)).append('/').append(encode(uploadKey));
        char separator = '?';
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An unsent request of the given method to url, with the token and the options' timeouts. */
    public final HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setUseCaches(false);
        UploadTimeouts timeouts = this.config.uploadOptions.timeouts;
        connection.setConnectTimeout(timeouts.connectTimeoutMs);
        connection.setReadTimeout(timeouts.readTimeoutMs);
        if (this.config.authProvider != null) {
            connection.setRequestProperty("Authorization", this.config.authProvider.authorizationHeader());
        }
        return connection;
    }
}
