package com.facebook.litf.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import app.core.AppContextHolder;
import app.core.AppContextProvider;
import app.core.ExperimentGate;
import app.core.WebConfig;
import com.facebook.litf.WebviewCustomViewHolder;
import com.facebook.litf.components.web.WebProps;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The inline web view loads the screen's page with its settings; pages ask for camera and mic. */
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
