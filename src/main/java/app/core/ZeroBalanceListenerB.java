package app.core;

/** Takes the free endpoint's answer to the state's running pair. */
public final class ZeroBalanceListenerB implements ResponseHandler {
    public final ZeroRequestState state;

    public ZeroBalanceListenerB(ZeroRequestState state) {
        this.state = state;
    }

    @Override
    public void onResponse(int requestId, int responseCode, String body) {
        state.onResponse(false, responseCode, body);
    }
}
