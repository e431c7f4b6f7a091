/*
 * Runnable that passes the login session's mLastAttemptMillis to the call session's sendPacket.
 * The value is read when run executes, not when the task is built.
 */
package app.core;

public final class GatewayReconnectTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.session.GatewayConnectionManager$7";

    public final LoginSession connection;

    public final CallSession manager;

    public GatewayReconnectTask(LoginSession loginSession, CallSession callSession) {
        this.connection = loginSession;
        this.manager = callSession;
    }

    @Override
    public final void run() {
        this.manager.sendPacket(this.connection.mLastAttemptMillis);
    }
}
