package com.facebook.litf.widget;

import android.content.Context;

import com.facebook.litf.ui.AndroidWindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The OpenGL ES 1.1 renderer view: the screen frame is one texture, updated with each frame and
 * drawn over the whole view with glDrawTexiOES.
 */
public final class GL11RendererView extends AbstractGLRendererView {
    /** GL_BGRA (as in AbstractGLRendererView.drawPixels). */
    private static final int GL_BGRA = 32993;

    public int textureId;

    public GL11RendererView(Context context, AndroidWindowManager windowManager) {
        super(context, windowManager);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        int[] textures = new int[1];
        gl10.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        gl10.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl10.glDisable(GL10.GL_DEPTH_TEST);
        gl10.glEnable(GL10.GL_TEXTURE_2D);
        // The texture gets the frame's fixed size once; each frame then replaces its pixels.
        gl10.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, this.fixedWidth, this.fixedHeight, 0, GL_BGRA,
                GL10.GL_UNSIGNED_BYTE, null);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        gl10.glViewport(0, 0, width, height);
    }
}
