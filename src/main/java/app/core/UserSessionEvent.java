package app.core;

/**
 * Logs the start of a signed-in session, with the user id and the time it started.
 */
public final class UserSessionEvent implements Runnable {
    public final AppContext appContext;
    public final long startedAt = System.currentTimeMillis();

    public UserSessionEvent(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        EventBuilder event = new EventBuilder("ema_user_session");
        event.addLong("user_id", this.appContext.accountStore.getUserId());
        event.addLong("session_start", this.startedAt);
        Analytics2.log(event);
    }
}
