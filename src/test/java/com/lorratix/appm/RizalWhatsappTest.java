package com.lorratix.appm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.litf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web view starts loading its built-in page when inflated; which page is not looked at. */
@RunWith(RobolectricTestRunner.class)
public class RizalWhatsappTest {
    @Test
    public void inflatingStartsItsPageLoadInsideTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        RizalWhatsapp web = activity.findViewById(R.id.web);
        assertNotNull(web.getWebViewClient());
        assertNotNull(shadowOf(web).getLastLoadedUrl());
    }
}
