/*
 * Turns off the double-tap-and-drag quick scale gesture on a ScaleGestureDetector.
 */
package app.core;

import android.view.ScaleGestureDetector;

public final class ScaleGestureUtil {

	public static void disableQuickScale(ScaleGestureDetector scaleGestureDetector) {
		scaleGestureDetector.setQuickScaleEnabled(false);
	}
}
