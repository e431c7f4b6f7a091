package com.joe;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view whose background goes from red to blue and back every 3000 ms. It starts at
 * construction and repeats while the view is attached to a window.
 */
public class view extends View
{
    private final ValueAnimator va;

    public view(Context context, AttributeSet attrs) {
         super(context,attrs);
         va = ObjectAnimator.ofInt(this, "backgroundColor", Color.parseColor("#FFFF0000"),
             Color.parseColor("#FF0000FF"));
         va.setDuration(3000);
         va.setEvaluator(new ArgbEvaluator());
         va.setRepeatCount(ValueAnimator.INFINITE);
         va.setRepeatMode(ValueAnimator.REVERSE);
         va.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!va.isStarted()) {
            va.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        va.cancel();
        super.onDetachedFromWindow();
    }
}
