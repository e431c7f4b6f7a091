package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.litf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A gateway that stays out of reach for several connects in a row brings up the reconnect dialog;
 * its Try again button hides it and starts a connection attempt at once (the login session's, when
 * its flag is on; else it pauses the call session).
 */
@RunWith(RobolectricTestRunner.class)
public class ReconnectDialogTest {
    @Test
    public void gatewayOutOfReachOffersToTryAgain() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0 ");
        CallSession session = SessionDriver.session();
        ActivityHost host = AppContext.instance.activityHost;
        assertFalse(host.currentDialog instanceof ConfirmDialog);
        gateway.standIn.close();

        GatewayHarness.awaitTrue("the reconnect dialog", () -> host.currentDialog instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) host.currentDialog;
        assertTrue(dialog.isShowing());
        assertEquals("No connection", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Try again", dialog.rightButton.getText().toString());
        assertEquals("The app can't reach the server right now. Tap Try again to connect now.",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(session.paused);
        gateway.restart();
        int from = gateway.lines.size();
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        // the call session is paused, unless the login-session flag makes the login session the one
        assertEquals(!LoginSession.isEnabled(), session.paused);
        // the attempt starts at once, not after the backoff (5 s and more by now)
        gateway.await(from, "packet type=0 ", 2000);
    }
}
