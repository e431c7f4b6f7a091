package app.core;

/**
 * Registers the signed-in user for pushes: the registration (user, stored token if any, time) is
 * recorded in Config2 and reported as a "push_registration" event. This build carries no push
 * messaging library, so when no token is stored ("fcm_registration_id") none can be requested;
 * the event then says has_token false.
 */
public final class PushRegistrar {

    public static void register(AppContext appContext) {
        long userId = appContext.accountStore.getUserId();
        String token = Config2.getString("fcm_registration_id", null);
        long now = System.currentTimeMillis();
        Config2.putLong("push_registration_user_id", userId);
        Config2.putLong("push_registration_timestamp", now);
        EventBuilder event = new EventBuilder("push_registration");
        event.addLong("user_id", userId);
        event.addBoolean("has_token", token != null);
        Analytics2.log(event);
    }
}
