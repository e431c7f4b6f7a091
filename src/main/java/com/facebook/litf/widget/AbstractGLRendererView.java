/*
 * Shows frames that arrive as int pixel arrays on a GL surface that renders only on request.
 * `updatePixels` copies a fixedWidth x fixedHeight frame into a direct `IntBuffer` under `lock`
 * and requests a render. `onDrawFrame` then runs on the GL thread, calls each listener's drawer,
 * uploads the buffer as a texture and checks for GL errors. `surfaceCreated` reads the frame size
 * from `PrefStore`, sizes the buffer and wires the dispatcher and logger, and `surfaceReady` gates
 * frames and touches until then. Touches become `ZeroEvent`s for the window manager's dispatcher
 * or are forwarded to another view, and a GL error switches on a stored software fallback that
 * stops GL drawing.
 */
package com.facebook.litf.widget;

import app.core.AppContext;
import app.core.AppRuntime;
import app.core.ErrorLogger;
import app.core.EventDispatcher;
import app.core.FallbackTask;
import app.core.MeasureHook;
import app.core.PacketSender;
import app.core.PixelFrame;
import app.core.PrefStore;
import app.core.RendererListener;
import app.core.ServerTimeSync;
import app.core.ThreadGuard;
import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventType;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.facebook.litf.ui.AndroidWindowManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public abstract class AbstractGLRendererView extends GLSurfaceView implements IAndroidRendererView, GLSurfaceView.Renderer {
  /**
   * While true with a non-null `forwardEventsView`, every touch goes to that view instead of being
   * handled here.
   */
  public boolean forwardEvents;
  public View forwardEventsView;
  public int fixedHeight;
  public int fixedWidth;
  public PacketSender renderContext;

  /**
   * Size of the surface from `surfaceChanged`, which the texture is stretched to, while fixedWidth
   * and fixedHeight are the size of the pixel frame.
   */
  public int realHeight;
  public int realWidth;
  public final AndroidWindowManager windowManager;
  public final List listeners = new ArrayList();
  /**
   * Guards `listeners` and `pixelBuffer`, which the GL thread reads in `onDrawFrame` while other
   * threads write them.
   */
  public final Object lock = new Object();
  public IntBuffer pixelBuffer;
  public EventDispatcher touchHandler;
  public boolean keyboardVisible;
  /**
   * True between `surfaceCreated` and `surfaceDestroyed`, and read by `updatePixels` and
   * `onTouchEvent`.
   */
  public volatile boolean surfaceReady;
  public MeasureHook layoutHelper;
  public ErrorLogger logger;
  /**
   * Once true, `onDrawFrame` draws nothing; the value is also saved under "gl_sw_fallback".
   */
  public boolean useSoftwareFallback;

  public AbstractGLRendererView(Context context, AndroidWindowManager windowManager) {
    super(context);
    if (windowManager == null) {
      throw new IllegalArgumentException("windowManager must not be null");
    }
    this.windowManager = windowManager;
    // A version 1 context is chosen because `drawPixels` casts to `GL11` and `GL11Ext`, and the
    // client version has to be set before `setRenderer`.
    configureGl(1);
    setRenderer(this);
    // Frames are drawn only when `requestRender` is called, which `updatePixels` does.
    setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
  }

  public void configureGl(int glVersion) {
    setEGLContextClientVersion(glVersion);
    setEGLConfigChooser(false);
    // Passing false asks for a config without a depth buffer, and preserving the context on pause
    // keeps the texture alive across pauses.
    setPreserveEGLContextOnPause(true);
  }

  public void checkGlError(GL10 gl10) {
    int glError;
    // Flushing first makes `glGetError` report errors from the frame's queued commands.
    gl10.glFlush();
    glError = gl10.glGetError();
    switch (glError) {
    case 1280:
      this.logger.reportLog((short) 2, (short) 260);
      break;
    case 1281:
      this.logger.reportLog((short) 2, (short) 261);
      break;
    case 1282:
      this.logger.reportLog((short) 2, (short) 262);
      break;
    case 1283:
      this.logger.reportLog((short) 2, (short) 263);
      break;
    case 1284:
      this.logger.reportLog((short) 2, (short) 264);
      break;
    case 1285:
      this.logger.reportLog((short) 2, (short) 266);
      break;
    }

    // Any error, including one not listed in the switch, turns on the fallback, stores it and
    // posts a `FallbackTask`, while an error-free frame is counted in the render stats.
    if (glError != GL10.GL_NO_ERROR) {
      this.useSoftwareFallback = true;
      PrefStore.putBoolean("gl_sw_fallback", this.useSoftwareFallback);
      post(new FallbackTask(this));
    } else {
      AppRuntime.renderStats.recordFrame(5);
    }
  }

  /**
   * Works only when this is a GL11RendererView on a context with GL11 and GL11Ext. The upload is
   * fixedWidth x fixedHeight. The crop rect covers that upload, starting at its bottom row with a
   * negative height, so the texture is drawn flipped vertically across realWidth x realHeight.
   */
  public void drawPixels(GL10 gl10, IntBuffer pixels) {
    GL11RendererView view = (GL11RendererView) this;
    gl10.glBindTexture(GL10.GL_TEXTURE_2D, view.textureId);

    GL11 gl11 = (GL11) gl10;
    int[] crop = {0, this.fixedHeight, this.fixedWidth, -this.fixedHeight};

    gl11.glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
    // 32993 is GL_BGRA
    gl10.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, this.fixedWidth, this.fixedHeight, 32993,
        GL10.GL_UNSIGNED_BYTE, pixels);
    ((GL11Ext) gl10).glDrawTexiOES(0, 0, 0, view.realWidth, view.realHeight);
  }

  @Override
  public final void addListener(RendererListener listener) {
    // `listeners` is changed only under `lock` because `onDrawFrame` walks it on the GL thread.
    ThreadGuard.check();
    synchronized (this.lock) {
      this.listeners.add(listener);
    }
  }

  @Override
  public final View getView() {
    return this;
  }

  @Override
  public final boolean isKeyboardVisible() {
    return this.keyboardVisible;
  }

  @Override
  public final void onKeyboardHidden() {
    this.keyboardVisible = false;
  }

  @Override
  public final void onKeyboardShown(int keyboardHeight) {
    this.keyboardVisible = true;
    // The keyboard height is saved so later code can read it from `PrefStore`.
    PrefStore.putInt("soft_keyboard_height", keyboardHeight);
  }

  @Override
  public final void removeListener(RendererListener listener) {
    ThreadGuard.check();
    synchronized (this.lock) {
      this.listeners.remove(listener);
    }
  }

  @Override
  public void updatePixels(int[] pixelData) {
    // A frame is dropped when the surface is not ready, the array is null or it holds fewer than
    // fixedWidth*fixedHeight ints; a 320x480 frame needs 153600, and extra ints are ignored.
    if (this.surfaceReady && pixelData != null && pixelData.length >= this.fixedWidth * this.fixedHeight) {
      synchronized (this.lock) {
        ((Buffer) this.pixelBuffer).clear();
        // `clear` resets position and limit before the copy, and position(0) afterwards lets the
        // draw read from the start.
        this.pixelBuffer.put(pixelData, 0, this.fixedWidth * this.fixedHeight);
        ((Buffer) this.pixelBuffer).position(0);
        requestRender();
      }
    }
  }

  public int getFixedHeight() {
    return this.fixedHeight;
  }

  public int getFixedWidth() {
    return this.fixedWidth;
  }

  @Override
  public int getFrameRateLoggerFpsSampleRate() {
    return ServerTimeSync.getInstance().sampleRate;
  }

  public ErrorLogger getLogger() {
    return this.logger;
  }

  public int getRealHeight() {
    return this.realHeight;
  }

  public int getRealWidth() {
    return this.realWidth;
  }

  @Override
  public Bitmap getScreenshot() {
    Bitmap bitmap;
    synchronized (this.lock) {
      // Copies the fixedWidth x fixedHeight frame through a duplicate, so the shared buffer's
      // position is left for the next draw.
      int[] argbArray = new int[this.fixedWidth * this.fixedHeight];
      IntBuffer frame = this.pixelBuffer.duplicate();
      ((Buffer) frame).position(0);
      frame.get(argbArray);
      bitmap = Bitmap.createBitmap(argbArray, this.fixedWidth, this.fixedHeight, Bitmap.Config.ARGB_8888);
    }
    return bitmap;
  }

  @Override
  public final void onDrawFrame(GL10 gl10) {
    // The uptime read here is discarded.
    SystemClock.uptimeMillis();
    if (!this.useSoftwareFallback) {
      synchronized (this.lock) {
        int i = 0;
        // The size is read once, under the same lock that add and remove take, so the list cannot
        // change during the loop.
        int size = this.listeners.size();
        while (true) {
          int index = i;
          if (index > size - 1) {
            break;
          }
          ((RendererListener) this.listeners.get(index)).drawer.onFrame(SystemClock.uptimeMillis());
          i = index + 1;
        }

        drawPixels(gl10, this.pixelBuffer);
        // Checking inside the lock ties any error to this frame, and an error ends GL drawing for
        // later frames.
        checkGlError(gl10);
      }
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The helper exists only after `surfaceCreated`; before that, measuring is left to the
    // superclass.
    if (this.layoutHelper != null) {
      this.layoutHelper.adjustHeight(this, heightMeasureSpec);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    if (this.forwardEvents) {
      if (this.forwardEventsView != null) {
        this.forwardEventsView.dispatchTouchEvent(event);
        return true;
      }
      // A forward request with no view is dropped, so later touches are handled here.
      this.forwardEvents = false;
    }
    // Before the surface is ready, the dependencies used below are not wired yet, so the default
    // handling applies.
    if (!this.surfaceReady) {
      return super.onTouchEvent(event);
    }

    int pointerX = (int) event.getX();
    int pointerY = (int) event.getY();
    try {
      ZeroEvent zeroEvent;
      // Masking with 0xFF removes the pointer index, so a secondary pointer going down still reads
      // as 5.
      switch (event.getAction() & 0xFF) {
      case 0:
        this.touchHandler.lastActivityTime = System.currentTimeMillis();
        zeroEvent = ZeroEventFactory.build(ZeroEventType.POINTERPRESSED);
        break;
      case 1:
        zeroEvent = ZeroEventFactory.build(ZeroEventType.POINTERRELEASED);
        break;
      case 2:
        // Moves go straight to the dispatcher with the truncated coordinates and build no event
        // here.
        this.touchHandler.sendPointerDragged(pointerX, pointerY);
        return true;
      case 5:
        this.touchHandler.postEvent(ZeroEventFactory.build(ZeroEventType.NONPRIMARYPTR_PRESSED));
        return true;
      case 99:
        zeroEvent = ZeroEventFactory.build(ZeroEventType.POINTERRELEASED_SUPPRESS_ACTION);
        break;
      default:
        // Other actions are consumed without any event.
        return true;
      }
      // Down, up and 99 events carry the touch position in arg1 and arg2.
      zeroEvent.arg1 = pointerX;
      zeroEvent.arg2 = pointerY;
      this.touchHandler.postEvent(zeroEvent);
    } catch (Throwable e) {
      // Any failure is reported with code 102, and the touch is still consumed.
      this.logger.reportException((short) 102, null, e);
    }
    return true;
  }

  @Override
  public void setForwardEvents(View view) {
    // Passing null turns forwarding off.
    this.forwardEvents = view != null;
    this.forwardEventsView = view;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // The real size is stored before the superclass call so that the next draw stretches the
    // texture to the new surface size.
    this.realWidth = width;
    this.realHeight = height;
    super.surfaceChanged(holder, format, width, height);
    PixelFrame current = this.windowManager.pixelFrame;
    int[] pixelsArray = null;
    if (current != null) {
      pixelsArray = current.pixels;
    }
    // The window manager's current frame is pushed again so the resized surface is redrawn;
    // without a frame, the null is dropped by `updatePixels`.
    updatePixels(pixelsArray);
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    // The buffer holds fixedWidth*fixedHeight ints of 4 bytes each, so 320x480 gives 614400 bytes.
    // It is allocated again only when the stored size no longer fits in it.
    this.fixedWidth = PrefStore.getInt("view_width", 0);
    this.fixedHeight = PrefStore.getInt("view_height", 0);
    if (this.pixelBuffer == null || this.pixelBuffer.capacity() < this.fixedWidth * this.fixedHeight) {
      this.pixelBuffer = ByteBuffer.allocateDirect((this.fixedWidth * this.fixedHeight) << 2).order(ByteOrder.nativeOrder()).asIntBuffer();
    }
    // The packet sender, dispatcher and logger are fetched again each time a surface is created.
    this.renderContext = AppContext.instance.packetSender;
    this.touchHandler = this.windowManager.eventDispatcher;
    this.logger = this.renderContext.getErrorLogger();
    this.layoutHelper = new MeasureHook(getResources(), this);
    super.surfaceCreated(holder);
    // The flag is set last, so `updatePixels` and touches wait until everything above is wired.
    this.surfaceReady = true;
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    // The flag is cleared before teardown, so no new frames or touches are taken while the surface
    // goes away.
    this.surfaceReady = false;
    super.surfaceDestroyed(holder);
  }
}
