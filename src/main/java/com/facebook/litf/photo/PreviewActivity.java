package com.facebook.litf.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.BitmapScaler;
import app.core.Dispatcher;
import app.core.LoadBitmapTask;
import app.core.MediaQuery;
import app.core.PreviewConfirmClickListener;
import app.core.RotateBitmapTask;
import app.core.TrimmedClip;

import java.io.Serializable;
import java.util.List;

/**
 * Full-screen preview of one picked photo, started for result (request code 10): the photo is
 * loaded and shrunk off the main thread, can be turned by 90 degrees, and the confirm button
 * closes the preview with RESULT_OK.
 */
public final class PreviewActivity extends Activity {
    /** Degrees the user turned the photo by (a multiple of 90, counter-clockwise as negative). */
    public int userRotateDegree;
    /** The bitmap shown; replaced by the load and rotate tasks on the main thread. */
    public Bitmap bitmap;
    public ImageView imageView;
    /** The rotate and confirm buttons; shown once a bitmap is in place. */
    public View controlsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.userRotateDegree = getIntent().getIntExtra("user_rotate_degree", 0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        this.imageView = new ImageView(this);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        Button rotate = new Button(this);
        String rotateText = getIntent().getStringExtra("preview_rotate");
        rotate.setText(rotateText != null ? rotateText : "Rotate");
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotate();
            }
        });
        controls.addView(rotate);
        Button confirm = new Button(this);
        String selectText = getIntent().getStringExtra("preview_select");
        confirm.setText(selectText != null ? selectText : "Select");
        confirm.setOnClickListener(new PreviewConfirmClickListener(this));
        controls.addView(confirm);
        controls.setVisibility(View.INVISIBLE);
        this.controlsView = controls;
        root.addView(controls, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        String path = previewPath();
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Dispatcher.INSTANCE.post(new LoadBitmapTask(this, getApplicationContext(), path));
    }

    /** The file of the previewed item: its own path, or its media store row's data. */
    private String previewPath() {
        Serializable extra = getIntent().getSerializableExtra("previewed_item");
        if (extra instanceof List && !((List) extra).isEmpty()) {
            TrimmedClip item = (TrimmedClip) ((List) extra).get(0);
            if (item.mFilePath != null) {
                return item.mFilePath;
            }
            return BitmapScaler.getFilePath(this, MediaQuery.getContentUri(item));
        }
        return getIntent().getStringExtra("preview_path");
    }

    /** Turns the photo a quarter to the left; the controls return when the turned bitmap is shown. */
    public final void rotate() {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        this.userRotateDegree = (this.userRotateDegree + 270) % 360;
        this.controlsView.setVisibility(View.INVISIBLE);
        Dispatcher.INSTANCE.post(new RotateBitmapTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.imageView.setImageDrawable(null);
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }
}
