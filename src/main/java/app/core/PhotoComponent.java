package app.core;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Photos picked or captured and not decoded yet (deferred decoding): each waits with its upload
 * id, file path and the user's rotation until its JPEG is made.
 */
public final class PhotoComponent {
    /** One photo waiting to be decoded. */
    public static final class PendingPhoto {
        public final Long uploadId;
        public final String path;
        public final int rotateDegree;

        public PendingPhoto(Long uploadId, String path, int rotateDegree) {
            this.uploadId = uploadId;
            this.path = path;
            this.rotateDegree = rotateDegree;
        }
    }

    /** The waiting photos, oldest first. */
    public static final class PendingPhotos {
        public final ConcurrentLinkedQueue<PendingPhoto> queue = new ConcurrentLinkedQueue<>();

        public final void enqueue(Long uploadId, String path, int rotateDegree) {
            this.queue.add(new PendingPhoto(uploadId, path, rotateDegree));
        }

        /** The oldest waiting photo, removed; null when none waits. */
        public final PendingPhoto poll() {
            return this.queue.poll();
        }
    }

    public final PendingPhotos pendingPhotos = new PendingPhotos();
}
