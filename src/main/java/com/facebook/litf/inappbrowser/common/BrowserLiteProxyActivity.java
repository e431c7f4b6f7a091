/*
 * Forwards its launch to a browser activity class loaded by name, passing along the incoming data
 * and extras, then finishes. If the class cannot be loaded, it logs and reports the error and
 * finishes with result code 1002.
 */
package com.facebook.litf.inappbrowser.common;

import app.core.ActivityLauncher;
import app.core.AppLogger;
import app.core.ErrorReporter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BrowserLiteProxyActivity extends Activity {

  public Class browserLiteActivityClass = null;

  /**
   * The class is cached after the first successful lookup; on failure the field stays null, so
   * each later call tries again and reports again.
   */
  private Class getBrowserLiteActivityClass() {
    if (browserLiteActivityClass == null) {
      try {
        browserLiteActivityClass = Class.forName("com.facebook.browser.lite.BrowserLiteActivity");
      } catch (Exception e) {
        String className = "BrowserLiteProxyActivity";
        String logMessage = "browser/module was supposed to be loaded but is not";
        AppLogger.error(className, e, logMessage);
        ErrorReporter.instance.reportError((short) 608, null, e);
      }
    }
    return browserLiteActivityClass;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getBrowserLiteActivityClass() != null) {
      Intent intent = new Intent(this, getBrowserLiteActivityClass());
      intent.setData(getIntent().getData());
      if (getIntent().getExtras() != null) {
        intent.putExtras(getIntent().getExtras());
      }
      ActivityLauncher.launch(intent, this);
      // Finishing right after the launch keeps the proxy from remaining under the browser
      // activity.
      finish();
    } else {
      setResult(1002);
      finish();
    }
  }
}
