package app.core;

import android.content.Context;

/**
 * Opens the preference files of the push connection configs by their type token (for example
 * ActionType.HOST_OVERRIDES), through MqttPrefs.
 */
public final class PrefsProvider {
    public final Context context;

    public PrefsProvider(Context context) {
        this.context = context;
    }

    public PrefsWrapper getWrapper(Integer type) {
        return new PrefsWrapper(MqttPrefs.getPrefs(context, type));
    }
}
