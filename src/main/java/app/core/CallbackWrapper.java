/*
 * Wraps a callback so that each accepted request reaches the delegate inside a ForwardingRequest
 * that also holds this wrapper.
 */
package app.core;

public final class CallbackWrapper implements Callback {
    public final Callback delegate;

    public CallbackWrapper(Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void accept(Request request, Options options) {
        delegate.accept(new ForwardingRequest(this, request), options);
    }
}
