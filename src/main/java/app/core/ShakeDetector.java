/*
 * Detects a shake from accelerometer readings and calls the listener. startListening registers for
 * the default accelerometer, and stopListening unregisters. Each reading is marked as a shake by
 * its magnitude and appended to a ShakeWindow, a linked queue of timestamped samples whose nodes
 * are recycled through a NodePool. When the window spans enough time with enough shakes, it is
 * emptied and onShake fires.
 */
package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
    public Sensor accelerometer;
    public final ShakeListener listener;
    public SensorManager sensorManager;
    public final ShakeWindow window = new ShakeWindow();

    public ShakeDetector(ShakeListener shakeListener) {
        this.listener = shakeListener;
    }

    /**
     * Does nothing unless a sensor was registered; clearing both fields lets startListening
     * register again.
     */
    public final void stopListening() {
        if (this.accelerometer != null) {
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.sensorManager = null;
            this.accelerometer = null;
        }
    }

    public final void startListening(SensorManager sensorManager) {
        if (this.accelerometer == null) {
            // Type 1 is TYPE_ACCELEROMETER and rate 0 is SENSOR_DELAY_FASTEST; on a device without
            // one the field stays null and nothing is registered.
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            this.accelerometer = defaultSensor;
            if (defaultSensor != null) {
                this.sensorManager = sensorManager;
                sensorManager.registerListener(this, this.accelerometer, 0);
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] fArr = sensorEvent.values;
        float f = fArr[0];
        float f2 = fArr[1];
        float f3 = fArr[2];
        // This is the magnitude of the acceleration vector in m/s², gravity included, so a still
        // phone reads about 9.8. A reading of (9, 9, 3) gives √171 ≈ 13.08, just over the
        // threshold of 13.
        boolean shake = Math.sqrt((double) (((f * f) + (f2 * f2)) + (f3 * f3))) > 13.0d;
        long j = sensorEvent.timestamp;
        ShakeWindow shakeWindow = this.window;
        // Sensor timestamps are in nanoseconds, so this is the reading time minus 0.5 s.
        long j2 = j - 500000000;
        int i;
        // Drop samples older than half a second while at least four remain
        while (true) {
            i = shakeWindow.size;
            if (i < 4) {
                break;
            }
            SampleNode oldest = shakeWindow.head;
            if (oldest == null || j2 - oldest.timestamp <= 0) {
                break;
            }
            if (oldest.shake) {
                shakeWindow.shakeCount--;
            }
            shakeWindow.size = i - 1;
            shakeWindow.head = oldest.next;
            if (shakeWindow.head == null) {
                shakeWindow.tail = null;
            }
            NodePool nodePool = shakeWindow.pool;
            oldest.next = nodePool.head;
            nodePool.head = oldest;
        }
        NodePool pool = shakeWindow.pool;
        // Reuses a pooled node when one is free, so steady readings allocate no new nodes.
        SampleNode pollSampleNode = pool.head;
        if (pollSampleNode == null) {
            pollSampleNode = new SampleNode();
        } else {
            pool.head = pollSampleNode.next;
        }
        pollSampleNode.timestamp = j;
        pollSampleNode.shake = shake;
        pollSampleNode.next = null;
        if (shakeWindow.tail != null) {
            shakeWindow.tail.next = pollSampleNode;
        }
        shakeWindow.tail = pollSampleNode;
        if (shakeWindow.head == null) {
            shakeWindow.head = pollSampleNode;
        }
        // i held the size after pruning, so it now becomes the size including this sample.
        i++;
        shakeWindow.size = i;
        if (shake) {
            shakeWindow.shakeCount++;
        }
        // Report once the samples span a quarter second and at least three quarters of them are shakes
        boolean detected = pollSampleNode != null && shakeWindow.head != null && j - shakeWindow.head.timestamp >= 250000000 && shakeWindow.shakeCount >= (i >> 1) + (i >> 2);
        // (i >> 1) + (i >> 2) rounds each part down, so 8 samples need 6 shakes and 5 samples need
        // 3.
        if (detected) {
            // Every node goes back to the pool and the counts reset, so another shake needs a
            // fresh quarter second of samples.
            while (true) {
                SampleNode next = shakeWindow.head;
                if (next == null) {
                    break;
                }
                shakeWindow.head = next.next;
                next.next = pool.head;
                pool.head = next;
            }
            shakeWindow.tail = null;
            shakeWindow.size = 0;
            shakeWindow.shakeCount = 0;
            this.listener.onShake();
        }
    }
}
