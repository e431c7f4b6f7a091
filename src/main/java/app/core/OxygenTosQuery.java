package app.core;

import android.content.Context;
import android.database.Cursor;

/**
 * Asks the app manager's settings provider whether this app still needs the user to accept the
 * terms of service: required while its settings row says they are not accepted.
 */
public final class OxygenTosQuery {
    public final boolean required;

    public OxygenTosQuery(boolean required) {
        this.required = required;
    }

    public static OxygenTosQuery query(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(FirstPartyUris.buildSettingsUri(context.getPackageName()),
                    new String[]{"terms_of_service_accepted"}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return new OxygenTosQuery(false);
            }
            return new OxygenTosQuery(cursor.getInt(0) == 0);
        } catch (RuntimeException e) {
            Log2.logError("OxygenTosQuery", e, "terms of service query failed");
            return new OxygenTosQuery(false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
