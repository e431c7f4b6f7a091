package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.litf.widget.HorizontalProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The media picker: a grid of the device's photos and videos, newest first, in which a touch
 * selects an item (MediaItemTouchListener) and a long press previews it. The chosen items go back
 * to the activity that shows the picker as its result ("selected_items", "selected_num").
 */
public final class MediaPicker extends FrameLayout {
    /** The picker on screen; publish hands items to it. */
    public static volatile MediaPicker current;

    public final ItemSelector selector;
    public final ActionTracker tracker;
    public final String sessionId;
    public final String destinationSurface;
    public final String entryPoint;
    public final GridView grid;
    public final MediaPickerAdapter adapter;
    public final HorizontalProgressBar previewProgressBar;
    public final View loadingView;
    public final TextView doneButton;
    /** Items linked to the initial selection: selectable only while the selection is unchanged. */
    public final List linkedItems = new ArrayList();
    public final List initialSelection = new ArrayList();
    /** Set while a pick or an action is handed on; touches are ignored meanwhile. */
    public boolean busy;
    public ScheduledTask longPressHandle;
    /** Runs when a cell has been held long enough: fills the bar, so the release opens the preview. */
    public final Runnable longPressRunnable;
    /** Items read by the loader, shown by the next refresh. */
    public volatile List<TrimmedClip> loadedItems;

    public MediaPicker(Context context, ItemSelector selector, String sessionId, String destinationSurface, String entryPoint) {
        super(context);
        this.selector = selector;
        this.sessionId = sessionId;
        this.destinationSurface = destinationSurface;
        this.entryPoint = entryPoint;
        this.tracker = new ActionTracker(sessionId, destinationSurface, MediaSource.GALLERY);
        this.initialSelection.addAll(selector.items);
        this.grid = new GridView(context);
        this.grid.setNumColumns(3);
        this.adapter = new MediaPickerAdapter(this);
        this.grid.setAdapter(this.adapter);
        addView(this.grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.previewProgressBar = new HorizontalProgressBar(context);
        addView(this.previewProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, Gravity.TOP));
        this.doneButton = new TextView(context);
        this.doneButton.setText("Done");
        this.doneButton.setPadding(32, 24, 32, 24);
        this.doneButton.setVisibility(selector.multiSelect ? View.VISIBLE : View.GONE);
        this.doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPicker picker = MediaPicker.this;
                if (!picker.busy && !picker.selector.items.isEmpty()) {
                    picker.busy = true;
                    picker.deliver(new ArrayList(picker.selector.items));
                }
            }
        });
        addView(this.doneButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        ProgressBar spinner = new ProgressBar(context);
        spinner.setVisibility(View.GONE);
        this.loadingView = spinner;
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final HorizontalProgressBar bar = this.previewProgressBar;
        this.longPressRunnable = new Runnable() {
            @Override
            public void run() {
                MainDispatcher.instance.post(new Runnable() {
                    @Override
                    public void run() {
                        bar.progress = 1.0f;
                        bar.invalidate();
                    }
                });
            }
        };
        current = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (current == this) {
            current = null;
        }
    }

    /** Reads the media store off the main thread, then shows the items (RefreshTask). */
    public final void load() {
        final boolean photos = this.selector.spanFlags == 0 || (this.selector.spanFlags & SelectionConfig.PHOTOS) != 0;
        final boolean videos = this.selector.spanFlags == 0 || (this.selector.spanFlags & SelectionConfig.VIDEOS) != 0;
        Dispatcher.INSTANCE.post(new Runnable() {
            @Override
            public void run() {
                MediaPicker picker = MediaPicker.this;
                picker.loadedItems = MediaQuery.loadItems(picker.getContext().getContentResolver(), photos, videos);
                MainDispatcher.instance.post(new RefreshTask(picker));
            }
        });
    }

    /** Shows the loaded items, marking those already selected with their order. */
    public static void refresh(MediaPicker picker) {
        List<TrimmedClip> items = picker.loadedItems;
        if (items == null) {
            return;
        }
        for (TrimmedClip item : items) {
            int index = picker.selector.items.indexOf(item);
            item.mSelectedOrder = index >= 0 ? index + 1 : 0;
        }
        picker.adapter.setItems(items);
    }

    /** Hands the chosen items to the activity showing the picker and closes it. */
    public final void deliver(ArrayList items) {
        Intent result = new Intent();
        result.putExtra("selected_items", items);
        result.putExtra("selected_num", items.size());
        finishWith(result);
    }

    /** Closes the activity showing the picker with result as its RESULT_OK data. */
    public final void finishWith(Intent result) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
        if (current == this) {
            current = null;
        }
    }

    /** A single-select pick: the item, tagged with the session that chose it, goes back at once. */
    public static void onItemPicked(TrimmedClip item, String entryPoint, String sessionId) {
        item.mSelectedCreationSessionId = sessionId;
        publish(item, (short) 0, entryPoint);
    }

    /** Hands one chosen item (from the grid or the preview) to the picker on screen. */
    public static void publish(TrimmedClip item, short code, Object extra) {
        MediaPicker picker = current;
        if (picker == null) {
            AppLogger.warn("MediaPicker", "no picker to hand the chosen item to");
            return;
        }
        ArrayList items = new ArrayList();
        items.add(item);
        picker.deliver(items);
    }
}
