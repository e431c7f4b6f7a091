/*
 * Runs in the background to decode the image at a path with the preview's current rotation. It
 * shrinks the result when either side is 4096 pixels or more, then posts it to the main thread as
 * an ApplyBitmapTask. A failed decode still posts a task, carrying null.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.litf.photo.PreviewActivity;

public final class LoadBitmapTask extends NamedTask {
	public static final String __redex_internal_original_name = "com.facebook.litf.photo.PreviewActivity$3";
	public final PreviewActivity activity;
	public final Context context;
	public final String path;

	public LoadBitmapTask(final PreviewActivity activity, final Context context, final String path) {
		super("PreviewActivity", "getBitmapFromPath");
		this.activity = activity;
		this.context = context;
		this.path = path;
	}

	@Override
	public final void run() {
		final Context context = this.context;
		final String path = this.path;
		final int rotateDegree = this.activity.userRotateDegree;
		final Bitmap loadedBitmap = BitmapScaler.getBitmapFromPath(path, new EventBuilder("ema_launch_preview"), context, rotateDegree);
		Bitmap scaledBitmap;
		if (loadedBitmap == null) {
			scaledBitmap = null;
		} else {
			// shrink by the number of 2048px blocks along the larger side
			final int heightFactor = loadedBitmap.getHeight() >> 11;
			final int widthFactor = loadedBitmap.getWidth() >> 11;
			// The divisor is the larger factor, used only when one factor exceeds 1. For example,
			// 5000 wide by 3000 high gives factors 2 and 1, so the divisor is 2 and the result is
			// 2500x1500. At 4000x4000 both factors are 1 and the size is kept.
			final int divisor = heightFactor > 1 || widthFactor > 1 ? (heightFactor <= widthFactor ? widthFactor : heightFactor) : 1;
			final int scaledHeight = loadedBitmap.getHeight() / divisor;
			final int scaledWidth = loadedBitmap.getWidth() / divisor;
			try {
				scaledBitmap = Bitmap.createScaledBitmap(loadedBitmap, scaledWidth, scaledHeight, false);
			}
			catch (IllegalArgumentException e) {
				// If scaling fails, the full-size bitmap is used instead of giving up.
				scaledBitmap = loadedBitmap;
			}
			catch (OutOfMemoryError e) {
				ErrorReporter.instance.report((short)277, null, e);
				scaledBitmap = loadedBitmap;
			}
			// createScaledBitmap can return its input when the size is unchanged, so the source is
			// recycled only when a new bitmap was made.
			if (scaledBitmap != loadedBitmap) {
				loadedBitmap.recycle();
			}
		}
		ApplyBitmapTask applyTask = new ApplyBitmapTask(this, scaledBitmap);
		Dispatcher.mainThread.post(applyTask);
	}
}
