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
        if (AndroidDeviceUtil.isDeviceEligible() && !DataSaver.isEnabled() && !this.session.isConnected()) {
            boolean z = true;
            // The session counts as connecting only when a gateway connection exists and reports
            // status 1; otherwise it is paused.
            if (this.session.mTransportClient == null || this.session.mTransportClient.getStatus() != 1) {
                z = false;
            }
            if (!z) {
                this.session.onPause();
            }
        }
    }
}
