package app.core;

import com.facebook.common.classmarkers.ClassMarkerLoader;

public final class ClassMarkerInitializer extends LoginSession {

  @Override
  public final void onCreate() {
      // The marker load runs before the parent's onCreate logic.
      ClassMarkerLoader.loadLiteLoginMessageSentMarker();
      super.onCreate();
  }
}
