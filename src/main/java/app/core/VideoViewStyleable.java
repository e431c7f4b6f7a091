package app.core;

import com.facebook.litf.R;

/**
 * FbVideoView's styleable attributes, in the index order the view reads them: 0 loading colour,
 * 1 inline loading text shown, 2 loading text shown, 3 controls shown, 4 background colour.
 */
public final class VideoViewStyleable {
    public static final int[] ATTRS = {
            R.attr.videoAttr1LoadingColor,
            R.attr.videoAttr2ShowInlineText,
            R.attr.videoAttr3ShowLoadingText,
            R.attr.videoAttr4ShowControls,
            R.attr.videoAttr5BackgroundColor,
    };

    private VideoViewStyleable() {
    }
}
