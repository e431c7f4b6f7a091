package app.core;

import android.content.Context;

/**
 * The client of the device service API that command 145 starts.
 */
public final class ApiClient extends ApiClientBase {
    public static final ApiKey KEY = new ApiKey("client_api");

    public ApiClient(Context context) {
        super(context, KEY);
    }
}
