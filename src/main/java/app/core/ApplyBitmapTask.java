/*
 * Runs on the main thread after a background bitmap load. It resets the preview's user rotation,
 * stores the loaded bitmap on the preview activity, and shows it with its controls when the bitmap
 * can be drawn.
 */
package app.core;

import android.graphics.Bitmap;

public final class ApplyBitmapTask extends NamedTask {

	public static final String __redex_internal_original_name = "com.facebook.litf.photo.PreviewActivity$3$1";
	public final LoadBitmapTask owner;
	public final Bitmap bitmap;

	public ApplyBitmapTask(final LoadBitmapTask owner, final Bitmap bitmap) {
		super("PreviewActivity", "applyBitmap");
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.owner.activity.userRotateDegree = 0;
		this.owner.activity.bitmap = this.bitmap;
		Bitmap bitmap1 = this.owner.activity.bitmap;
		// A null result from a failed load is still stored on the activity, but the image view and
		// controls are left as they were.
		if (bitmap1 != null && !bitmap1.isRecycled()) {
			this.owner.activity.imageView.setImageBitmap(bitmap1);
			this.owner.activity.controlsView.setVisibility(0);
		}
	}
}
