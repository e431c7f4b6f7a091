package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that a call can use the camera and microphone; what is missing is asked for, and the call
 * does not start until the user grants it.
 */
public final class RtcPermissionChecker {
    public static final int REQUEST_CODE = 16;

    private RtcPermissionChecker() {
    }

    /** True when both permissions are held; otherwise asks for the missing ones and returns false. */
    public static boolean ensure(Activity activity, Config2 settings, Integer purpose) {
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
