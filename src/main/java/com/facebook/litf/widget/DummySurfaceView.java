/*
 * Registers itself as its own surface callback; when the surface is created, it sets
 * `surfaceReady` and wakes every thread waiting on `lock`, while change and destroy do nothing.
 */
package com.facebook.litf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class DummySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
  public final Object lock;
  /**
   * Set only in `surfaceCreated`; it is never cleared, because `surfaceDestroyed` does nothing.
   */
  public volatile boolean surfaceReady;

  public DummySurfaceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DummySurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.lock = new Object();
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    synchronized (this.lock) {
      // The flag is set under the lock before `notifyAll`, so a waiter that checks it while
      // holding the lock cannot miss the wakeup.
      this.surfaceReady = true;
      this.lock.notifyAll();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
  }
}
