package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.litf.FBLiteMainActivity;

/**
 * The answer to a picker camera tile's permission request: when granted, the camera opens for a
 * photo (kind ZERO) or a video (kind ONE), its result going to the activity showing the picker.
 */
public final class CameraPermissionCallback {
    /** Request codes of the capture results. */
    public static final int REQUEST_PHOTO = 3;
    public static final int REQUEST_VIDEO = 4;

    public final MediaPickerAdapter holder;
    public final Integer kind;
    /** Where the photo is written, for the result handler. */
    public Uri outputUri;

    public CameraPermissionCallback(MediaPickerAdapter holder, Integer kind) {
        this.holder = holder;
        this.kind = kind;
    }

    public final void onPermissionResult(boolean granted) {
        FBLiteMainActivity main = AppContext.instance.getMainActivity();
        if (!granted || main == null) {
            return;
        }
        Activity activity = main.getHostActivity();
        boolean video = this.kind == ActionType.ONE;
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        if (!video) {
            this.outputUri = BitmapScaler.getOutputTarget(this.holder.getContext(), true);
            if (this.outputUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, this.outputUri);
            }
        }
        ActivityLauncher.getInstance().startActivityForResult(intent, video ? REQUEST_VIDEO : REQUEST_PHOTO, activity);
    }
}
