package com.joe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.litf.R;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The banner keeps scrolling and opens its about dialog on a tap; the date label shows today. */
@RunWith(RobolectricTestRunner.class)
public class BannerAndDateTest {
    @Test
    public void bannerAndDateDoTheirWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        TextView banner = activity.findViewById(R.id.banner);
        TextView date = activity.findViewById(R.id.date);

        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.YEAR), date.getText().toString());

        assertTrue(banner.isFocused());

        banner.performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        ViewGroup lines = (ViewGroup) shadowOf(about).getView();
        assertEquals(activity.getString(R.string.app_name), ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("V. 212.0.0.6.106", ((TextView) lines.getChildAt(1)).getText().toString());
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!about.isShowing());
    }
}
