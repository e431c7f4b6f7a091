/*
 * Runs in the background to turn the preview's current bitmap by -90 degrees. It posts the result
 * to the main thread as an ApplyRotatedBitmapTask, which swaps the new bitmap in and recycles the
 * old one.
 */
package app.core;

import android.graphics.Bitmap;

import com.facebook.litf.photo.PreviewActivity;

public final class RotateBitmapTask extends NamedTask {
	public static final String __redex_internal_original_name = "com.facebook.litf.photo.PreviewActivity$4";
	public final PreviewActivity activity;

	public RotateBitmapTask(final PreviewActivity activity) {
		super("PreviewActivity", "rotateBitmap");
		this.activity = activity;
	}

	@Override
	public final void run() {
		Bitmap bitmapFromProvider = this.activity.bitmap;

		try {
			bitmapFromProvider = BitmapScaler.rotate(bitmapFromProvider, -90);
		}
		catch (OutOfMemoryError e) {
			// On out-of-memory the unrotated bitmap is posted, so the apply step sees the same
			// object and keeps it.
			AppLogger.error("PreviewActivity", e, "preview/out of memory while rotating the photo.");
			ErrorReporter.instance.report((short)278, null, e);
		}

		ApplyRotatedBitmapTask applyTask = new ApplyRotatedBitmapTask(this, bitmapFromProvider);
		Dispatcher.mainThread.post(applyTask);
	}
}
