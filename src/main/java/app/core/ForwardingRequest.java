package app.core;

/**
 * A request passed on through a CallbackWrapper: it asks for what the original asks and hands
 * the answer back to the original.
 */
public final class ForwardingRequest implements Request {
    public final CallbackWrapper wrapper;
    public final Request original;

    public ForwardingRequest(CallbackWrapper wrapper, Request original) {
        this.wrapper = wrapper;
        this.original = original;
    }

    @Override
    public Object getSubject() {
        return this.original.getSubject();
    }

    @Override
    public void respond(Object answer) {
        this.original.respond(answer);
    }
}
