package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The shake rule: strong samples over a quarter second, three quarters of the recent ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShakeDetectorTest {
    private static final long MS = 1_000_000L;
    private int shakes;
    private final ShakeDetector detector = new ShakeDetector(() -> shakes++);
    private long t = 5000 * MS;

    private void feed(float strength, int count, long stepMs) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < count; i++, t += stepMs * MS) {
            detector.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, strength})
                    .setTimestamp(t).build());
        }
    }

    @Test
    public void strongSamplesMustLastAQuarterSecondAndOutnumberQuietOnes() {
        feed(25f, 13, 20);
        assertEquals(0, shakes);
        feed(25f, 1, 20);
        assertEquals(1, shakes);
        // The window starts over: the next shake needs its own quarter second.
        feed(25f, 13, 20);
        assertEquals(1, shakes);
        feed(25f, 1, 20);
        assertEquals(2, shakes);

        // A device at rest (gravity alone) and every second sample strong never report.
        feed(12.9f, 50, 20);
        for (int i = 0; i < 40; i++) {
            feed(25f, 1, 20);
            feed(9.8f, 1, 20);
        }
        assertEquals(2, shakes);
    }

    @Test
    public void listensOnlyWhileStartedAndOnlyWithAnAccelerometer() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        detector.startListening(sensors);
        assertFalse(shadowOf(sensors).hasListener(detector));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        detector.startListening(sensors);
        detector.startListening(sensors);
        assertTrue(shadowOf(sensors).hasListener(detector, accelerometer));
        detector.stopListening();
        assertFalse(shadowOf(sensors).hasListener(detector));
    }
}
