/*
 * Runs on the main thread to swap in the bitmap made by a rotation. It stores the new bitmap on
 * the preview activity, displays it with the controls, and then recycles the bitmap it replaced.
 */
package app.core;

import android.graphics.Bitmap;

public final class ApplyRotatedBitmapTask extends NamedTask {

	public static final String __redex_internal_original_name = "com.facebook.litf.photo.PreviewActivity$4$1";
	public final RotateBitmapTask owner;
	public final Bitmap bitmap;

	public ApplyRotatedBitmapTask(final RotateBitmapTask owner, final Bitmap bitmap) {
		super("PreviewActivity", "applyRotateBitmap");
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {

		final Bitmap appliedBitmap = this.bitmap;
		final Bitmap previousBitmap = this.owner.activity.bitmap;
		Bitmap removedBitmap = null;

		// When the rotation step fell back to the same object, the old bitmap is still the one on
		// screen and must not be recycled.
		if (appliedBitmap != previousBitmap) {
			removedBitmap = previousBitmap;
		}

		this.owner.activity.bitmap = appliedBitmap;

		final Bitmap withBitmap = this.bitmap;
		if (withBitmap != null && !withBitmap.isRecycled()) {
			this.owner.activity.imageView.setImageBitmap(this.bitmap);
			this.owner.activity.controlsView.setVisibility(0);
		}

		if (removedBitmap != null && !removedBitmap.isRecycled()) {
			// the bitmap that was shown before the rotation is no longer used
			removedBitmap.recycle();
		}
	}
}
