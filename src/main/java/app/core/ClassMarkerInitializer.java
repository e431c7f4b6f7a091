/*
 * Holds an application context and, on creation, loads a class marker before running the
 * LoginSession creation logic.
 */
package app.core;

import android.content.Context;

import com.facebook.common.classmarkers.ClassMarkerLoader;

public final class ClassMarkerInitializer extends LoginSession {

  /** Guards sInstance, which ClientApplication sets once per process. */
  public static final Object LOCK = new Object();
  public static ClassMarkerInitializer sInstance;

  public final Context context;

  public ClassMarkerInitializer(Context context) {
      this.context = context;
  }

  @Override
  public final void onCreate() {
      ClassMarkerLoader.loadLiteLoginMessageSentMarker();
      super.onCreate();
  }
}
