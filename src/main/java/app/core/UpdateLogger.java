package app.core;

import org.json.JSONObject;

/**
 * Logs an event of the app update code with its JSON details.
 */
public final class UpdateLogger {
    public void logEvent(String name, JSONObject details) {
        Analytics2.log(new EventBuilder(name).set("details", details == null ? "{}" : details.toString()));
    }
}
