/*
 * Builds the video player's overlay views in code and adds them to the given root in a fixed
 * order, so later children draw over earlier ones: video container, icons, end-of-video
 * call-to-action, loading bar, inline progress text, a seek-bar row and a debug text. Sizes,
 * paddings and text sizes are a base number times ViewScaleHelper.scale or textScale, which
 * computeScales sets from the resources first. Each view is passed to ViewScaleHelper.apply once
 * its params are set, children before their parent, and the root last.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.litf.R;

public final class VideoPlayerViewFactory implements ViewFactory {
    /**
     * Precondition: rootView must give new children FrameLayout.LayoutParams, as a FrameLayout
     * does, or the casts below throw ClassCastException. The same root is returned, now holding
     * the added children.
     */
    @Override
    public final View createView(Context context, ViewGroup rootView, boolean attachToRoot) {
        Resources resources = context.getResources();
        // Must run before any size below is computed, since every size reads the scales it sets.
        ViewScaleHelper.computeScales(resources);
        FrameLayout videoViewContainer = new FrameLayout(context);
        // Added to the root before its params are read: addView assigns the parent's default
        // params, which getLayoutParams then returns for editing.
        rootView.addView(videoViewContainer);
        videoViewContainer.setId(R.id.video_view);
        FrameLayout.LayoutParams videoViewContainerParams = (FrameLayout.LayoutParams) videoViewContainer.getLayoutParams();
        // -1 is MATCH_PARENT and gravity 17 is Gravity.CENTER, so the container fills the root and
        // is centered in it.
        videoViewContainerParams.width = -1;
        videoViewContainerParams.height = -1;
        videoViewContainerParams.gravity = 17;
        videoViewContainer.setVisibility(0);
        ViewScaleHelper.apply(videoViewContainer);
        ImageView soundImageView = new ImageView(context);
        rootView.addView(soundImageView);
        soundImageView.setId(R.id.sound_image_view);
        FrameLayout.LayoutParams soundImageViewParams = (FrameLayout.LayoutParams) soundImageView.getLayoutParams();
        // The cast truncates: with scale 1.5 the icon is (int) 60.0 = 60 px square; with 1.33 it
        // is (int) 53.2 = 53 px.
        soundImageViewParams.width = (int) (40.0d * ViewScaleHelper.scale);
        soundImageViewParams.height = (int) (40.0d * ViewScaleHelper.scale);
        // The padding base depends on an experiment gate; at scale 2.0 it comes to 8 px when
        // enabled and 16 px otherwise.
        double padding = ExperimentGate.isEnabled(2141) ? 4.0d : 8.0d;
        // 8388693 is Gravity.BOTTOM | Gravity.END, placing the icon in the bottom end corner of
        // the root.
        soundImageViewParams.gravity = 8388693;
        int soundImagePadding = (int) (ViewScaleHelper.scale * padding);
        soundImageView.setPadding(soundImagePadding, soundImagePadding, soundImagePadding, soundImagePadding);
        soundImageView.setImageResource(R.drawable.sound_off);
        // 8 is GONE and 4 is INVISIBLE: a gone view takes no layout space, an invisible one keeps
        // its space.
        soundImageView.setVisibility(8);
        ViewScaleHelper.apply(soundImageView);
        ImageView videoPlayIcon = new ImageView(context);
        rootView.addView(videoPlayIcon);
        videoPlayIcon.setId(R.id.video_play_icon);
        FrameLayout.LayoutParams videoPlayIconParams = (FrameLayout.LayoutParams) videoPlayIcon.getLayoutParams();
        videoPlayIconParams.width = (int) (48.0d * ViewScaleHelper.scale);
        videoPlayIconParams.height = (int) (48.0d * ViewScaleHelper.scale);
        videoPlayIconParams.gravity = 17;
        videoPlayIcon.setImageResource(R.drawable.video_play_icon);
        videoPlayIcon.setVisibility(4);
        ViewScaleHelper.apply(videoPlayIcon);
        LinearLayout endOfVideoCta = new LinearLayout(context);
        rootView.addView(endOfVideoCta);
        endOfVideoCta.setId(R.id.end_of_video_cta);
        FrameLayout.LayoutParams ctaParams = (FrameLayout.LayoutParams) endOfVideoCta.getLayoutParams();
        ctaParams.width = -1;
        ctaParams.height = -1;
        endOfVideoCta.setOrientation(0);
        endOfVideoCta.setVisibility(4);
        // View.setBackground exists only from API 16; older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            endOfVideoCta.setBackground(resources.getDrawable(R.drawable.black_to_transparent_gradient));
        } else {
            endOfVideoCta.setBackgroundDrawable(resources.getDrawable(R.drawable.black_to_transparent_gradient));
        }
        endOfVideoCta.setGravity(17);
        TextView ctaTextView = new TextView(context);
        endOfVideoCta.addView(ctaTextView);
        ctaTextView.setId(R.id.end_of_video_cta_text);
        LinearLayout.LayoutParams ctaTextViewParams = (LinearLayout.LayoutParams) ctaTextView.getLayoutParams();
        ctaTextViewParams.width = -2;
        ctaTextViewParams.height = -2;
        ctaTextViewParams.gravity = 17;
        ctaTextView.setVisibility(4);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is already in pixels from textScale: a
        // textScale of 1.5 gives 30 px.
        ctaTextView.setTextSize(0, (float) (ViewScaleHelper.textScale * 20.0d));
        ctaTextView.setTextColor(resources.getColor(R.color.white));
        ViewScaleHelper.apply(ctaTextView);
        // The text view is applied before its parent, the same child-first order used for the
        // loading bar and the seek row.
        ViewScaleHelper.apply(endOfVideoCta);
        LinearLayout loadingBar = new LinearLayout(context);
        rootView.addView(loadingBar);
        loadingBar.setId(R.id.loading_bar);
        FrameLayout.LayoutParams loadingBarParams = (FrameLayout.LayoutParams) loadingBar.getLayoutParams();
        loadingBarParams.width = -1;
        loadingBarParams.height = -1;
        // Orientation 1 is vertical, stacking the spinner above the loading text.
        loadingBar.setOrientation(1);
        loadingBar.setVisibility(4);
        loadingBar.setGravity(17);
        // The third argument selects the platform's small progress bar style attribute.
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingBar.addView(progressBar);
        LinearLayout.LayoutParams progressBarParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        progressBarParams.width = -2;
        progressBarParams.height = -2;
        // Gravity 1 is CENTER_HORIZONTAL within the vertical layout.
        progressBarParams.gravity = 1;
        ViewScaleHelper.apply(progressBar);
        TextView loadingText = new TextView(context);
        loadingBar.addView(loadingText);
        loadingText.setId(R.id.loading_text);
        LinearLayout.LayoutParams loadingTextParams = (LinearLayout.LayoutParams) loadingText.getLayoutParams();
        loadingTextParams.width = -2;
        loadingTextParams.height = -2;
        loadingText.setGravity(1);
        int loadingTextPadding = (int) (ViewScaleHelper.scale * 20.0d);
        loadingText.setPadding(loadingTextPadding, 0, loadingTextPadding, 0);
        loadingText.setTextSize(0, (float) (ViewScaleHelper.textScale * 14.0d));
        loadingText.setVisibility(8);
        loadingText.setTextColor(resources.getColor(R.color.white));
        ViewScaleHelper.apply(loadingText);
        ViewScaleHelper.apply(loadingBar);
        TextView progressText = new TextView(context);
        rootView.addView(progressText);
        progressText.setId(R.id.loading_text_inline);
        FrameLayout.LayoutParams progressTextParams = (FrameLayout.LayoutParams) progressText.getLayoutParams();
        progressTextParams.width = -1;
        progressTextParams.height = -2;
        // Gravity 80 is BOTTOM, so this full-width strip sits at the root's bottom edge with its
        // text centered.
        progressTextParams.gravity = 80;
        progressText.setGravity(17);
        progressText.setVisibility(4);
        if (Build.VERSION.SDK_INT >= 16) {
            progressText.setBackground(resources.getDrawable(R.drawable.black_to_transparent_gradient));
        } else {
            progressText.setBackgroundDrawable(resources.getDrawable(R.drawable.black_to_transparent_gradient));
        }
        // Horizontal padding 30 and vertical 13 in scaled units; at scale 2.0 that is 60 px and 26
        // px.
        progressText.setPadding((int) (30.0d * ViewScaleHelper.scale), (int) (13.0d * ViewScaleHelper.scale), (int) (30.0d * ViewScaleHelper.scale), (int) (13.0d * ViewScaleHelper.scale));
        progressText.setTextSize(0, (float) (ViewScaleHelper.textScale * 14.0d));
        progressText.setTextColor(resources.getColor(R.color.white));
        ViewScaleHelper.apply(progressText);
        LinearLayout inlineSeekBarLayout = new LinearLayout(context);
        rootView.addView(inlineSeekBarLayout);
        inlineSeekBarLayout.setId(R.id.inline_seek_bar_layout);
        FrameLayout.LayoutParams inlineSeekBarLayoutParams = (FrameLayout.LayoutParams) inlineSeekBarLayout.getLayoutParams();
        inlineSeekBarLayoutParams.width = -1;
        inlineSeekBarLayoutParams.height = -1;
        inlineSeekBarLayout.setOrientation(0);
        inlineSeekBarLayout.setVisibility(4);
        inlineSeekBarLayout.setGravity(80);
        // The seek bar is styled through a themed wrapper of the context
        ThemedContextWrapper seekBarContext = new ThemedContextWrapper(context, 0);
        // The style is applied to the wrapper's theme before the SeekBar is constructed, since a
        // view reads its theme attributes in its constructor.
        seekBarContext.getTheme().applyStyle(R.style.fbliteFeedSeekBar, true);
        SeekBar inlineSeekBar = new SeekBar(seekBarContext);
        inlineSeekBarLayout.addView(inlineSeekBar);
        inlineSeekBar.setId(R.id.inline_seek_bar);
        LinearLayout.LayoutParams inlineSeekBarParams = (LinearLayout.LayoutParams) inlineSeekBar.getLayoutParams();
        // Width 0 with weight 1 makes the seek bar take whatever horizontal space the duration
        // text and the icon leave in the row.
        inlineSeekBarParams.width = 0;
        inlineSeekBarParams.height = -2;
        inlineSeekBarParams.bottomMargin = (int) (12.0d * ViewScaleHelper.scale);
        inlineSeekBarParams.weight = 1.0f;
        inlineSeekBar.setProgressDrawable(resources.getDrawable(R.drawable.paid_preview_progress));
        ViewScaleHelper.apply(inlineSeekBar);
        TextView duration = new TextView(context);
        inlineSeekBarLayout.addView(duration);
        duration.setId(R.id.inline_seek_bar_duration);
        LinearLayout.LayoutParams durationParams = (LinearLayout.LayoutParams) duration.getLayoutParams();
        durationParams.width = -2;
        durationParams.height = -2;
        durationParams.gravity = 8388693;
        durationParams.bottomMargin = (int) (6.0d * ViewScaleHelper.scale);
        duration.setPadding(0, 0, (int) (8.0d * ViewScaleHelper.scale), 0);
        duration.setTextSize(0, (float) (ViewScaleHelper.textScale * 12.0d));
        duration.setTextColor(resources.getColor(R.color.white));
        ViewScaleHelper.apply(duration);
        ImageView videoFullScreenIcon = new ImageView(context);
        inlineSeekBarLayout.addView(videoFullScreenIcon);
        videoFullScreenIcon.setId(R.id.video_full_screen_icon);
        LinearLayout.LayoutParams videoFullScreenIconParams = (LinearLayout.LayoutParams) videoFullScreenIcon.getLayoutParams();
        videoFullScreenIconParams.width = (int) (36.0d * ViewScaleHelper.scale);
        videoFullScreenIconParams.height = (int) (36.0d * ViewScaleHelper.scale);
        // A gravity is set only when the gate is enabled; otherwise the icon keeps the default
        // placement of its row.
        if (ExperimentGate.isEnabled(2142)) {
            videoFullScreenIconParams.gravity = 4194346;
        }
        int videoFullScreenIconPadding = (int) (8.0d * ViewScaleHelper.scale);
        videoFullScreenIcon.setPadding(videoFullScreenIconPadding, videoFullScreenIconPadding, videoFullScreenIconPadding, videoFullScreenIconPadding);
        videoFullScreenIcon.setImageResource(R.drawable.video_full_screen_icon);
        // Starts GONE, so until shown it takes no width and the seek bar's weight absorbs that
        // space.
        videoFullScreenIcon.setVisibility(8);
        ViewScaleHelper.apply(videoFullScreenIcon);
        ViewScaleHelper.apply(inlineSeekBarLayout);
        TextView debugText = new TextView(context);
        rootView.addView(debugText);
        debugText.setId(R.id.debug_text);
        FrameLayout.LayoutParams debugTextParams = (FrameLayout.LayoutParams) debugText.getLayoutParams();
        debugTextParams.width = -2;
        debugTextParams.height = -2;
        // 48 is Gravity.TOP; the text aligns to the start (8388611) and stays GONE until shown.
        debugTextParams.gravity = 48;
        debugText.setGravity(8388611);
        debugText.setVisibility(8);
        debugText.setBackgroundColor(570425344);
        int debugTextPadding = (int) (1.0d * ViewScaleHelper.scale);
        debugText.setPadding(debugTextPadding, debugTextPadding, debugTextPadding, debugTextPadding);
        debugText.setTextSize(0, (float) (ViewScaleHelper.textScale * 8.0d));
        debugText.setTextColor(-3342592);
        ViewScaleHelper.apply(debugText);
        // Applied to the root only after all children have been added and set up.
        ViewScaleHelper.apply(rootView);
        return rootView;
    }
}
