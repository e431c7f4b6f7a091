package com.facebook.litf.bugreporter.screencast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.core.ScreencastOverlayLayout;
import app.core.ScreencastRecorder;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The screencast asks for the overlay, then for capture, records to the cache and sends the file. */
@RunWith(RobolectricTestRunner.class)
public class ScreencastTest {
    @Test
    public void asksInOrderThenRecordsUntilSend() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(false);
        ScreencastActivity activity = Robolectric.buildActivity(ScreencastActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ShadowActivity.IntentForResult overlay = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), overlay.intent.getData());
        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        MediaProjectionManager projections = app.getSystemService(MediaProjectionManager.class);
        assertEquals(projections.createScreenCaptureIntent().getComponent(), capture.intent.getComponent());
        assertFalse(activity.isFinishing());
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, consent());

        assertTrue(activity.isFinishing());
        assertTrue(ScreencastRecorder.isRecording());
        File file = new File(app.getCacheDir(), "screencast.mp4");
        assertEquals(file, ScreencastRecorder.getFile());
        assertTrue(file.exists());
        ScreencastOverlayLayout bar = overlay(app);
        assertEquals(3, bar.getChildCount());

        Button send = (Button) bar.getChildAt(2);
        assertEquals("Send", send.getText().toString());
        send.performClick();
        assertFalse(ScreencastRecorder.isRecording());
        assertTrue(overlays(app).isEmpty());
        assertTrue(file.exists());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("video/mp4", sent.getType());
        assertEquals(Uri.parse("content://com.facebook.litf.screencast/screencast/screencast.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    /** The result of the capture consent screen: it carries a projection token, as Android's does. */
    static Intent consent() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
                (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (method.getName().equals("asBinder")) {
                        return token;
                    }
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0 : null;
                });
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        };
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder);
        return new Intent().putExtras(extras);
    }

    /** The screencast overlays among the windows on screen. */
    static List<View> overlays(Application app) {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        List<View> views = new ArrayList<>(windows.getViews());
        views.removeIf(view -> !(view instanceof ScreencastOverlayLayout));
        return views;
    }

    static ScreencastOverlayLayout overlay(Application app) {
        List<View> views = overlays(app);
        assertEquals(1, views.size());
        return (ScreencastOverlayLayout) views.get(0);
    }
}
