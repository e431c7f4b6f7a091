package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker of the single-photo (or video) command once storage may be read; its
 * result comes back to the activity under REQUEST_CODE. Without the permission the command's
 * failure event is posted.
 */
public final class LaunchPickerTask {
    /** The request code the picked photo or video comes back under. */
    public static final int REQUEST_CODE = 1;

    public final AppContext container;
    public final Intent intent;
    public final boolean isVideo;

    public LaunchPickerTask(AppContext container, Intent intent, boolean isVideo) {
        this.container = container;
        this.intent = intent;
        this.isVideo = isVideo;
    }

    public void onPermissionResult(boolean granted) {
        if (!granted || container.getActivity() == null) {
            if (container.pickerFailureEvent != null) {
                container.sender.eventQueue.enqueueWithId(container.pickerFailureEvent);
            }
            return;
        }
        Activity activity = container.getActivity().getHostActivity();
        ActivityLauncher.forMedia().startForResult(intent, REQUEST_CODE, activity);
    }
}
