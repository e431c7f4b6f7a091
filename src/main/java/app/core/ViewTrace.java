package app.core;

/**
 * Reports a view command that found nothing to act on (its reason, such as "ui_objects_null").
 */
public final class ViewTrace {
    private ViewTrace() {
    }

    public static void reportFailure(CallSession session, String reason) {
        session.getConfig().reportMessage((short) 2, (short) 18, "View command failed: " + reason);
        Analytics2.log(new EventBuilder("fblite_view_command_failure").set("reason", reason));
    }
}
