package app.core;

import android.content.Context;

/**
 * A client of a device service API: its context, the API it talks to and the manager its
 * requests are queued on.
 */
public abstract class ApiClientBase {
    public final Context context;
    public final ApiKey apiKey;
    public final ApiManager apiManager;

    protected ApiClientBase(Context context, ApiKey apiKey) {
        this.context = context;
        this.apiKey = apiKey;
        this.apiManager = ApiManager.getInstance();
    }
}
