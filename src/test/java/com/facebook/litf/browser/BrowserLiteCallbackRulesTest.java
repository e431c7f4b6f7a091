package com.facebook.litf.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.core.IabEventType;
import com.facebook.iabeventlogging.model.IABEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The browser callback's link rewrite and its event entry with no bundle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserLiteCallbackRulesTest {
    private final BrowserLiteCallbackService$BrowserLiteCallbackImpl callback = new BrowserLiteCallbackService$BrowserLiteCallbackImpl(
            Robolectric.buildService(BrowserLiteCallbackService.class).create().get());

    @Test
    public void onlyLinksOffTheLiteHostsAreRewrittenToMtouch() {
        assertEquals("https://mtouch.facebook.com/story?id=1", callback.getUserAgent("https://m.facebook.com/story?id=1"));
        for (String host : new String[] {"mbasic", "free", "weblite", "mtouch"}) {
            assertNull(callback.getUserAgent("https://" + host + ".facebook.com/story"));
        }
        assertNull(callback.getUserAgent("https://example.org/story"));
    }

    @Test
    public void anEventWithoutABundleIsNotSent() {
        callback.logIabEvent(new IABEvent(IabEventType.values()[0], 5L), null);
    }
}
