/*
 * A Runnable that applies a prepared Matrix to a TextureView when it runs, so the call can be
 * deferred by posting it.
 */
package app.core;

import android.graphics.Matrix;
import android.view.TextureView;

public final class TextureTransformTask implements Runnable {

	public static final String __redex_internal_original_name = "com.facebook.litf.player.VideoScaleUtil$1";
	public final TextureView view;
	public final Matrix matrix;

	public TextureTransformTask(final TextureView view, final Matrix transform) {
		this.view = view;
		this.matrix = transform;
	}

	@Override
	public final void run() {
		this.view.setTransform(this.matrix);
	}
}
