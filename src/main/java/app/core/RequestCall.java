package app.core;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The start call of the device service API: it succeeds where the device's Play services are
 * available and fails otherwise.
 */
public final class RequestCall {
    public void execute(ApiClientBase client, ResultSource source) {
        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(client.context);
        if (availability == 0) {
            source.setResult(Boolean.TRUE);
        } else {
            source.setException(new IllegalStateException(client.apiKey + " unavailable: " + availability));
        }
    }
}
