package app.core;

import android.os.Looper;

public final class ThreadPriorityController {
  public final ThreadIdHolder threadPriority;

  public ThreadPriorityController() {
    this.threadPriority = new ThreadIdHolder();
  }

  public static final boolean isOnMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  /**
   * This applies to holder.tid, not to the caller's thread. If the platform rejects the call
   * with IllegalArgumentException, the change is retried through Dispatcher instead of failing.
   */
  public final void setThreadPriority(int threadPriority) {
    ThreadIdHolder holder = this.threadPriority;
    Integer priority = threadPriority;
    if (priority != null) {
      try {
        android.os.Process.setThreadPriority(holder.tid, priority.intValue());
      } catch (IllegalArgumentException e) {
        // Hand the priority change over to the dispatcher.
        PriorityRetryTask retryTask = new PriorityRetryTask(holder, priority);
        Dispatcher.INSTANCE.execute(new ThreadBoundTask(holder, retryTask));
      }
    }
  }

}
