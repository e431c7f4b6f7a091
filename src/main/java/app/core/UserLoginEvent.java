package app.core;

/**
 * Logs that a user logged in, with the user id, on the analytics thread.
 */
public final class UserLoginEvent implements Runnable {
    public final AppContext appContext;

    public UserLoginEvent(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public final void run() {
        EventBuilder event = new EventBuilder("ema_user_login");
        event.addLong("user_id", this.appContext.accountStore.getUserId());
        Analytics2.log(event);
    }
}
