package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker grid's cells: a thumbnail, the selection badge and overlay, and a touch listener per
 * cell.
 */
public final class MediaPickerAdapter extends BaseAdapter implements ThumbnailFetcher.Listener {
    public final MediaPicker picker;
    public final List<TrimmedClip> items = new ArrayList<>();
    public ThumbnailFetcher fetcher;

    public MediaPickerAdapter(MediaPicker picker) {
        this.picker = picker;
    }

    public final Context getContext() {
        return this.picker.getContext();
    }

    public final void setItems(List<TrimmedClip> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** Shows item's place in the selection on its badge, and the overlay when it is selected. */
    public static void bindSelection(MediaPickerAdapter adapter, TrimmedClip item, TextView badge, View overlay) {
        boolean selected = item.mSelectedOrder > 0;
        badge.setText(selected ? String.valueOf(item.mSelectedOrder) : "");
        badge.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        overlay.setVisibility(selected || item.mSelectedOrder < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return this.items.get(position).mUploadId;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        FrameLayout cell = (FrameLayout) convertView;
        MediaCellTag tag;
        if (cell == null) {
            cell = new FrameLayout(context);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(-1, -1));
            View overlay = new View(context);
            overlay.setBackgroundColor(0x66FFFFFF);
            cell.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
            TextView badge = new TextView(context);
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(0xFF1877F2);
            badge.setGravity(Gravity.CENTER);
            cell.addView(badge, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.END));
            tag = new MediaCellTag(thumbnail, badge, overlay);
            cell.setTag(tag);
        } else {
            tag = (MediaCellTag) cell.getTag();
        }
        TrimmedClip item = this.items.get(position);
        bindSelection(this, item, tag.selectionBadge, tag.overlay);
        tag.thumbnail.setImageDrawable(null);
        if (item.mUploadId >= 0) {
            if (this.fetcher == null) {
                this.fetcher = new ThumbnailFetcher(context, this);
            }
            this.fetcher.request(tag.thumbnail, item);
        }
        cell.setOnTouchListener(new MediaItemTouchListener(this, 0, position, item));
        return cell;
    }

    @Override
    public final void onThumbnailLoaded(Object key, Bitmap bitmap) {
        if (key instanceof ImageView && bitmap != null && !bitmap.isRecycled()) {
            ((ImageView) key).setImageBitmap(bitmap);
        }
    }
}
