package com.joe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The graphics screen shows the two system settings and writes what the user picks back to them. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsScreenTest {
    @Test
    public void changingBothPreferencesWritesTheSystemSettings() {
        graphics screen = Robolectric.buildActivity(graphics.class).setup().get();
        ContentResolver settings = screen.getContentResolver();
        CheckBoxPreference show = (CheckBoxPreference) screen.findPreference("pref_show_equalizer");
        ListPreference style = (ListPreference) screen.findPreference("pref_equalizer_visualizer_style");
        assertEquals(false, show.isChecked());
        assertEquals("500", style.getValue());
        assertEquals("Bars", style.getSummary().toString());

        ListView list = screen.getListView();
        list.performItemClick(null, 0, 0);
        assertEquals(1, Settings.System.getInt(settings, "show_equalizer", -1));

        list.performItemClick(null, 1, 1);
        AlertDialog choices = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(choices.isShowing());
        choices.getListView().performItemClick(null, 2, 2);
        // The list dismisses its dialog by a post to the dialog's decor view, which runs once the
        // view is attached to a window; Robolectric attaches no dialog window, so the test
        // dismisses the dialog as that post would.
        choices.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(502, Settings.System.getInt(settings, "equalizer_visualizer_style", -1));
        assertEquals("Dots", style.getSummary().toString());
        assertEquals("502", style.getValue());

        list.performItemClick(null, 0, 0);
        assertEquals(0, Settings.System.getInt(settings, "show_equalizer", -1));
    }
}
