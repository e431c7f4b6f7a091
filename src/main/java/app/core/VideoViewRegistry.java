/*
 * Maps layout resource ids to the factory classes that build those layouts in code, in one static
 * SparseArray filled by the static initializer when the class is first loaded. Values are Class
 * objects, not instances, so a caller that looks up an id must create the factory itself. The raw
 * SparseArray carries no element type, so results need a cast.
 */
package app.core;

import android.util.SparseArray;

import com.facebook.litf.R;

public final class VideoViewRegistry {
    /**
     * Keys are layout ids and get returns null for an id that was never registered; a second put
     * with the same key would replace the earlier class.
     */
    public static SparseArray viewFactories = new SparseArray();

    static {
        // generic_video_view is served by VideoPlayerViewFactory, which builds the video overlay
        // views in code.
        viewFactories.put(R.layout.generic_video_view, VideoPlayerViewFactory.class);
        // Key 0 is a literal rather than an R.layout id, so a lookup with 0 yields
        // EmptyLayoutFactory.
        viewFactories.put(0, EmptyLayoutFactory.class);
        viewFactories.put(R.layout.livestreamingview, LiveStreamingViewLayoutFactory.class);
        viewFactories.put(R.layout.gallery_item_extra_tile, GalleryItemExtraTileLayoutFactory.class);
        viewFactories.put(R.layout.videoview, VideoViewLayoutFactory.class);
        viewFactories.put(R.layout.inline_textbox, InlineTextboxLayoutFactory.class);
        viewFactories.put(R.layout.client_media_picker, ClientMediaPickerLayoutFactory.class);
        viewFactories.put(R.layout.floating_textbox, FloatingTextboxLayoutFactory.class);
        viewFactories.put(R.layout.contact_list_item, ContactListItemLayoutFactory.class);
        viewFactories.put(R.layout.gallery_item, GalleryItemLayoutFactory.class);
        viewFactories.put(R.layout.manage_storage_item, ManageStorageItemLayoutFactory.class);
        viewFactories.put(R.layout.snack_bar_view, SnackBarViewLayoutFactory.class);
        viewFactories.put(R.layout.custom_dialog, CustomDialogLayoutFactory.class);
        viewFactories.put(R.layout.multi_picker_preview, MultiPickerPreviewLayoutFactory.class);
        viewFactories.put(R.layout.webview, WebViewLayoutFactory.class);
        viewFactories.put(R.layout.dummy_surfaceview, DummySurfaceViewLayoutFactory.class);
        viewFactories.put(R.layout.media_picker_next_button, MediaPickerNextButtonLayoutFactory.class);
        viewFactories.put(R.layout.snack_bar, SnackBarLayoutFactory.class);
        viewFactories.put(R.layout.screen_transition_loading, ScreenTransitionLoadingLayoutFactory.class);
        viewFactories.put(R.layout.zoomview, ZoomViewLayoutFactory.class);
        viewFactories.put(R.layout.floating_textbox_view, FloatingTextboxViewLayoutFactory.class);
        viewFactories.put(R.layout.manage_storage_activity, ManageStorageActivityLayoutFactory.class);
        viewFactories.put(R.layout.album_gallery_activity, AlbumGalleryActivityLayoutFactory.class);
        viewFactories.put(R.layout.tag_list_item, TagListItemLayoutFactory.class);
        viewFactories.put(R.layout.screen_transition, ScreenTransitionLayoutFactory.class);
        viewFactories.put(R.layout.spinner_view, SpinnerViewLayoutFactory.class);
        viewFactories.put(R.layout.play_button, PlayButtonLayoutFactory.class);
        viewFactories.put(R.layout.gallery_item_video_overlay, GalleryItemVideoOverlayLayoutFactory.class);
        viewFactories.put(R.layout.inline_textbox_view, InlineTextboxViewLayoutFactory.class);
    }
}
