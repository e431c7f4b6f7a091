package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.facebook.litf.MainActivity;
import com.facebook.litf.bugreporter.screencast.ScreencastActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** Shaking the launched app opens the bug reporter; one strong sample alone does not. */
@RunWith(RobolectricTestRunner.class)
public class ShakeToReportTest {
    private static final long MS = 1_000_000L;

    @Test
    public void shakingTheAppOpensTheReporterFromWhichTheScreenIsRecorded() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = launch.get();
        BugReporter reporter = activity.bugReporter;
        assertTrue(sensors.hasListener(reporter.shakeDetector, accelerometer));

        // A knock: one strong sample among samples of a device at rest.
        long t = 1000 * MS;
        t = feed(sensors, accelerometer, t, 25f, 1);
        t = feed(sensors, accelerometer, t, 9.8f, 30);
        assertFalse(reporter.isOpen());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A shake: strong samples for more than a quarter second.
        t = feed(sensors, accelerometer, t, 25f, 20);
        assertTrue(reporter.isOpen());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reporter.isOpen());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The next shake opens it again; "Record screen" starts the screencast.
        feed(sensors, accelerometer, t, 25f, 20);
        assertEquals(2, reporter.openCount);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        second.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
        assertEquals(ScreencastActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        launch.pause();
        assertFalse(sensors.hasListener(reporter.shakeDetector));
    }

    /** Sends count samples of the given strength, 20 ms apart, and returns the next time. */
    private static long feed(ShadowSensorManager sensors, Sensor sensor, long t, float strength, int count) {
        for (int i = 0; i < count; i++, t += 20 * MS) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[] {0f, strength, 0f}).setTimestamp(t).build());
        }
        return t;
    }
}
