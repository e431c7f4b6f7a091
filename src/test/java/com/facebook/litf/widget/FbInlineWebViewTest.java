package com.facebook.litf.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.core.AppContextHolder;
import app.core.AppContextProvider;
import app.core.Config2;
import app.core.ExperimentGate;
import app.core.WebConfig;
import com.facebook.litf.LeanClientApplication;
import com.facebook.litf.MainActivity;
import com.facebook.litf.Waits;
import com.facebook.litf.WebviewCustomViewHolder;
import com.facebook.litf.components.web.WebProps;
import gateway.GatewayStandIn;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The inline web view loads the screen's page with its settings; pages ask for camera and mic; a
 * screen's web views from the gateway are mounted with their pages and sized by command 118.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FbInlineWebViewTest {
    private FbInlineWebView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.application = app;
        AppContextHolder.contextProvider = new AppContextProvider(app);
        view = new FbInlineWebView(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static WebProps props(boolean useUrl, boolean allowPermissions) {
        WebProps props = new WebProps("http://127.0.0.1:8080/inline", "<p>inline</p>", null, useUrl, true, null, "utf-8",
                (byte) 0, true, false);
        props.webConfig = new WebConfig(allowPermissions, "web", (byte) 0);
        return props;
    }

    /** Asks for resources from origin and returns what was granted (null when denied). */
    private String[] ask(String origin, String... resources) {
        List<String[]> granted = new ArrayList<>();
        shadowOf(view).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return resources;
            }

            @Override
            public void grant(String[] grantedResources) {
                granted.add(grantedResources);
            }

            @Override
            public void deny() {
                granted.add(null);
            }
        });
        assertEquals(1, granted.size());
        return granted.get(0);
    }

    @Test
    public void loadsTheScreensPageWithItsSettingsAndShowsFullScreenViews() {
        view.configure(props(true, false));
        assertEquals("http://127.0.0.1:8080/inline", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.scrollable);
        view.configure(props(false, false));
        assertEquals("<p>inline</p>", shadowOf(view).getLastLoadData().data);
        assertEquals("text/html", shadowOf(view).getLastLoadData().mimeType);

        FrameLayout container = new FrameLayout(view.getContext());
        view.setCustomViewHolder(new WebviewCustomViewHolder(container));
        View video = new View(view.getContext());
        boolean[] hidden = new boolean[1];
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(video, container.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(0, container.getChildCount());
        assertTrue(hidden[0]);
    }

    @Test
    @Config(application = LeanClientApplication.class)
    public void aScreensWebViewsAreMountedWithTheirPagesAndCommand118SizesOneToItsContent() throws Exception {
        GatewayStandIn standIn = new GatewayStandIn(0, null, System.out);
        int port = standIn.start();
        Config2.putString("tcp_server_addresses_paid", "127.0.0.1");
        Config2.putString("tcp_server_ports_paid", Integer.toString(port));
        Config2.putString("local_server_ip", "127.0.0.1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String page = "http://127.0.0.1:8080/page";
        for (String line : new String[] {"screen 60 show", "  web 2 x=10 y=40 w=300 h=150 url=\"" + page + "1\"",
                "  web 3 x=10 y=200 w=300 h=100 url=\"" + page + "2\"", "  box 5 w=240 h=60 hidden",
                "  button 6 x=10 y=380 w=60 h=60 action=7", "  command 7 118 00030005010000", "end"}) {
            standIn.command(line);
        }
        ViewGroup renderer = activity.windowManager.rendererView;
        // Robolectric's WebView gets no frame (its setFrame goes to a provider that does nothing).
        Waits.until("both web views mounted", () -> renderer.getChildCount() == 2);
        WebView first = (WebView) renderer.getChildAt(0);
        WebView second = (WebView) renderer.getChildAt(1);
        assertEquals(page + "1", shadowOf(first).getLastLoadedUrl());
        assertEquals(page + "2", shadowOf(second).getLastLoadedUrl());
        assertEquals("10,40 300x150 10,200 300x100", place(first) + " " + place(second));

        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 410, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 40, 410, 0));
        Waits.until("the second web view at its content's size", () -> place(second).equals("10,200 240x60"));
        assertEquals("10,40 300x150", place(first));
        standIn.close();
    }

    private static String place(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        return params.leftMargin + "," + params.topMargin + " " + params.width + "x" + params.height;
    }

    @Test
    public void pagesGetCameraAndMicrophoneOnlyWhereTheScreenAndTheGateAllow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ExperimentGate.INSTANCE.set(2136, "127\\.0\\.0\\.1");
        view.configure(props(true, true));
        String[] both = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        // The microphone needs two permissions, of which only the camera's is held.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, ask("http://127.0.0.1:8080", both));
        assertEquals(null, ask("http://example.org", both));
        view.configure(props(true, false));
        assertEquals(null, ask("http://127.0.0.1:8080", both));
    }
}
