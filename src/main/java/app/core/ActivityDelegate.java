package app.core;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * What commands do through the host activity: its Activity, and runtime permission requests
 * whose answer reaches the handler that asked.
 */
public final class ActivityDelegate {
    public final Activity activity;
    private final SparseArray<MediaPermissionHandler> pending = new SparseArray<>();
    private int nextRequestCode = 100;

    public ActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers at once when the permission is held; otherwise asks the user, and
     * onRequestPermissionsResult answers the handler.
     */
    /** Requests from the media picker's camera tiles, by request code. */
    private final SparseArray<CameraPermissionCallback> cameraPending = new SparseArray<>();

    public void requestPermission(String permission, CameraPermissionCallback callback) {
        requestPermissions(new String[]{permission}, callback);
    }

    /** Answers at once when every permission is held; otherwise asks the user for them. */
    public void requestPermissions(String[] permissions, CameraPermissionCallback callback) {
        boolean held = true;
        for (String permission : permissions) {
            held &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            callback.onPermissionResult(true);
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++;
        }
        synchronized (cameraPending) {
            cameraPending.put(requestCode, callback);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    private boolean answerCamera(int requestCode, int[] grantResults) {
        CameraPermissionCallback callback;
        synchronized (cameraPending) {
            callback = cameraPending.get(requestCode);
            cameraPending.remove(requestCode);
        }
        if (callback == null) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onPermissionResult(granted);
        return true;
    }

    public void requestPermission(String permission, MediaPermissionHandler handler) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            handler.onPermissionResult(true);
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++;
            pending.put(requestCode, handler);
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Requests of the single-photo picker command, by request code. */
    private final SparseArray<LaunchPickerTask> pickerPending = new SparseArray<>();

    /** Opens the picker at once when the permission is held; otherwise asks the user first. */
    public void requestPermission(String permission, LaunchPickerTask task) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            task.onPermissionResult(true);
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++;
        }
        synchronized (pickerPending) {
            pickerPending.put(requestCode, task);
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Called by the host activity with the user's answer. */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (answerCamera(requestCode, grantResults)) {
            return;
        }
        LaunchPickerTask pickerTask;
        synchronized (pickerPending) {
            pickerTask = pickerPending.get(requestCode);
            pickerPending.remove(requestCode);
        }
        if (pickerTask != null) {
            pickerTask.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            return;
        }
        MediaPermissionHandler handler;
        synchronized (pending) {
            handler = pending.get(requestCode);
            pending.remove(requestCode);
        }
        if (handler != null) {
            handler.onPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
