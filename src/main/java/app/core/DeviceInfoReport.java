package app.core;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Logs a description of the device for the signed-in user, then stores the time in
 * "last_device_info" so the next report waits for ServerTimeSync's interval.
 */
public final class DeviceInfoReport implements Runnable {
    public final AppContext appContext;
    public final long userId;

    public DeviceInfoReport(AppContext appContext, long userId) {
        this.appContext = appContext;
        this.userId = userId;
    }

    @Override
    public final void run() {
        Context context = this.appContext.context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        EventBuilder event = new EventBuilder("device_info");
        event.addLong("user_id", this.userId);
        event.addString("manufacturer", Build.MANUFACTURER);
        event.addString("model", Build.MODEL);
        event.addLong("sdk_int", Build.VERSION.SDK_INT);
        event.addString("locale", Locale.getDefault().toString());
        event.addLong("screen_width", metrics.widthPixels);
        event.addLong("screen_height", metrics.heightPixels);
        event.addLong("density_dpi", metrics.densityDpi);
        Analytics2.log(event);
        Config2.putLong("last_device_info", System.currentTimeMillis());
    }
}
