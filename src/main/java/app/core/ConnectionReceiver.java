package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a connection config's switch broadcast (getAction()): a trusted host in the "host"
 * extra, with its "analytics_endpoint", becomes the config's host and is saved for the next start.
 */
public final class ConnectionReceiver extends BroadcastReceiver {
    public final ConnectionConfig config;

    public ConnectionReceiver(ConnectionConfig config) {
        this.config = config;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !config.getAction().equals(intent.getAction())) {
            return;
        }
        String host = intent.getStringExtra("host");
        String analyticsEndpoint = intent.getStringExtra("analytics_endpoint");
        if (!config.isTrustedHost(host)) {
            Log2.warn(config.getPrefsName(), "Ignoring untrusted host " + host);
            return;
        }
        config.host = host;
        config.analyticsEndpoint = analyticsEndpoint;
        config.saveLastHost(host, analyticsEndpoint);
    }
}
