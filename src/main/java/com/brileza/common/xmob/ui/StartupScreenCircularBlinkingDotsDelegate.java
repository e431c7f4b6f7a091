/*
 * Holds fixed settings and mutable frame state for a circular blinking-dots animation; the
 * constructor takes the radius and fixes the duration at 800 milliseconds.
 */
package com.brileza.common.xmob.ui;

public final class StartupScreenCircularBlinkingDotsDelegate {
    public final float radius;
    public final boolean clockwise = true;
    public final boolean fadeIn = true;
    public final boolean loop = true;

    public final int durationMillis;

    public short[] dotAlphas;
    public int frameIndex;
    public int cycleCount;

    public boolean running = false;


    public StartupScreenCircularBlinkingDotsDelegate(float radius) {

        this.radius = radius;

        this.durationMillis = 800;
    }

}
