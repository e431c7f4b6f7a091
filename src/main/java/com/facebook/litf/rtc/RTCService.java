package com.facebook.litf.rtc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Keeps a call going while the app's other screens show: it runs as a started service for the
 * length of the call, and gives the overlay that the screens show over themselves, a bar that
 * brings the call screen back when tapped.
 */
public class RTCService extends Service {
    /** The bar shown over the app's screens during a call; a tap opens RTCActivity. */
    public static View getOverlayView(final Context context) {
        TextView bar = new TextView(context);
        bar.setText(app.core.Config2.localize("Tap to return to call"));
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xff42b72a);
        bar.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        bar.setOnClickListener(v -> {
            Intent intent = new Intent(context, RTCActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        });
        return bar;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Being started is its whole job (the call runs in RTCActivity); a killed call is not restarted.
        return START_NOT_STICKY;
    }

    /** Not bound to: the call runs while the service is started. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
