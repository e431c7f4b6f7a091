package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Tells one app that the user logged out of this one, with a broadcast addressed to that package.
 * The action is this app's package name plus ".ACTION_LOGOUT".
 */
public final class LogoutBroadcaster {

    public static Intent intent(Context context, String packageName) {
        Intent intent = new Intent(context.getPackageName() + ".ACTION_LOGOUT");
        intent.setPackage(packageName);
        return intent;
    }

    public static void send(Context context, String packageName) {
        context.sendBroadcast(intent(context, packageName));
    }
}
