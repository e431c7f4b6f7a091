package app.core;

import android.content.Intent;

import com.facebook.litf.common.AndroidDeviceUtil;

public final class DeviceSessionIntentHandler implements IntentHandler {
    public final ClassMarkerInitializer session;

    public DeviceSessionIntentHandler(ClassMarkerInitializer classMarkerInitializer) {
        this.session = classMarkerInitializer;
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (AndroidDeviceUtil.isDeviceEligible() && !DataUsageFeature.isDataUsageLimited() && !this.session.isConnected()) {
            boolean z = true;
            // The session counts as connected only when a gateway connection exists and reports
            // state 1; otherwise it is paused.
            if (this.session.gatewayConnection == null || this.session.gatewayConnection.getState() != 1) {
                z = false;
            }
            if (!z) {
                this.session.onPause();
            }
        }
    }
}
