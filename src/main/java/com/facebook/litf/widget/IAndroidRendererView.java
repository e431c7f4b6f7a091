package com.facebook.litf.widget;

import android.graphics.Bitmap;
import android.view.View;

import app.core.RendererListener;

/**
 * A view that shows the session's screen frames and sends its touches as events.
 */
public interface IAndroidRendererView {
    void addListener(RendererListener listener);

    void removeListener(RendererListener listener);

    View getView();

    boolean isKeyboardVisible();

    void onKeyboardHidden();

    void onKeyboardShown(int keyboardHeight);

    /** Shows a new frame of fixedWidth x fixedHeight ARGB pixels. */
    void updatePixels(int[] pixelData);

    int getFrameRateLoggerFpsSampleRate();

    /** The frame shown, as a bitmap. */
    Bitmap getScreenshot();

    /** Sends every touch to view instead (null stops forwarding). */
    void setForwardEvents(View view);
}
