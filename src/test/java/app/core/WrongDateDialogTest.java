package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.facebook.litf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.CertificateNotYetValidException;
import java.util.concurrent.FutureTask;
import javax.net.ssl.SSLHandshakeException;

/**
 * A gateway certificate that is not valid yet (the device's clock is behind) shows the wrong
 * date-and-time dialog, whose Settings button opens the system date settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongDateDialogTest {
    /** Fails every connect as a TLS handshake does when the device's date is before the certificate's. */
    static final class WrongDateSockets implements LiteSocketFactory {
        @Override
        public ConnectedSocket getSocket(ConnectionInfo info) {
            SSLHandshakeException e = new SSLHandshakeException("handshake failed");
            e.initCause(new CertificateNotYetValidException("certificate not valid till later"));
            throw new IllegalStateException(e);
        }

        @Override
        public ConnectedSocket getEarlySocket(FutureTask task, ChannelBase channel) {
            return null;
        }

        @Override
        public ConnectedSocket getSocketUnsupported(ConnectionInfo info, int earlyFd) {
            return getSocket(info);
        }
    }

    @Test
    public void certificateNotYetValidShowsTheDateDialog() throws Exception {
        AppContext.socketFactory = new WrongDateSockets();
        new GatewayHarness().launchApp();
        ActivityHost host = AppContext.instance.activityHost;
        GatewayHarness.awaitTrue("the date dialog", () -> host.currentDialog instanceof DateTimeDialog);
        DateTimeDialog dialog = (DateTimeDialog) host.currentDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Wrong date and time", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.DateTimeSettings";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.DATE_SETTINGS"), settings);
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("android.settings.DATE_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
    }
}
