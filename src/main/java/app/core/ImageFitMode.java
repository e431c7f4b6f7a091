/*
 * Four ways an image can be sized to a view: cropped to fill, fitted inside, or matched to its
 * height or its width.
 */
package app.core;

public enum ImageFitMode {
	CENTER_CROP,
	FIT_CENTER,
	FIT_HEIGHT,
	FIT_WIDTH;

	private ImageFitMode() {}
}
