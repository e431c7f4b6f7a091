package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns preselected clips into the "selected_items" a picker result carries: each clip in
 * selection order, recorded in the session's upload tracker under its upload id so the upload
 * that follows finds it.
 */
public final class SelectionMapper {
    private SelectionMapper() {
    }

    public static ArrayList toSelectedItems(List clips, UploadTracker tracker, Object controller) {
        ArrayList items = new ArrayList(clips.size());
        for (Object o : clips) {
            TrimmedClip clip = (TrimmedClip) o;
            items.add(clip);
            tracker.selectedItems.put((long) clip.mUploadId, clip);
        }
        items.sort((a, b) -> Integer.compare(((TrimmedClip) a).mSelectedOrder, ((TrimmedClip) b).mSelectedOrder));
        return items;
    }
}
