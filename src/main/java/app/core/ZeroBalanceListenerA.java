package app.core;

/** Takes the paid endpoint's answer to the state's running pair. */
public final class ZeroBalanceListenerA implements ResponseHandler {
    public final ZeroRequestState state;

    public ZeroBalanceListenerA(ZeroRequestState state) {
        this.state = state;
    }

    @Override
    public void onResponse(int requestId, int responseCode, String body) {
        state.onResponse(true, responseCode, body);
    }
}
