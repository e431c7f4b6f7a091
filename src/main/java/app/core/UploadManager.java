package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The session's uploads to the upload service: what they need (context, sender, the gateway upload
 * store whose latches keep the upload service alive, the reliability log) and the photo uploads
 * running now, by the request id of the command that started them.
 */
public final class UploadManager {
    public final Context context;
    public final PacketSender controller;
    public final UploadStore store;
    public final MediaReliabilityLogger logger;
    public final UploadMonitor monitor = new UploadMonitor();
    /** Running photo uploads by request id; read and changed under this manager's lock. */
    public final Map<Short, UploadTask> activeTasks = new HashMap<>();

    public UploadManager(Context context, PacketSender controller, UploadStore store, MediaReliabilityLogger logger) {
        this.context = context;
        this.controller = controller;
        this.store = store;
        this.logger = logger;
    }

    /** Stops the upload of requestId; false when none was started. An ended one stays ended. */
    public final boolean cancel(short requestId) {
        UploadTask task;
        synchronized (this) {
            task = this.activeTasks.get(requestId);
        }
        if (task == null) {
            return false;
        }
        task.cancel();
        return true;
    }
}
