package app.core;

import android.util.LruCache;

import java.util.BitSet;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads images from the gateway in parts (messages 157 and 158 on the pipeline path): the
 * requests by image id, the queue that limits the parts in flight, the outcomes of finished
 * requests (retired), and the handler of images redirected to a url.
 */
public final class ChunkDownloader {
    public final Map<Long, ChunkRequest> requests = new ConcurrentHashMap<>();
    public final RequestQueue queue = new RequestQueue(4);
    public final LruCache retired = new LruCache(64);
    public volatile RedirectHandler redirectHandler;
    public boolean redirectWarned;
    /** Sends the client's acknowledgements. */
    public final PacketSender outbox;
    /** The bytes of each request's buffer that have already been filled. */
    private final Map<ChunkRequest, BitSet> covered =
            Collections.synchronizedMap(new WeakHashMap<ChunkRequest, BitSet>());

    public ChunkDownloader(PacketSender outbox, RedirectHandler redirectHandler) {
        this.outbox = outbox;
        this.redirectHandler = redirectHandler;
    }

    /** Starts the download of request's image with its first part. */
    public void start(ChunkRequest request) {
        requests.put(request.imageId, request);
        synchronized (queue.lock) {
            queue.request(request.imageId, 0);
        }
    }

    public static ChunkRequest findRequest(ChunkDownloader downloader, long imageId) {
        return downloader.requests.get(imageId);
    }

    /**
     * Copies a chunk of length bytes at offset of an image of expectedSize bytes from reader into
     * the request's buffer. False (and nothing read) when the chunk does not fit.
     */
    public boolean onChunk(ChunkRequest request, long imageId, int totalSize, int offset, int length, WireInput reader,
            int expectedSize) {
        if (expectedSize <= 0 || offset < 0 || length < 0 || (long) offset + length > expectedSize) {
            return false;
        }
        synchronized (request) {
            if (request.buffer == null || request.buffer.length != expectedSize) {
                request.buffer = new byte[expectedSize];
                request.received = 0;
                covered.remove(request);
            }
            BitSet bits = covered.get(request);
            if (bits == null) {
                bits = new BitSet(expectedSize);
                covered.put(request, bits);
            }
            reader.readBytesRange(request.buffer, offset, length);
            int before = bits.cardinality();
            bits.set(offset, offset + length);
            request.received += bits.cardinality() - before;
            if (request.received >= expectedSize) {
                request.setComplete();
            }
        }
        return true;
    }

    /** Asks the gateway for part of request's image. */
    public void requestPart(ChunkRequest request, long imageId, int part) {
        synchronized (queue.lock) {
            queue.request(imageId, part);
        }
    }

    /** The request ended with outcome; it is kept among the retired ones. */
    public static void finish(ChunkDownloader downloader, long imageId, RequestOutcome outcome) {
        downloader.requests.remove(imageId);
        downloader.retired.put(imageId, outcome);
    }

    /** Every part of request has come: its bytes go into the screen image cache. */
    public static void complete(ChunkDownloader downloader, long imageId, ChunkRequest request) {
        finish(downloader, imageId, RequestOutcome.COMPLETED);
        CallSession session = AppContext.instance.callSession;
        if (session != null && session.imageCache != null && request.buffer != null) {
            session.imageCache.putBytes(imageId, request.buffer, 0, 0, false, false);
            ScreenImageCache.notifyImageLoaded(session.imageCache, imageId);
        }
    }

    /**
     * The image request message (232) with part -1: the client has every part of the image and
     * wants no leftovers.
     */
    public static Packet createAck(long imageId) {
        ByteBuilder packet = new ByteBuilder(232, 40);
        PacketWriter.writeTag(1, packet);
        packet.putLong(imageId);
        packet.putInt(-1);
        PacketWriter.writeTag(2, packet);
        packet.putShort((short) -1);
        return packet;
    }
}
