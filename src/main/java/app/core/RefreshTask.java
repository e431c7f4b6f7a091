package app.core;

/**
 * Runnable that calls MediaPicker.refresh on the owner it was created with.
 */
public final class RefreshTask implements Runnable {
    public static final String __redex_internal_original_name = "com.facebook.litf.widget.MediaPickerView$5";
    public final MediaPicker owner;

    public RefreshTask(MediaPicker itemEvents) {
        this.owner = itemEvents;
    }

    @Override
    public final void run() {
        MediaPicker.refresh(this.owner);
    }
}
