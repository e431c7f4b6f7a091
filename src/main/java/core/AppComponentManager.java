package core;

import android.content.Context;

import app.core.Log2;

import java.io.File;
import java.io.IOException;

/**
 * Records that this version's app components are set up, by writing
 * appcomponents/versions/&lt;versionCode&gt;; ClientApplication treats a start without that file as
 * a cold start.
 */
public final class AppComponentManager {
    public static volatile String lastInitReason;

    private AppComponentManager() {
    }

    public static synchronized void init(Context context, String reason) {
        lastInitReason = reason;
        File versionsDir = new File(context.getDir("appcomponents", 0), "versions");
        if (!versionsDir.isDirectory() && !versionsDir.mkdirs()) {
            Log2.logMessage("AppComponentManager", "Cannot create " + versionsDir);
            return;
        }
        File versionFile = new File(versionsDir, Integer.toString(AppVersion.getVersionCode()));
        try {
            if (!versionFile.exists() && !versionFile.createNewFile()) {
                Log2.logMessage("AppComponentManager", "Cannot create " + versionFile);
            }
        } catch (IOException e) {
            Log2.logError("AppComponentManager", e, "Cannot write " + versionFile);
        }
    }
}
