/*
 * Runs its action for each non-null ZeroStateUpdate result. Then, if the update is marked changed
 * and the login session has a transport client, it sends the update's endpoint and runs its
 * onApply.
 */
package app.core;

public final class RunnableResultCallback implements ResultCallback {
    public final Runnable action;

    public RunnableResultCallback(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public final void onResult(Object obj) {
        ZeroStateUpdate zeroStateUpdate = (ZeroStateUpdate) obj;
        if (zeroStateUpdate != null) {
            this.action.run();
            LoginSession loginSession = AppContext.loginSession;
            if (loginSession.mTransportClient != null && zeroStateUpdate.changed) {
                loginSession.mTransportClient.send(zeroStateUpdate.endpoint);
                zeroStateUpdate.onApply.run();
            }
        }
    }
}
