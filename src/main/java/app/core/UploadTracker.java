package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The session's record of picked and uploaded media: the ids a picker command selected (in
 * order), the clips picked for them, and the ids already uploaded or queued for upload.
 */
public final class UploadTracker {
    /** Media ids the upload service has taken; an upload command for one of them is skipped. */
    public final Set<Long> uploadedIds = Collections.synchronizedSet(new HashSet<>());
    /** Media ids handed to the gateway upload (added before the upload runs with gate 722). */
    public final Set<Long> completedIds = Collections.synchronizedSet(new HashSet<>());
    /** Clips picked and waiting to be uploaded, by upload id, in picking order. */
    public final Map<Long, TrimmedClip> pendingUploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The picker's current selection, by upload id, in picking order. */
    public final Map<Long, TrimmedClip> selectedItems = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The media ids of the current selection, in the order the command gave them. */
    public final List<Long> uploadIds = Collections.synchronizedList(new ArrayList<>());
    /** The album the picker opens on. */
    public String albumName;

    public final boolean hasSelection() {
        return !this.uploadIds.isEmpty() || !this.selectedItems.isEmpty();
    }

    /** Replaces the selected media ids with ids, in their order. */
    public final void setSelection(long[] ids) {
        synchronized (this.uploadIds) {
            this.uploadIds.clear();
            if (ids != null) {
                for (long id : ids) {
                    this.uploadIds.add(id);
                }
            }
        }
    }

    /**
     * Drops the selection and the pending clips, and the image bytes the cache holds for the
     * dropped ids (type 1, the picked media).
     */
    public final void reset(ScreenImageCache cache) {
        List<Long> dropped;
        synchronized (this.uploadIds) {
            dropped = new ArrayList<>(this.uploadIds);
            this.uploadIds.clear();
        }
        synchronized (this.pendingUploads) {
            dropped.addAll(this.pendingUploads.keySet());
            this.pendingUploads.clear();
        }
        this.selectedItems.clear();
        this.albumName = null;
        if (cache != null) {
            for (Long id : dropped) {
                cache.removeFromCache(1, id);
            }
        }
    }
}
