package app.core;

import android.Manifest;
import android.os.Build;
import android.webkit.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Media permission handler for WebView.
 */
public final class MediaPermissionHelper {

    /**
     * Handle media permission request from WebView:
     * 1. Check API level >= 21
     * 2. Check origin domain against allowed regex
     * 3. Map requested resources to Android permissions
     * 4. Verify all needed permissions granted
     * 5. Grant permissions or deny request
     */
    public static void handlePermissionRequest(PermissionRequest request) {
        // PermissionRequest exists only from API 21, so older devices deny without any checks.
        if (Build.VERSION.SDK_INT < 21) {
            request.deny();
            return;
        }

        boolean checksPassed = true;
        // Only the host is matched. String.matches must match the whole host, not just part of it.
        String origin = request.getOrigin().getHost();
        String regex = app.core.ExperimentGate.config.getString(2136);

        // With no configured pattern, every request is denied rather than matched loosely.
        if (regex == null) {
            app.core.ErrorReporter.INSTANCE.reportCode((short) 2, (short) 677);
            checksPassed = false;
        } else if (!origin.matches(regex)) {
            app.core.ErrorReporter.INSTANCE.report((short) 2, (short) 676, "Domain: " + origin + " Regex: " + regex);
            checksPassed = false;
        }

        if (checksPassed) {
            List<String> grantedResources = new ArrayList<>();
            // The label lets a missing permission skip to the next resource without granting this
            // one.
            resources:
            for (String e : request.getResources()) {
                String[] perms;
                switch (e) {
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                        perms = new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                        break;
                    case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                        perms = new String[] {Manifest.permission.CAMERA};
                        break;
                    // Resources other than audio or video capture are never granted.
                    default:
                        continue;
                }
                // A resource is granted only if every permission it needs is held
                for (String permission : perms) {
                    if (PermissionChecker.check(AppContextProvider.getContext(), permission) != 0) {
                        continue resources;
                    }
                }
                grantedResources.add(e);
            }
            // Only resources whose permissions are all held are granted. If none qualify, the
            // whole request is denied.
            if (!grantedResources.isEmpty()) {
                request.grant((String[]) grantedResources.toArray(new String[0]));
                return;
            }
        }
        request.deny();
    }
}
