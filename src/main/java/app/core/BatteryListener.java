package app.core;

/**
 * Reports the battery state changes of the device for a session: each change is kept
 * ("battery_level", "battery_charging") and logged with the session's user.
 */
public final class BatteryListener {
    public final SessionController session;

    public BatteryListener(SessionController session) {
        this.session = session;
    }

    public void onBatteryChanged(int percent, boolean charging) {
        Config2.putInt("battery_level", percent);
        Config2.putBoolean("battery_charging", charging);
        Analytics2.log(new EventBuilder("fblite_battery_state").set("level", percent).set("charging", charging)
                .set("user_id", session.getUserId()));
    }
}
