package app.core;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Runs one upload off the main thread: reads the media file and hands its bytes to the session's
 * UploadStore, which sends the header and the first chunks; the server asks for the rest with
 * message 62.
 */
public final class UploadRunnable implements Runnable {
    /** Bytes per chunk, and how many chunks go out before the server asks for more. */
    public static final short CHUNK_SIZE = 16 * 1024;
    public static final byte FIRST_CHUNKS = 4;

    public final MediaUploadDispatcher dispatcher;
    public final UploadMetadata metadata;
    public final UploadRequest request;
    public final UploadCallback callback;
    public final String sessionKey;

    public UploadRunnable(MediaUploadDispatcher dispatcher, UploadMetadata metadata, UploadRequest request, UploadCallback callback, String sessionKey) {
        this.dispatcher = dispatcher;
        this.metadata = metadata;
        this.request = request;
        this.callback = callback;
        this.sessionKey = sessionKey;
    }

    @Override
    public final void run() {
        MediaSource source = this.request.source;
        UploadStore store = this.dispatcher.storage;
        File file = MediaFiles.fileFor(this.dispatcher.context, source.filePath);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            this.dispatcher.session.getErrorLogger().logException((short) 500, "upload/unable to read " + source.filePath, e);
            synchronized (store) {
                // The waiter of this upload must not block on a body that never comes.
                UploadStore.signalWaiter(store, source.requestToken);
            }
            return;
        }
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        if (mimeType == null) {
            mimeType = source.mediaType == 2 ? "video/mp4" : "image/jpeg";
        }
        synchronized (store) {
            // An upload cancelled before it started sends nothing.
            if (store.cancelledIds.contains((Short) source.requestToken)) {
                store.clearCancelled(source.requestToken);
                UploadStore.signalWaiter(store, source.requestToken);
                return;
            }
            store.startSend(source.requestToken, System.currentTimeMillis(), new ByteBuf(bytes), FIRST_CHUNKS, CHUNK_SIZE, mimeType, new HandlePair(null, source));
        }
    }
}
