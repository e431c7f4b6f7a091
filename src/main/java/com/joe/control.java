package com.joe;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Sends media button key events (play/pause, next, previous) to the active media session through
 * the AudioManager. Built by the media key views with their own context and attributes.
 */
public class control {
    private final AudioManager manager;
    private final AttributeSet attributeSet;

    public control(Context context, AttributeSet attrs) {
        this.manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.attributeSet = attrs;
    }

    /** The attributes of the view that built this control. */
    public AttributeSet getAttributeSet() {
        return attributeSet;
    }

    /** Dispatches a key-down then a key-up for the given media key code. */
    public void sendMediaButtonEvent(int keyCode) {
        long now = SystemClock.uptimeMillis();
        manager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        manager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }
}
