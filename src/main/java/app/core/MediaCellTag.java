package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one picker cell, kept as the cell's tag: the thumbnail, the selection badge (the
 * item's order) and the overlay shown on a selected item.
 */
public final class MediaCellTag {
    public final ImageView thumbnail;
    public final TextView selectionBadge;
    public final View overlay;

    public MediaCellTag(ImageView thumbnail, TextView selectionBadge, View overlay) {
        this.thumbnail = thumbnail;
        this.selectionBadge = selectionBadge;
        this.overlay = overlay;
    }
}
