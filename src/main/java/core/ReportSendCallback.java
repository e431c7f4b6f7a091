package core;

import android.util.Log;

import java.io.File;

/**
 * Hears how each report upload went. A report the server accepted is deleted; any other outcome
 * keeps it for the next attempt.
 */
public final class ReportSendCallback {
    static final String TAG = "ReportSendCallback";

    /** responseCode is the HTTP status, or -1 when the upload failed before a response. */
    public void onReportSent(File report, int responseCode) {
        if (responseCode >= 200 && responseCode < 300) {
            if (!report.delete()) {
                Log.w(TAG, "Could not delete sent report " + report.getName());
            }
        } else {
            Log.w(TAG, "Report " + report.getName() + " not sent, status " + responseCode);
        }
    }
}
