package app.core;

import android.os.AsyncTask;

import com.facebook.litf.testing.TestRun;

/**
 * Finds the host a local development server runs on: the configured local_server_ip, else the
 * test run's server host, else the loopback name. The answer is cached in
 * LocalServerFinder.cachedServer.
 */
public final class LocalServerLookupTask extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... voids) {
        String server = Config2.getString("local_server_ip", null);
        if (server == null || server.isEmpty()) {
            server = TestRun.getProperty(TestRun.SERVER_HOST);
        }
        if (server == null || server.isEmpty()) {
            server = LocalServerFinder.LOCAL_HOSTS[0];
        }
        LocalServerFinder.cachedServer = server;
        return server;
    }
}
