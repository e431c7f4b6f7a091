/*
 * Spinner component with a default spec; calling render only reports an
 * UnsupportedOperationException through the host's error reporter.
 */
package app.core;

public final class SpinnerComponent extends SpinnerComponentBase {
    public static final SpinnerSpec DEFAULT_SPINNER_SPEC = new SpinnerSpec();

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
        getHost().environment.errorReporter.reportError((short) 400, null, new UnsupportedOperationException());
    }
}
