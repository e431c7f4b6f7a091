/*
 * Drives screen recording for a bug report. onCreate first makes sure the app may draw over other
 * apps, opening the system settings screen if not, and then asks the user to approve screen
 * capture. Both answers come back through onActivityResult, told apart by the two request codes.
 * On approval it builds a floating bar with Cancel, Restart and Send buttons, hands the media
 * projection to ScreencastRecorder and starts recording into a single cache file, after which the
 * activity finishes.
 */
package com.facebook.litf.bugreporter.screencast;

import app.core.ScreencastCancelClickListener;
import app.core.ScreencastOverlayLayout;
import app.core.ScreencastRecorder;
import app.core.ScreencastRestartClickListener;
import app.core.ScreencastSendClickListener;
import app.core.ScreencastSetup;
import app.core.ScreencastViewFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

public class ScreencastActivity extends Activity {

  /**
   * Request codes that tell onActivityResult which of the two system screens answered; they only
   * need to differ from each other.
   */
  private static final int CREATE_SCREEN_CAPTURE = 1;
  private static final int OVERLAY_PERMISSION = 2;

  @Override
  public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    switch (requestCode) {
      case CREATE_SCREEN_CAPTURE:
        // A denied or cancelled capture prompt skips all setup and falls through to finish(), so
        // nothing is recorded.
        if (resultCode == RESULT_OK) {
          final MediaProjectionManager projectionManager =
              (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
          // The projection is stored first because startRecording at the end of this branch
          // receives only the display metrics and the file, not the projection.
          ScreencastRecorder.setMediaProjection(
              projectionManager.getMediaProjection(resultCode, data));

          // The application context is used rather than the activity, because the activity
          // finishes right after this branch while the overlay, listeners and recorder are still
          // given this context.
          final Context context = getApplicationContext();
          final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          // The same fixed cache path goes to the Restart and Send listeners and to the recorder,
          // so all three refer to one file, and each recording reuses this name.
          final File file = new File(context.getCacheDir(), "screencast.mp4");
          final ScreencastOverlayLayout overlayLayout = new ScreencastOverlayLayout(context, windowManager);

          final LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          overlayLayout.setLayoutParams(layoutParams);
          // The weight sum of 3 matches the three buttons added below, in the order Cancel,
          // Restart, Send.
          overlayLayout.setWeightSum(3f);

          final Button buttonCancel = ScreencastViewFactory.createButton(context);
          buttonCancel.setText("Cancel");
          final OnClickListener cancelClickListener = new ScreencastCancelClickListener(context, overlayLayout);
          buttonCancel.setOnClickListener(cancelClickListener);
          overlayLayout.addView(buttonCancel);

          final Button buttonRestart = ScreencastViewFactory.createButton(context);
          buttonRestart.setText("Restart");
          final OnClickListener restartClickListener = new ScreencastRestartClickListener(windowManager, file);
          buttonRestart.setOnClickListener(restartClickListener);
          overlayLayout.addView(buttonRestart);

          final Button buttonSend = ScreencastViewFactory.createButton(context);
          buttonSend.setText("Send");
          final OnClickListener sendClickListener = new ScreencastSendClickListener(context, overlayLayout, file);
          buttonSend.setOnClickListener(sendClickListener);
          overlayLayout.addView(buttonSend);

          final WindowManager.LayoutParams windowLayoutParams = ScreencastViewFactory.createLayoutParams(0);
          // The bar is attached through the window manager rather than to this activity's layout,
          // so it is not part of the activity that finishes below.
          windowManager.addView(overlayLayout, windowLayoutParams);

          final Display display = windowManager.getDefaultDisplay();
          final DisplayMetrics displayMetrics = new DisplayMetrics();
          display.getMetrics(displayMetrics);
          ScreencastRecorder.startRecording(displayMetrics, file);
        }
        break;

      case OVERLAY_PERMISSION:
        boolean granted = true;
        // Before API 23 overlay drawing needs no runtime grant, so granted stays true there. From
        // 23 on, the result code is ignored and the permission itself is checked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if (!Settings.canDrawOverlays(this)) {
            granted = false;
          }
        }
        if (granted) {
          final MediaProjectionManager projectionManager =
              (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
          startActivityForResult(projectionManager.createScreenCaptureIntent(), CREATE_SCREEN_CAPTURE);

          // Returns without finish() so the activity stays alive to receive the
          // CREATE_SCREEN_CAPTURE result.
          return;
        }
        // If overlays are still refused, the flow stops here and the activity finishes.
        break;

      default:
        // An unknown request code leaves the activity running instead of finishing it.
        return;
    }

    finish();
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ScreencastSetup.init(this);

    boolean granted = true;
    // This is the same overlay check as in onActivityResult. Without the permission, the settings
    // screen opens for this package; with it, the capture prompt is shown right away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        granted = false;
      }
    }
    if (granted) {
      final MediaProjectionManager projectionManager =
          (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
      startActivityForResult(projectionManager.createScreenCaptureIntent(), CREATE_SCREEN_CAPTURE);
    } else {
      startActivityForResult(
          new Intent(
              Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
              Uri.parse("package:" + getPackageName())
          ),
          OVERLAY_PERMISSION
      );
    }
  }

}
