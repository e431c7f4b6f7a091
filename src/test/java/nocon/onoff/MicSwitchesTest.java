package nocon.onoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.litf.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example layout's mic switches all show at full width in a 320 px wide window and show their
 * stored state, and a tap flips, stores and broadcasts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicSwitchesTest {
    @Test
    public void everySwitchShowsAndATapFlipsStoresAndBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Switch 12 was turned off in an earlier run; switch 11 has never been touched.
        app.getSharedPreferences("MICOFF12", Context.MODE_PRIVATE).edit().putBoolean("MICON12", true).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.addon_controls_example);
        ShadowLooper.idleMainLooper();
        assertEquals(320, activity.getWindow().getDecorView().getWidth());
        for (int i = 11; i <= 22; i++) {
            View button = activity.findViewById(
                    activity.getResources().getIdentifier("button" + i, "id", activity.getPackageName()));
            assertEquals("button" + i, 48, button.getWidth());
        }
        ImageView eleven = activity.findViewById(R.id.button11);
        ImageView twelve = activity.findViewById(R.id.button12);
        assertTrue(eleven instanceof nocon.onoff.k.Button);
        assertTrue(eleven.isSelected());
        assertFalse(twelve.isSelected());
        assertNotEquals(color(eleven), color(twelve));

        eleven.performClick();
        twelve.performClick();

        assertFalse(eleven.isSelected());
        assertTrue(twelve.isSelected());
        assertTrue(app.getSharedPreferences("MICOFF11", Context.MODE_PRIVATE).getBoolean("MICON11", false));
        assertFalse(app.getSharedPreferences("MICOFF12", Context.MODE_PRIVATE).getBoolean("MICON12", true));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("MIC.11.OFF", sent.get(sent.size() - 2).getAction());
        assertEquals("MIC.12.ON", sent.get(sent.size() - 1).getAction());
    }

    private static int color(ImageView view) {
        return ((GradientDrawable) view.getDrawable().getCurrent()).getColor().getDefaultColor();
    }
}
