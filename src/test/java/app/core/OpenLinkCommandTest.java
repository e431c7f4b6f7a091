package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Command 65 opens a link in the activity that handles it; an unknown intent target is refused. */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkCommandTest {
    private static final String LINK = "https://example.org/page";

    @Test
    public void openLinkStartsTheViewerAndRejectsAnUnknownTarget() throws Exception {
        new GatewayHarness().launchApp();
        ActivityHost host = AppContext.instance.activityHost;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)), browser);
        ShadowActivity shadow = shadowOf(host);
        // uri, action, no type/package/class, no categories or extras, then target, success, failure
        String head = SessionDriver.str16(LINK) + SessionDriver.strv(Intent.ACTION_VIEW) + "000000" + "00" + "00";

        assertFalse(SessionDriver.command(65, head + "09" + "0000" + "0000"));
        assertNull(shadow.getNextStartedActivity());

        assertTrue(SessionDriver.command(65, head + "00" + "0000" + "0000"));
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(LINK), started.getData());
    }
}
