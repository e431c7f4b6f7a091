package app.core;

/**
 * Makes the state object each scoped request carries.
 */
public final class RequestStates {
    private RequestStates() {
    }

    /** A fresh state, owned by the one request that asks for it. */
    public static RequestState create() {
        return new RequestState();
    }
}
