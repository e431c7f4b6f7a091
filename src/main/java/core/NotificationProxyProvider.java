package core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import app.core.AppContextHolder;
import app.core.ValueProvider;

import com.facebook.litf.NotificationProxyActivity;

/**
 * Crash report value "notification_proxy_activity": whether the notification proxy activity is
 * declared, and its component enabled setting.
 */
public final class NotificationProxyProvider implements ValueProvider {

    @Override
    public Object get() {
        Context context = AppContextHolder.get();
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, NotificationProxyActivity.class);
        boolean declared;
        try {
            pm.getActivityInfo(component, 0);
            declared = true;
        } catch (PackageManager.NameNotFoundException e) {
            declared = false;
        }
        return "declared=" + declared + ";enabled_setting=" + pm.getComponentEnabledSetting(component);
    }
}
