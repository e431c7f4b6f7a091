package app.core;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Companion apps that are told when the user logs out, in order of preference, and the check
 * whether any app (a companion or this one) has a receiver for that broadcast.
 */
public final class PackageFilter {
    public static final List<String> packages = new CopyOnWriteArrayList<>();

    public static boolean shouldNotify(Context context) {
        for (String packageName : packages) {
            if (hasReceiver(context, packageName)) {
                return true;
            }
        }
        return hasReceiver(context, context.getPackageName());
    }

    private static boolean hasReceiver(Context context, String packageName) {
        Intent intent = LogoutBroadcaster.intent(context, packageName);
        List receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && !receivers.isEmpty();
    }
}
