package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Announces a photo the app saved so the device's media scanner (and gallery) picks it up.
 */
public final class DiskHelper {
    private DiskHelper() {
    }

    /** location is a file path or a content URI; size is its length, or -1 when unknown. */
    public static void recordSaved(Context context, long size, String location) {
        Uri uri = location.contains("://") ? Uri.parse(location) : Uri.fromFile(new File(location));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(intent);
        AppLogger.logError("DiskHelper", "saved media " + location + " (" + size + " bytes)");
    }
}
