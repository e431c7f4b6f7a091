/*
 * Creates named looper-bound executors that all share the default ExecutorPool.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

public final class HandlerExecutorFactory extends ExecutorInitializer {

  public static LooperExecutor createHandlerExecutor(String name, Looper looper, Handler.Callback callback) {
    return new HandlerLooperExecutor(name, defaultExecutor, looper, callback);
  }

}
