package jeck.emiaj.Portabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.litf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab strip flips the panel's pages, and broadcasts hide page 4 and change the layout. */
@RunWith(RobolectricTestRunner.class)
public class FourTabPanelTest {
    @Test
    public void tabsAndBroadcastsFlipPagesAndChangeTheStrip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        MultiPanelButtons tabs = activity.findViewById(R.id.tabs);
        MultiPanelFlipper pages = activity.findViewById(R.id.Jeck4flippers);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.VISIBLE, tabs.page4.getVisibility());
        assertNotNull(tabs.page1.getTypeface());

        // A tap on the third tab selects it and flips to page 3 with the flip animations.
        tabs.page3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getDisplayedChild());
        assertNotNull(pages.getInAnimation());
        assertTrue(tabs.page3.isSelected());
        assertNotEquals(color(tabs.page3), color(tabs.page1));

        activity.sendBroadcast(new Intent("ExampleDev.4tabs.FLIP_TO_PAGE1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pages.getDisplayedChild());

        activity.sendBroadcast(new Intent("ExampleDev.4tabs.HIDE_PAGE4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tabs.page4.getVisibility());
        activity.sendBroadcast(new Intent("ExampleDev.4tabs.UNHIDE_PAGE4"));
        activity.sendBroadcast(new Intent("ExampleDev.4tabs.CHANGE_LAYOUT").putExtra("layoutType", "tablet"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.page4.getVisibility());
        assertEquals(View.GONE, tabs.getVisibility());

        // Back to the phablet layout with page 4 stored as hidden.
        activity.getSharedPreferences("EvoPrefsFile", 0).edit().putBoolean("Page4Visibility", true).commit();
        activity.sendBroadcast(new Intent("ExampleDev.4tabs.CHANGE_LAYOUT").putExtra("layoutType", "phablet"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertFalse(tabs.page4.getVisibility() == View.VISIBLE);
    }

    private static int color(TextView tab) {
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }
}
