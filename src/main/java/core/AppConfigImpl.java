package core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.core.ActivityClassProvider;
import app.core.AppContextHolder;

/**
 * The app config installed by the ClientApplication constructor. It answers from the installed
 * package itself: its application id, its label and the activity its launcher entry starts.
 */
public final class AppConfigImpl extends ActivityClassProvider {
    @Override
    public String getAppId() {
        return AppContextHolder.get().getPackageName();
    }

    @Override
    public String getAppName() {
        Context context = AppContextHolder.get();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The launcher activity's class. Throws when the package declares none, or names one that
     * can't be loaded.
     */
    @Override
    public Class<?> getMainActivityClass() {
        Context context = AppContextHolder.get();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            throw new IllegalStateException("The package declares no launcher activity");
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Launcher activity not found: " + component.getClassName(), e);
        }
    }
}
