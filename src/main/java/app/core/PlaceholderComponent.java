/*
 * A media picker component with a padding byte whose render step only reports an
 * UnsupportedOperationException to the host's error reporter.
 */
package app.core;

public final class PlaceholderComponent extends MediaPickerOptionsBase {
    public static final PlaceholderSpec DEFAULT_PLACEHOLDER_SPEC = new PlaceholderSpec();

    /** The padding around the media picker, in dip. */
    public byte paddingDip;

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
        getHost().environment.errorReporter.reportError((short) 613, null, new UnsupportedOperationException());
    }
}
