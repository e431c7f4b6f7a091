/*
 * Callbacks for the start of a scale gesture, each of its steps with a float value, and its end.
 */
package app.core;

public interface ScaleListener {
	void onScale(float f);

	void onScaleBegin();

	void onScaleEnd();
}
