package com.facebook.litf.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.facebook.browser.lite.BrowserLiteActivity;
import com.facebook.litf.MainActivity;
import com.facebook.litf.inappbrowser.common.BrowserLiteProxyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A link opens in the in-app browser, and the browser's menu actions reach the app. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLinksTest {
    private static Intent nextStarted(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The browser's menu action, as it crosses the binder (transaction 15, sendHeaders). */
    private static void menuAction(IBinder binder, String action, String url) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("url", url);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.facebook.browser.lite.ipc.BrowserLiteCallback");
        data.writeMap(map);
        data.writeInt(0);
        assertTrue(binder.transact(15, data, reply, 0));
        reply.readException();
        data.recycle();
        reply.recycle();
    }

    @Test
    public void linksOpenInTheBrowserAndItsMenuActionsReachTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:8080/page";
        // Job 1: the proxy forwards the link and its extras to the browser activity.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("source", "feed");
        BrowserLiteProxyActivity proxy = Robolectric.buildActivity(BrowserLiteProxyActivity.class, open).create().get();
        Intent forwarded = nextStarted(app);
        assertEquals(BrowserLiteActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(url, forwarded.getDataString());
        assertEquals("feed", forwarded.getStringExtra("source"));
        assertTrue(proxy.isFinishing());
        BrowserLiteActivity browser = Robolectric.buildActivity(BrowserLiteActivity.class, forwarded).setup().get();
        assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());

        // Job 2: share and copy link reach the app across the callback binder.
        IBinder binder = Robolectric.buildService(BrowserLiteCallbackService.class).create().get().onBind(new Intent());
        menuAction(binder, "SHARE_TIMELINE", url);
        Intent share = nextStarted(app);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(MainActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
        menuAction(binder, "COPY_LINK", url + "?copied=1");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url + "?copied=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Job 3: the custom tab menu's share (1), send as message (2) and copy (3).
        ChromeCustomTabsReceiver.createPendingIntent(app, Uri.parse(url), 1).send();
        assertEquals(Intent.ACTION_SEND, nextStarted(app).getAction());
        ChromeCustomTabsReceiver.createPendingIntent(app, Uri.parse(url + "?m"), 2).send();
        Intent message = nextStarted(app);
        assertEquals("com.facebook.litf.intent.action.SEND_AS_MESSAGE", message.getAction());
        assertEquals(url + "?m", message.getStringExtra(Intent.EXTRA_TEXT));
        ChromeCustomTabsReceiver.createPendingIntent(app, Uri.parse(url + "?c"), 3).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url + "?c", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
