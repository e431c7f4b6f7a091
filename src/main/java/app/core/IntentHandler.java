package app.core;

import android.content.Intent;

/**
 * Something that acts on an intent the app receives (a device or connectivity broadcast).
 */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
