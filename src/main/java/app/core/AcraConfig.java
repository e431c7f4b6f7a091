package app.core;

import java.io.Closeable;
import java.io.IOException;

/**
 * Where crash reports go: the report host the gateway points them at (kept in the file
 * report_host.txt) and whether its certificate is checked (the file skip_cert_checks.txt exists
 * when not). The files are read back when the settings are first used.
 */
public final class AcraConfig {
    public static final ContextWrapperProvider contextProvider = new ContextWrapperProvider(AppContextProvider.getContext());
    public static final Settings settings = Settings.load();

    private AcraConfig() {
    }

    /** Closes c, ignoring a failure to close; null is ignored. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            Log2.warn("ACRA", e, "close failed");
        }
    }

    /** The report host and the certificate check setting. */
    public static final class Settings {
        private volatile String host;
        public volatile boolean skipSslCerts;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        static Settings load() {
            Settings settings = new Settings();
            android.content.Context context = contextProvider.context;
            if (context == null) {
                return settings;
            }
            java.io.File hostFile = context.getFileStreamPath("report_host.txt");
            if (hostFile.exists()) {
                try {
                    String host = new String(java.nio.file.Files.readAllBytes(hostFile.toPath()), "UTF-8").trim();
                    settings.host = host.isEmpty() ? null : host;
                } catch (IOException e) {
                    Log2.warn("ACRA", e, "could not read host file");
                }
            }
            settings.skipSslCerts = context.getFileStreamPath("skip_cert_checks.txt").exists();
            return settings;
        }
    }
}
