package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;

import com.facebook.litf.bugreporter.screencast.ScreencastActivity;

/**
 * The bug reporter: listens for shakes on the accelerometer while its screen is in front and, on
 * a shake, opens the report dialog, from which the screen can be recorded (ScreencastActivity).
 */
public final class BugReporter implements ShakeListener {
    public final Context context;
    public final ShakeDetector shakeDetector;
    public AlertDialog dialog;
    public int openCount;

    public BugReporter(Context context) {
        this.context = context;
        this.shakeDetector = new ShakeDetector(this);
    }

    /** Starts listening for shakes; call when the screen comes to the front. */
    public final void startListening() {
        this.shakeDetector.startListening((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Stops listening for shakes; call when the screen leaves the front. */
    public final void stopListening() {
        this.shakeDetector.stopListening();
    }

    @Override
    public final void onShake() {
        open();
    }

    /** True while the report dialog is on screen. */
    public final boolean isOpen() {
        return this.dialog != null && this.dialog.isShowing();
    }

    /** Opens the report dialog unless it is already open. */
    public final void open() {
        if (isOpen()) {
            return;
        }
        this.openCount++;
        final BugReporterCancelAction cancelAction = new BugReporterCancelAction(this);
        this.dialog = new AlertDialog.Builder(this.context)
                .setTitle("Report a problem")
                .setItems(new CharSequence[] {"Record screen"}, (d, which) -> recordScreen())
                .setNegativeButton("Cancel", (d, which) -> cancelAction.run())
                .create();
        this.dialog.show();
    }

    /** Closes the dialog and starts the screen recording flow. */
    public final void recordScreen() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Intent intent = new Intent(this.context, ScreencastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }
}
