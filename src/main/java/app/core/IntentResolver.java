package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an intent the gateway sent into explicit ones: the service that handles it, or one
 * intent for each receiver of the broadcast. The launch tag goes along as "launch_tag".
 */
public final class IntentResolver {

    /** The explicit intent for the first service that handles it, or null when none does. */
    public Intent resolveServiceIntent(Intent intent, Context context, String tag) {
        Intent target = new Intent(intent);
        if (target.getComponent() == null) {
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services == null || services.isEmpty()) {
                return null;
            }
            ResolveInfo info = services.get(0);
            target.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        }
        if (tag != null && !tag.isEmpty()) {
            target.putExtra("launch_tag", tag);
        }
        return target;
    }

    /** One explicit intent for each receiver of the broadcast; the intent itself when explicit. */
    public List<Intent> resolveBroadcastIntents(Intent intent, Context context, String tag) {
        List<Intent> result = new ArrayList<>();
        if (intent.getComponent() != null || intent.getPackage() != null) {
            result.add(tagged(new Intent(intent), tag));
            return result;
        }
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null) {
            for (ResolveInfo info : receivers) {
                Intent target = new Intent(intent);
                target.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                result.add(tagged(target, tag));
            }
        }
        return result;
    }

    private static Intent tagged(Intent intent, String tag) {
        if (tag != null && !tag.isEmpty()) {
            intent.putExtra("launch_tag", tag);
        }
        return intent;
    }
}
