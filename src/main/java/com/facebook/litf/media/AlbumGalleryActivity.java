package com.facebook.litf.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.ItemSelector;
import app.core.MediaPicker;
import app.core.SelectionConfig;

import java.util.ArrayList;

/**
 * The gallery the multi-photo picker command opens (for result, request code 2): it shows the
 * media picker over the device's photos and videos with the limits the intent carries, and
 * returns the chosen items as "selected_items" and "selected_num".
 */
public class AlbumGalleryActivity extends Activity {
    public MediaPicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int maxImages = intent.getIntExtra("multi_picker_max_image_selected", 1);
        int maxVideos = intent.getIntExtra("multi_picker_max_video_selected", 0);
        int sizeLimit = intent.getIntExtra("video_upload_file_size_limit", 0);
        ArrayList selected = (ArrayList) intent.getSerializableExtra("selected_items");
        if (selected == null) {
            selected = new ArrayList();
        }
        // Videos are offered only when the command allows some, photos only when it allows some;
        // the size limit comes in bytes and SelectionConfig takes megabytes.
        int kinds = maxVideos <= 0 ? SelectionConfig.PHOTOS : maxImages <= 0 ? SelectionConfig.VIDEOS : 0;
        // The touch listener adds photos while the selection is below minItems, so the photo
        // limit goes there; maxSelected bounds the whole selection.
        int maxSelected = Math.max(1, maxImages + maxVideos);
        ItemSelector selector = new ItemSelector(maxSelected > 1, selected, maxImages, maxSelected, null, null, null, null,
                new SelectionConfig(kinds, sizeLimit / (1024 * 1024)));
        String title = intent.getStringExtra("title_text");
        if (title != null) {
            setTitle(title);
        }
        this.picker = new MediaPicker(this, selector, String.valueOf(System.currentTimeMillis()), "composer", "album_gallery");
        String buttonText = intent.getStringExtra("button_text");
        if (buttonText != null && !buttonText.isEmpty()) {
            this.picker.doneButton.setText(buttonText);
        }
        setContentView(this.picker);
        this.picker.load();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
