/*
 * Keeps screens, screen parts and image byte buffers received in protocol payloads in memory,
 * dispatches each incoming payload by its tag, and serves images to callers. Every cached item is
 * an ImageEntry held twice: in a per-type map and in one doubly linked recency list between two
 * sentinels. cacheSize tracks the sum of the entries' size tags, and trimToSize evicts from the
 * oldest end when insertEntry, ensureMemory or onTrim finds it over budget. On the legacy path,
 * image bytes arrive in chunks and are assembled into a buffer one byte longer than the image;
 * that last byte flips from 0 to 1 on completion. The pipeline paths instead hand chunks to a
 * chunk downloader and fetch through an image pipeline. Completed images can be saved to and
 * reloaded from a disk LRU cache, and completion also drives request-latency records, perf
 * analytics and sampled log packets.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LruCache;

import com.facebook.litf.common.AndroidDeviceUtil;
import com.facebook.litf.testing.TestRun;
import com.jakewharton.disklrucache_fb.DiskLruCache;
import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

import core.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

/**
 * Acts as a DataSource, whose getPayload lists the tags that onPayload handles, and as a
 * MemoryTrimListener that the constructor registers. isV2 casts this to ScreenImageCache2, so it
 * may only be called on that subclass.
 */
public abstract class ScreenImageCache implements DataSource, MemoryTrimListener {
    /**
     * Target for navigation, showing and stack replacement of new screens in onPayload. It is
     * null-checked for tag 11 but dereferenced without a check for tag 42.
     */
    public WindowManager screenManager;
    /**
     * Maps from id to ImageEntry, indexed by entry type. The shown code uses 0 for whole screens
     * keyed by screen id, 1 for image buffers keyed by image id, and 3 for screen parts keyed by
     * part id. reset fills every slot with a ConcurrentHashMap. Keys are boxed Longs because every
     * caller passes the id widened to long.
     */
    public final Map[] memoryCaches = new Map[5];
    /**
     * Optional id-to-SourceHolder cache, filled by payload tag 182 and by redirects. It is created
     * only when the experiment entry count is positive; otherwise it stays null, and getStoredItem
     * and putStoredItem return null.
     */
    public MemoryCache lruCache;
    /**
     * Guards every read and write of lruCache made through getStoredItem and putStoredItem.
     */
    public final Object cacheLock;
    /**
     * Most-recent end of the recency list. insertEntry with true, getCachedImage and takeScreen
     * link entries just before it, and trimToSize stops when it reaches it.
     */
    public final ImageEntry sentinelHead;
    /**
     * Oldest end of the recency list. trimToSize starts at its next node, and insertEntry with
     * false links entries right after it so they are the first candidates for eviction.
     */
    public final ImageEntry sentinelTail;
    /**
     * Gates both saving completed images to disk in finishEntry and looking them up on disk in
     * requestFromDisk.
     */
    public boolean diskCacheEnabled;
    /**
     * Screen id to string, filled by screen payloads carrying flag 0x400 and by payload tag 252.
     */
    public final Map stringFieldRefs;
    /**
     * Screen ids that addScreen added while its last argument was true. They are removed when it
     * is false or when tag 42 updates the screen. onPayload checks this set to reset scrolling
     * after an in-stack replacement.
     */
    public final Set pendingScreenIds;
    /**
     * A Config used for report and log calls throughout the class. fetchEncodedImage receives it
     * as the pipeline's error sink.
     */
    public final Config errorReporter;
    /**
     * Source of the resource streams read for metadata ids 101 to 105.
     */
    public final AppContext resourceSource;
    /**
     * When non-null and perf logging is on, per-image timing and byte counts are collected in
     * StatsRegistry and logged once the image completes.
     */
    public final AppContext prefetchResourceSource;
    public ImageFetcher imageFetcher;
    public final LoadListener callback;
    public final FieldRefMaps fieldRefMaps;
    public final PacketSender fileStore;
    public final ScreenLoader screenLoader;
    /**
     * Part id (as a Short) mapped to a count. An id present here makes tag 42 update the cached
     * type-3 part instead of a whole screen.
     */
    public final Map pendingScreens;
    /**
     * Screen id to string, filled by screen payloads carrying flag 0x800.
     */
    public final Map stringFieldValues;
    /**
     * Id of the screen payload being processed. It is set before a new screen is parsed and
     * cleared afterwards when flag 0x80 is set; every tag 42 payload also clears it.
     */
    public Integer currentScreenId;
    /**
     * Null after construction. The screen tags in onPayload dereference it, so it must be assigned
     * before screen payloads arrive.
     */
    public WindowManager windowManager;
    /**
     * Shared parser used to read new screens and to apply updates to existing ones.
     */
    public final ScreenParser requestTracker = ScreenParser.INSTANCE;
    /**
     * Image-loaded callbacks. While this list is empty, finishEntry skips notification, perf
     * logging and all request-record bookkeeping.
     */
    public final List prefetchListeners = new ArrayList<>();
    public final List screenListeners = new ArrayList<>();
    /**
     * Running sum of the tags of all mapped entries, compared against the memory budget.
     * insertEntry, removeEntry, setBytes and screen updates in onPayload each adjust it by the
     * same amount they change a tag.
     */
    public int cacheSize = 0;
    /**
     * Supplies the appInfo attached to sampled image log packets.
     */
    public final EventSampler sampler;

    /**
     * Pipeline-mode removal of an image: drops the id from the pipeline's pending store, using
     * that store's entries map as the lock.
     */
    public void removeDiskEntry(long j) {
        DiskEntryStore diskEntryStore = AppContext.imagePipeline.pendingStore;
        synchronized (diskEntryStore.entries) {
            diskEntryStore.entries.remove(Long.valueOf(j));
        }
    }

    /**
     * An image (type 1) goes to the pipeline's pending store when the pipeline is on. Every other
     * case removes the map key and unlinks the entry. Removing an absent id only clears the key
     * and leaves cacheSize unchanged.
     */
    public final void removeFromCache(int i, long j) {
        if (i == 1 && isEnabled()) {
            removeDiskEntry(j);
            return;
        }
        removeEntry(i, j, (ImageEntry) memoryCaches[i].get(j));
    }

    /**
     * Looks up an image entry. When create is true and none exists, it inserts an empty
     * placeholder sized 112 at the oldest end of the recency list, so a stalled download is among
     * the first trimmed. readChunk asks for creation only for a chunk at offset 0.
     */
    public final ImageEntry findOrCreateEntry(long j, boolean z) {
        ImageEntry entry = getEntry(this, 1, j);
        if (entry == null && z) {
            entry = new ImageEntry((byte) 1, j, null, null, false, false, true, false);
            entry.tag = 112;
            insertEntry(entry, false);
        }
        return entry;
    }

    /**
     * A screen with a nonzero partId is a part. It is stored as type 3 under the part id and
     * registered in pendingScreens with count 1; i and the flag arguments are not used for it. Any
     * other screen is stored as type 0 under i, with keep-in-memory and the inverse of cacheable
     * passed to the entry. Both kinds are linked at the most-recent end and sized at the screen
     * size plus 1024.
     */
    public final void addScreen(int i, MScreen mScreen, boolean z, boolean z2, boolean z3) {
        short partId = mScreen.partId;
        if (partId != 0) {
            ImageEntry imageEntry = new ImageEntry((byte) 3, partId, mScreen, null, true, false, true, false);
            imageEntry.tag = sizeOf(imageEntry, mScreen.size);
            insertEntry(imageEntry, true);
            this.pendingScreens.put(mScreen.partId, 1);
            return;
        }
        ImageEntry imageEntry2 = new ImageEntry((byte) 0, i, mScreen, null, z2, !z, true, false);
        imageEntry2.tag = sizeOf(imageEntry2, mScreen.size);
        insertEntry(imageEntry2, true);
        // Both calls in onPayload pass false, so they only take i out of the pending set.
        if (z3) {
            this.pendingScreenIds.add(i);
        } else {
            Integer valueOf = i;
            if (this.pendingScreenIds.contains(valueOf)) {
                this.pendingScreenIds.remove(valueOf);
            }
        }
    }

    /**
     * Drops an image id from memory, or from the pipeline's pending store when the pipeline is on.
     */
    public final void evict(long j) {
        removeFromCache(1, j);
        Iterator it = screenListeners.iterator();
        while (it.hasNext()) {
            it.next();
        }
    }

    /**
     * Removes the map key, then unlinks the given node and subtracts its tag. The tag is returned
     * so trimToSize can count the freed size. The removed node keeps its own prev and next
     * pointers. The node must currently be linked, because both pointers are dereferenced.
     */
    private int removeEntry(int i, long j, ImageEntry imageEntry) {
        this.memoryCaches[i].remove(Long.valueOf(j));
        if (imageEntry != null) {
            LinkNode linkNode = imageEntry.next;
            imageEntry.prev.next = linkNode;
            linkNode.prev = imageEntry.prev;
            int i2 = imageEntry.tag;
            this.cacheSize -= i2;
            return i2;
        }
        return 0;
    }

    /**
     * Screens and entries carry a fixed 1024 overhead on top of their payload size. Anything else,
     * such as the byte array passed in setBytes, counts only its length. Example: a screen of size
     * 5000 gets tag 6024.
     */
    public static int sizeOf(Object obj, int i) {
        if ((obj instanceof MScreen) || (obj instanceof ImageEntry)) {
            return i + 1024;
        }
        return i;
    }

    /**
     * Lookup by type and id. It returns null when absent and does not change recency.
     */
    public static ImageEntry getEntry(ScreenImageCache cache, int type, long id) {
        return (ImageEntry) cache.memoryCaches[type].get(id);
    }

    /**
     * Returns the SourceHolder stored for an id. It returns null when the id is absent or when the
     * optional cache was never created.
     */
    public final SourceHolder getStoredItem(long j) {
        synchronized (cacheLock) {
            MemoryCache memoryCache = lruCache;
            if (memoryCache == null) {
                return null;
            }
            return (SourceHolder) memoryCache.get(j);
        }
    }

    /**
     * Stores a new SourceHolder under cacheLock, replacing any earlier one for the id, and returns
     * it. When the cache is absent it stores nothing and returns null, and onPartBlock passes that
     * null on to the redirect unchanged.
     */
    public final SourceHolder putStoredItem(long j, String str, boolean z, boolean z2) {
        synchronized (cacheLock) {
            MemoryCache memoryCache = lruCache;
            if (memoryCache == null) {
                return null;
            }
            SourceHolder sourceHolder = new SourceHolder(z, str, z2);
            memoryCache.put(j, sourceHolder);
            return sourceHolder;
        }
    }

    /**
     * Pipeline handler for tag 157. It reads the image id, total size, offset, length and one
     * unused byte, then gives the chunk to the matching pending request, passing the total size
     * again as the expected size. Nothing is read when there is no chunk downloader, and the data
     * of a chunk for an unknown id is not read.
     */
    public void onFlexibleBlock(SizedWireInput byteReader) {
        ChunkDownloader diskCacheTask = AppContext.imagePipeline.chunkDownloader;
        if (diskCacheTask != null) {
            long imageId = byteReader.readInt64();
            int totalSize = byteReader.readInt32();
            int dataOffset = byteReader.readInt32();
            int dataLength = byteReader.readInt32();
            byteReader.readByte();
            String.format(null, "Got flexible block for %d from %d of length %d",
                    new Object[]{Long.valueOf(imageId), Integer.valueOf(dataOffset), Integer.valueOf(dataLength)});
            ChunkRequest request = ChunkDownloader.findRequest(diskCacheTask, imageId);
            if (request != null) {
                diskCacheTask.onChunk(request, imageId, totalSize, dataOffset, dataLength, byteReader, totalSize);
            }
        }
    }

    /**
     * Links a node into the recency list. Any existing entry with the same type and id is removed
     * first, so cacheSize counts each key once. true links at the most-recent end (before
     * sentinelHead); false links at the oldest end (after sentinelTail). Nodes that are not
     * ImageEntry are linked but neither mapped nor counted. Afterwards the cache is trimmed back
     * under the budget.
     */
    private void insertEntry(LinkNode linkNode, boolean z) {
        if (linkNode instanceof ImageEntry) {
            ImageEntry imageEntry = (ImageEntry) linkNode;
            long id = imageEntry.getId();
            ImageEntry entry = getEntry(this, imageEntry.type, id);
            if (entry != null) {
                removeEntry(imageEntry.type, id, entry);
            }
            this.memoryCaches[imageEntry.type].put(id, imageEntry);
            this.cacheSize += imageEntry.tag;
        }
        if (z) {
            LinkNode linkNode2 = this.sentinelHead;
            linkNode.next = linkNode2;
            LinkNode linkNode3 = linkNode2.prev;
            linkNode.prev = linkNode3;
            linkNode3.next = linkNode;
            linkNode2.prev = linkNode;
        } else {
            LinkNode linkNode4 = this.sentinelTail;
            linkNode.prev = linkNode4;
            LinkNode linkNode5 = linkNode4.next;
            linkNode.next = linkNode5;
            linkNode5.prev = linkNode;
            linkNode4.next = linkNode;
        }
        // The cache may use at most a sixth of the device memory.
        long budget = AndroidDeviceUtil.getAvailableMemory() / 6L;
        // Clamped because cacheSize is an int; when the budget exceeds Integer.MAX_VALUE, this
        // check never trims. Example: 600,000,000 available gives a limit of 100,000,000, so a
        // cacheSize of 100,050,000 makes trimToSize free 50,000.
        int limit = (int) (budget > 2147483647L ? 2147483647L : budget);
        int size = this.cacheSize;
        if (size > limit) {
            trimToSize(size - limit);
        }
    }

    /**
     * Completes an image whose buffer holds size bytes plus the trailing marker. Setting the
     * marker to 1 lets getCachedImage return the entry. If the disk cache is enabled, the buffer
     * is then saved to disk cache 0. Only when prefetch listeners exist does it notify them and
     * close out perf stats and request records.
     */
    private void finishEntry(ImageEntry entry, int size) {
        byte[] data = entry.getBytes();
        long imageId = entry.getId();
        // size is the image length, so data[size] is the extra byte that readChunk allocated and
        // zeroed.
        data[size] = 1;
        ImageEntry.onDataComplete(entry);
        if (this.diskCacheEnabled) {
            DiskCacheManager diskCacheManager = DiskCacheManager.getInstance();
            if (diskCacheManager != null) {
                Map caches = diskCacheManager.caches;
                Byte cacheKey = (byte) 0;
                LoadStats loadStats = (LoadStats) caches.get(cacheKey);
                if (loadStats != null && loadStats.diskCache != null) {
                    DiskLruCache diskLruCache = ((LoadStats) diskCacheManager.caches.get(cacheKey)).diskCache;
                    long maxSize;
                    // When no free bytes are reported, the disk cache falls back to its initial
                    // maximum; otherwise it is allowed 10,485,760 bytes (10 MiB). The limit is
                    // rewritten, and applyMaxSize queued on the cache's worker, only when it
                    // differs from the current one.
                    if (AppContext.memory.freeBytes(diskCacheManager.context) < 1L) {
                        synchronized (diskLruCache) {
                            maxSize = diskLruCache.initialMaxSize;
                        }
                    } else {
                        maxSize = 10485760;
                    }
                    long currentMaxSize;
                    synchronized (diskLruCache) {
                        currentMaxSize = diskLruCache.maxSize;
                    }
                    if (maxSize != currentMaxSize) {
                        synchronized (diskLruCache) {
                            diskLruCache.maxSize = maxSize;
                            diskLruCache.worker.execute(diskLruCache.applyMaxSize);
                        }
                    }
                    // The saved array includes the trailing completion byte.
                    diskCacheManager.executor.execute(new DiskSaveTask(imageId, System.currentTimeMillis(), data, loadStats));
                }
            }
        }
        if (!this.prefetchListeners.isEmpty()) {
            // Captured before listeners and perf logging run, so the request latency computed
            // below does not include their time.
            long currentTimeMillis = System.currentTimeMillis();
            notifyImageLoaded(this, imageId);
            // Records the decoded width, height and transparency, logs one perf event for the
            // image, then removes its stats so a later load of the same id starts fresh.
            if (this.prefetchResourceSource != null && AppContext.isPerfLoggingEnabled()) {
                int width = entry.getWidth();
                int height = entry.getHeight();
                int transparency = entry.getTransparency();
                KeyStats stats = StatsRegistry.getStats(imageId);
                stats.width = width;
                stats.height = height;
                stats.transparency = transparency;
                AppContext appContext2 = this.prefetchResourceSource;
                KeyStats stats2 = StatsRegistry.getStats(imageId);
                if (AppContext.isPerfLoggingEnabled() && stats2 != null) {
                    Transport transport = AppContext.network.transport;
                    ConnectorState connectorState;
                    if (transport != null) {
                        connectorState = transport.state;
                    } else {
                        connectorState = null;
                    }
                    ContextHolder contextHolder = AppContext.contextHolder;
                    Analytics2 analytics = new Analytics2("ema_photo_perf");
                    // The id is split at bit 30: imageHash is the low 30 bits and bucket is the
                    // rest. Example: id (5 << 30) | 7 logs imageHash 7 and bucket 5.
                    analytics.addExtra("imageHash", stats2.id & 0x3fffffffL);
                    analytics.addExtra("bucket", stats2.id >>> 30);
                    analytics.addExtra("width", stats2.width);
                    analytics.addExtra("height", stats2.height);
                    analytics.addExtra("transparency", stats2.transparency);
                    analytics.addExtra("requestType", stats2.requestType);
                    analytics.addExtra("totalLength", stats2.totalBytes);
                    analytics.addExtra("userWaitingTime", stats2.lastElapsed);
                    analytics.addExtra("pendingRequestTIme", stats2.pendingRequestTime);
                    analytics.addExtra("imageId", stats2.id);
                    if (contextHolder != null) {
                        analytics.putString("locale", AndroidDeviceUtil.getLocale());
                        Resources resources = contextHolder.context.getResources();
                        analytics.putString("country",
                                resources != null && resources.getConfiguration() != null
                                && resources.getConfiguration().locale != null
                                ? resources.getConfiguration().locale.getCountry() : "");
                    }
                    if (connectorState != null) {
                        analytics.putString("currentConnectionQuality", connectorState.quality.toString());
                        Slot slot = connectorState.bandwidth;
                        int bandwidth;
                        // A missing bandwidth slot or a negative reading is logged as -1.
                        if (slot == null || (bandwidth = slot.current) < 0) {
                            bandwidth = -1;
                        }
                        analytics.addExtra("currentConnectionBandwidth", bandwidth);
                    }
                    // Adds one set of per-part fields for each index from 0 to size-1, skipping
                    // indexes without stats. Each field name carries the index as a suffix, for
                    // example lengthPart0.
                    IntMap parts = stats2.opsByIndex;
                    if (parts != null) {
                        for (int i3 = 0; i3 < parts.size; i3++) {
                            OpStats opStats = (OpStats) parts.get(i3);
                            if (opStats != null) {
                                analytics.addExtra("lengthPart" + i3, opStats.bytes);
                                analytics.addExtra("waitingTimePart" + i3, opStats.elapsedMs);
                                analytics.addExtra("pendingRequestTime" + i3, opStats.pendingRequestTime);
                            }
                        }
                    }
                    Analytics2.log(analytics);
                }
                StatsRegistry.statsByKey.remove(Long.valueOf(imageId));
            }
            // A pending record for this id is moved to completed. Only records still in
            // REQUEST_SEND_OUT or REQUEST_FAIL become RECEIVED_IMAGE, filled with latency, size,
            // state, session and device details. Any other record is just removed from pending.
            Map pending = RequestState.pending;
            Long key = imageId;
            RequestRecord requestRecord = (RequestRecord) pending.get(key);
            RequestRecord receivedRecord = null;
            if (requestRecord != null) {
                RequestState.pending.remove(key);
                RequestState.completed.put(key, requestRecord);
                RequestKind requestKind = requestRecord.kind;
                if (!requestKind.equals(RequestKind.REQUEST_SEND_OUT) && !requestKind.equals(RequestKind.REQUEST_FAIL)) {
                    RequestState.pending.remove(key);
                } else {
                    requestRecord.kind = RequestKind.RECEIVED_IMAGE;
                    // Example: a request sent at 10,000 ms whose completion was captured at 10,350
                    // ms gets latency 350.
                    requestRecord.latency = (int) (currentTimeMillis - requestRecord.startTime);
                    requestRecord.size = size;
                    requestRecord.endState = RequestState.currentState();
                    requestRecord.sessionId = PreSessionHolder.preSessionId;
                    int phoneType = -1;
                    try {
                        // Phone type and network type stay -1 when the lookup throws
                        // Resources.NotFoundException; other exceptions propagate.
                        phoneType = ((TelephonyManager) AppContextHolder.getContext().getSystemService("phone")).getPhoneType();
                    } catch (Resources.NotFoundException unused) {
                    }
                    requestRecord.phoneType = phoneType;
                    int networkType = -1;
                    try {
                        networkType = ((TelephonyManager) AppContextHolder.getContext().getSystemService("phone")).getNetworkType();
                    } catch (Resources.NotFoundException unused2) {
                    }
                    requestRecord.networkType = networkType;
                    requestRecord.roaming = AndroidDeviceUtil.isRoaming();
                    receivedRecord = requestRecord;
                }
            }
            if (receivedRecord != null) {
                EventSampler eventSampler = this.sampler;
                int latency = receivedRecord.latency;
                int sessionId = receivedRecord.sessionId;
                int recordSize = receivedRecord.size;
                long startTime = receivedRecord.startTime;
                int phoneType = receivedRecord.phoneType;
                int networkType = receivedRecord.networkType;
                boolean roaming = receivedRecord.roaming;
                int startState = receivedRecord.startState;
                int endState = receivedRecord.endState;
                // The sampling rate comes from an experiment value. 0 disables sampled logging;
                // otherwise about one completion in sampleRate is sent. Example: 100 sends roughly
                // 1 percent.
                int sampleRate = ExperimentGate.getInt(1660, 0);
                boolean sampled;
                if (sampleRate != 0) {
                    sampled = EventSampler.random.nextInt(sampleRate) == 0;
                } else {
                    sampled = false;
                }
                if (sampled) {
                    PacketSender.send(MessageFactory.createImageLog((byte) 1, imageId, latency, false, sessionId, recordSize, true,
                            startTime, roaming, phoneType, networkType, startState, endState, PerfRecorder.now(), 0,
                            false, eventSampler.appInfo, null, false, 0));
                }
            }
        }
    }

    /**
     * Calls each prefetch listener, by index in list order, with the loaded id.
     */
    public static void notifyImageLoaded(ScreenImageCache cache, long imageId) {
        for (int i = 0; i < cache.prefetchListeners.size(); i++) {
            ((ImageCallback) cache.prefetchListeners.get(i)).onImageLoaded(imageId);
        }
    }

    /**
     * True when the image pipeline handles images instead of the in-memory ImageEntry buffers.
     * getImage, removeFromCache and putBytes branch on it.
     */
    public boolean isEnabled() {
        return FeatureFlags.useImagePipeline;
    }

    /**
     * Pipeline handler for tag 158. Parts are a fixed 14000 bytes, so the offset is partNumber *
     * 14000; part 3 starts at 42,000. Option bit 4 adds an explicit expected size, bit 1 marks the
     * data as a redirect URL, and bit 2 is a flag stored with that redirect. A part for an unknown
     * id is reported together with its retired state.
     */
    public void onPartBlock(SizedWireInput byteReader) {
        ChunkDownloader diskCacheTask = AppContext.imagePipeline.chunkDownloader;
        if (diskCacheTask != null) {
            long imageId = byteReader.readInt64();
            int parallelChunks = byteReader.readIntField();
            int partNumber = byteReader.readIntField();
            int totalSize = byteReader.readInt32();
            int dataOffset = partNumber * 14000;
            int dataLength = byteReader.readInt32();
            byte options = byteReader.readByte();
            int expectedSize;
            // Without bit 4, the expected size equals the total size.
            if ((options & 4) != 0) {
                expectedSize = byteReader.readInt32();
            } else {
                expectedSize = totalSize;
            }
            ChunkRequest request = ChunkDownloader.findRequest(diskCacheTask, imageId);
            if (request == null) {
                LruCache retired = diskCacheTask.retired;
                // "disabled" when the downloader keeps no retired cache; otherwise the retired
                // cache's value for the id, which prints as null when absent.
                String retiredState = retired != null ? "" + retired.get(Long.valueOf(imageId)) : "disabled";
                ErrorReporter errorReporter2 = ErrorReporter.INSTANCE;
                String message = String.format(null,
                        "Received image that was not requested imageId=%d parallelChunks=%d partNumber=%d totalSize=%d dataOffset=%d dataLength=%d options=%d retired=%s ",
                        new Object[]{Long.valueOf(imageId), Integer.valueOf(parallelChunks), Integer.valueOf(partNumber),
                        Integer.valueOf(totalSize), Integer.valueOf(dataOffset), Integer.valueOf(dataLength),
                        Byte.valueOf(options), retiredState});
                errorReporter2.report((short) 357, message, new IllegalStateException(message));
            } else if ((options & 1) != 0) {
                ScheduledFuture scheduledFuture = request.timeout;
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                byte[] bArr = new byte[dataLength];
                byteReader.readBytesInto(bArr);
                // Decoded with the platform default charset.
                String str = new String(bArr);
                ChunkDownloader.finish(diskCacheTask, imageId, RequestOutcome.REDIRECTED_TO_URL);
                RequestQueue queue = diskCacheTask.queue;
                synchronized (queue.lock) {
                    queue.ids.remove(imageId);
                    RequestQueue.drain(queue);
                }
                if (diskCacheTask.redirectHandler != null) {
                    boolean z = false;
                    if ((options & 2) != 0) {
                        z = true;
                    }
                    RedirectHandler redirectHandler = diskCacheTask.redirectHandler;
                    CallSession packetSender = AppContext.instance.callSession;
                    ScreenImageCache screenImageCache;
                    if (packetSender != null) {
                        screenImageCache = packetSender.imageCache;
                    } else {
                        screenImageCache = null;
                    }
                    if (screenImageCache != null) {
                        // The URL is stored in the cache attached to the current call session,
                        // which need not be this instance. With no session or no cache there,
                        // nothing further happens.
                        SourceHolder storedItem = screenImageCache.putStoredItem(imageId, str, z, true);
                        BaseImageRequest redirected = redirectHandler.loader.createRequest(
                                ((BaseImageRequest) request).descriptor, ((BaseImageRequest) request).destination, str);
                        // When present, the redirect info is updated with the stored holder, the
                        // new request and the loader's config.
                        RedirectInfo redirectInfo = request.redirect;
                        if (redirectInfo != null) {
                            redirectInfo.holder = storedItem;
                            redirectInfo.request = redirected;
                            redirectInfo.owner = redirectHandler.loader.config;
                        }
                        UrlImageLoader.start(redirectHandler.loader, redirected, storedItem, ((PartTracker) request).listener);
                        return;
                    }
                } else if (!diskCacheTask.redirectWarned) {
                    diskCacheTask.redirectWarned = true;
                    int length = str.length();
                    String prefix = str.substring(0, Math.min(10, length));
                    String format = String.format(Locale.US, "Redirect not supported, o=%d, len=%d, u=%s", Byte.valueOf(options),
                            Integer.valueOf(length), prefix);
                    ErrorReporter.INSTANCE.report((short) 423, format, new UnsupportedOperationException(format));
                    return;
                }
            } else {
                Object[] objArr = new Object[2];
                Integer part = (Integer) (objArr[0] = partNumber);
                Long key = (Long) (objArr[1] = imageId);
                String.format(null, "Got part %d of image %d", objArr);
                // The first part seen fixes the request's parallel chunk count; later parts do not
                // change it.
                if (request.parallelChunks == null) {
                    request.parallelChunks = parallelChunks;
                }
                // Only when onChunk accepts the chunk is the queue updated and the part counted.
                if (diskCacheTask.onChunk(request, imageId, totalSize, dataOffset, dataLength, byteReader, expectedSize)) {
                    RequestQueue queue = diskCacheTask.queue;
                    synchronized (queue.lock) {
                        queue.ids.remove(imageId);
                        RequestQueue.drain(queue);
                    }
                    // pendingParts -1 means no part has been counted yet. The first accepted part
                    // sets it to parallelChunks - 1, and later parts decrement it, never below 0.
                    // Example: with 4 parallel chunks it goes 3, 2, 1, 0.
                    int pendingParts = ((PartTracker) request).pendingParts;
                    ((PartTracker) request).pendingParts = pendingParts == -1
                            ? request.parallelChunks.intValue() - 1 : Math.max(0, pendingParts - 1);
                    if (!((PartTracker) request).allRequested.get()) {
                        int chunks = request.parallelChunks;
                        // The next part asked for is parallelChunks past this one (2 when the
                        // count is 0), and only if it starts before the expected size. Example:
                        // part 1 with 4 parallel chunks and an expected size of 100,000 asks for
                        // part 5 at offset 70,000; with 60,000 expected it asks for nothing.
                        int next = partNumber + (chunks == 0 ? 2 : chunks);
                        int nextPart = -1;
                        if (next * 14000 < expectedSize) {
                            nextPart = next;
                        }
                        String.format(null, "Received part %d of %d, next=%d, complete=%b",
                                new Object[]{part, key, Integer.valueOf(nextPart), Boolean.valueOf(request.isComplete())});
                        if (!request.isComplete() && nextPart != -1) {
                            diskCacheTask.requestPart(request, imageId, nextPart);
                        }
                    }
                    // Once every part has been requested, none is outstanding and the request is
                    // not yet complete, the request is completed, its timeout cancelled and its
                    // listener told.
                    if (((PartTracker) request).allRequested.get() && !request.isComplete()
                            && ((PartTracker) request).pendingParts == 0) {
                        ChunkDownloader.complete(diskCacheTask, imageId, request);
                        ScheduledFuture scheduledFuture2 = request.timeout;
                        if (scheduledFuture2 != null) {
                            scheduledFuture2.cancel(false);
                        }
                        ((PartTracker) request).allRequested.set(true);
                        if (((PartTracker) request).pendingParts == 0) {
                            ((PartTracker) request).listener.onComplete();
                            return;
                        }
                    } else if (request.isComplete() && ((PartTracker) request).checkLeftovers
                            && ExperimentGate.getBoolean(206, false)) {
                        diskCacheTask.outbox.send(ChunkDownloader.createAck(imageId));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Delegates to ScreenImageCache2.isEnabled; the cast throws for any other subclass.
     */
    public boolean isV2() {
        return ((ScreenImageCache2) this).isEnabled();
    }

    /**
     * Loads encoded bytes through the image pipeline synchronously, blocking the caller on a latch
     * until the result callback fills resultHolder. Metadata ids 101 to 105 bypass the pipeline
     * and are read whole from the app's resources. The cache key combines the caller context, the
     * current screen id and the image id. When no bytes arrive, the matching pipeline entry is
     * evicted and null is returned.
     */
    public CachedImage fetchEncodedImage(long j, AppContext appContext2, WindowManager windowManager2, Config config) {
        PipelineImageLoader imageLoader = AppContext.imagePipeline.imageLoader;
        int currentScreenId = windowManager2.getCurrentScreenId();
        if (isMetadataType(j)) {
            InputStream stream = appContext2.openResource(j);
            try {
                byte[] bytes = StreamReader.readAll(stream).toByteArray();
                return new EncodedImage(bytes, j, true);
            } catch (IOException e) {
                // An I/O failure on the resource is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        ResultHolder resultHolder = new ResultHolder();
        ImageRequestBuilderImpl builder = imageLoader.requestBuilders.find(j);
        if (builder == null) {
            // No request builder is known for this id, so it reports code 327 and returns null.
            PipelineImageLoader.report(config, (short) 327, "result==null", null, null);
            return null;
        }
        builder.lowestLevel = ImageRequestLevel.DISK_CACHE;
        ImageRequestResult request = builder.build();
        ImagePipeline pipeline = ImagePipelineFactory.getPipeline();
        String callerContext = PipelineImageLoader.config.callerContext;
        CacheKey cacheKey = new CacheKey(callerContext, currentScreenId, 0, j);
        ImageRequestResult fetchRequest = request;
        Preconditions.checkNotNull(request.uri);
        DataSourceHandle result;
        try {
            ProducerSequenceFactory producers = pipeline.producers;
            Producer sequence;
            try {
                Systrace.isTracing();
                Preconditions.checkNotNull(request);
                Preconditions.checkArgument(request.level.value <= ImageRequestLevel.ENCODED_MEMORY_CACHE.value);
                Uri uri = request.uri;
                int sourceType = request.sourceType;
                // The producer chain depends on the source type: 0 uses the network sequence, 2
                // and 3 the local-file sequence, 4 the content sequence with a thumbnail branch.
                // Any other type throws IllegalArgumentException, which the outer catch turns into
                // a failed result. Each chain is built once under the factory's monitor and then
                // reused.
                if (sourceType != 0) {
                    if (sourceType != 2 && sourceType != 3) {
                        if (sourceType != 4) {
                            String message = "Unsupported uri scheme for encoded image fetch! Uri is: "
                                    + ProducerSequenceFactory.describeUri(uri);
                            throw new IllegalArgumentException(message);
                        }
                        synchronized (producers) {
                            Systrace.isTracing();
                            // Nested lazy build: the content fetch sequence is cached in its own
                            // field, then wrapped in EncodedOnlyProducer to form the content
                            // sequence.
                            if (producers.contentSequence == null) {
                                Systrace.isTracing();
                                Producer fetchSequence;
                                synchronized (producers) {
                                    Systrace.isTracing();
                                    if (producers.contentFetchSequence == null) {
                                        Systrace.isTracing();
                                        ProducerFactory producerFactory = producers.producerFactory;
                                        Executor executor = producerFactory.executorSupplier.forLocalStorageRead();
                                        PooledByteBufferFactory byteBufferFactory = producerFactory.byteBufferFactory;
                                        ContentResolver resolver = producerFactory.contentResolver;
                                        Producer cacheSequence = ProducerSequenceFactory.newEncodedCacheSequence(producers,
                                                new ContentFetchProducer(executor, byteBufferFactory, resolver));
                                        ThumbnailProducers thumbnailProducers = producers.thumbnailProducers;
                                        producers.contentFetchSequence = new ThumbnailBranchProducer(cacheSequence, thumbnailProducers);
                                        Systrace.isTracing();
                                    }
                                    Systrace.isTracing();
                                    fetchSequence = producers.contentFetchSequence;
                                }
                                producers.contentSequence = new EncodedOnlyProducer(fetchSequence);
                                Systrace.isTracing();
                            }
                            Systrace.isTracing();
                        }
                        sequence = producers.contentSequence;
                    } else {
                        synchronized (producers) {
                            Systrace.isTracing();
                            if (producers.localFileSequence == null) {
                                Systrace.isTracing();
                                Producer fetchSequence = ProducerSequenceFactory.newLocalFileFetch(producers);
                                producers.localFileSequence = new EncodedOnlyProducer(fetchSequence);
                                Systrace.isTracing();
                            }
                            Systrace.isTracing();
                        }
                        sequence = producers.localFileSequence;
                    }
                } else {
                    synchronized (producers) {
                        Systrace.isTracing();
                        if (producers.networkSequence == null) {
                            Systrace.isTracing();
                            Producer fetchSequence = ProducerSequenceFactory.newNetworkFetch(producers);
                            producers.networkSequence = new EncodedOnlyProducer(fetchSequence);
                            Systrace.isTracing();
                        }
                        Systrace.isTracing();
                    }
                    sequence = producers.networkSequence;
                }
            } finally {
                Systrace.isTracing();
            }
            // The postprocessor is removed from a copy of the request before submission. The
            // callback still receives the original request.
            if (request.postprocessor != null) {
                ImageRequestBuilderImpl copyBuilder = ImageRequestBuilderImpl.from(request);
                copyBuilder.postprocessor = null;
                fetchRequest = copyBuilder.build();
            }
            result = ImagePipeline.submit(pipeline, sequence, fetchRequest, ImageRequestLevel.FULL_FETCH, cacheKey, null, null);
        } catch (Exception e2) {
            result = new NonNullResult();
            result.setFailure(e2);
        }
        result.subscribe(new ResultCallback3(imageLoader, resultHolder, config, request), Callback2.INSTANCE);
        try {
            // An interrupt ends the wait early. If the holder has no bytes by then, the method
            // takes the eviction path and returns null.
            resultHolder.latch.await();
        } catch (InterruptedException unused) {
        }
        // Closed as soon as the wait ends; afterwards only resultHolder's bytes are used.
        result.close();
        byte[] bArr = resultHolder.bytes;
        if (bArr != null) {
            return new EncodedImage(bArr, j, false);
        }
        // No bytes arrived, so the pipeline's cached entry for this id is evicted, using a fresh
        // request and a matching cache key, so that a later call fetches again.
        ImageRequestResult evictRequest = imageLoader.requestBuilders.find(j).build();
        String evictContext = PipelineImageLoader.config.callerContext;
        pipeline.evict(evictRequest, new CacheKey(evictContext, currentScreenId, 0, j));
        return null;
    }

    /**
     * Pipeline mode goes through the blocking fetchEncodedImage; otherwise getCachedImage, which
     * passes z on to requestFromDisk.
     */
    public final CachedImage getImage(long j, boolean z) {
        if (isEnabled()) {
            return fetchEncodedImage(j, this.resourceSource, this.windowManager, this.errorReporter);
        }
        return getCachedImage(j, z);
    }

    /**
     * Returns a completed in-memory image, or null. A hit is moved to the most-recent end and
     * returned only when its buffer is non-empty and its last byte, the completion marker, is
     * nonzero. A miss on ids 101 to 105 reads the resource synchronously and caches it. Any other
     * miss inserts a placeholder and starts loading part 0, so the caller gets null and must ask
     * again.
     */
    public final CachedImage getCachedImage(long j, boolean z) {
        ImageEntry findOrCreateEntry = findOrCreateEntry(j, false);
        if (findOrCreateEntry != null) {
            LinkNode previous = findOrCreateEntry.prev;
            previous.next = findOrCreateEntry.next;
            findOrCreateEntry.next.prev = previous;
            LinkNode linkNode = this.sentinelHead;
            findOrCreateEntry.next = linkNode;
            findOrCreateEntry.prev = linkNode.prev;
            findOrCreateEntry.prev.next = findOrCreateEntry;
            linkNode.prev = findOrCreateEntry;
            Config config = this.errorReporter;
            byte[] data = findOrCreateEntry.data;
            // A zero-length buffer is reported with code 297, and the check below still treats it
            // as incomplete.
            if (data != null && data.length == 0 && config != null) {
                config.report((short) 297, "Res Type" + (int) findOrCreateEntry.type + " ID:" + findOrCreateEntry.resourceId,
                        new Exception("Image Buffer length is 0 "));
            }
            byte[] data2 = findOrCreateEntry.data;
            // Example: a 30,001-byte buffer whose last byte is still 0 is mid-download, so null is
            // returned.
            boolean incomplete = true;
            if (data2 != null) {
                int length = data2.length;
                if (length > 0 && data2[length - 1] != 0) {
                    incomplete = false;
                }
            }
            if (incomplete) {
                return null;
            }
            return findOrCreateEntry;
        }
        if (isMetadataType(j)) {
            try {
                byte[] bytes = StreamReader.readAll(this.resourceSource.openResource(j)).toByteArray();
                // Sized at the byte length plus 1024, marked complete through onDataComplete and
                // linked at the most-recent end.
                ImageEntry imageEntry2 = new ImageEntry((byte) 1, j, null, bytes, false, false, true, true);
                imageEntry2.tag = sizeOf(imageEntry2, bytes.length);
                ImageEntry.onDataComplete(imageEntry2);
                insertEntry(imageEntry2, true);
                return imageEntry2;
            } catch (IOException unused) {
                // A read error is logged with the id, and the miss returns null without caching
                // anything.
                this.errorReporter.log((short) 2, (short) 66, "l" + j);
                return null;
            }
        }
        // Unlike the placeholders from findOrCreateEntry, this one goes to the most-recent end, so
        // it is not among the first trimmed while its load is pending.
        ImageEntry imageEntry3 = new ImageEntry((byte) 1, j, null, null, false, false, true, false);
        imageEntry3.tag = 112;
        insertEntry(imageEntry3, true);
        // Loading starts at part 0. When z is true, the disk lookup is skipped and no pending
        // request record is created.
        requestFromDisk(j, 0, z);
        return null;
    }

    /**
     * Returns the cached screen for id i, or null. An entry flagged removeOnAccess is removed from
     * the cache by this access; any other entry moves to the most-recent end. A nonzero i2
     * replaces the screen's espId only when the screen already has a nonzero one. The entry's
     * screen must be non-null.
     */
    public final MScreen takeScreen(int i, int i2) {
        long id = i;
        ImageEntry entry = getEntry(this, 0, id);
        if (entry == null) {
            return null;
        }
        if (entry.removeOnAccess) {
            removeFromCache(0, id);
        } else {
            LinkNode previous = entry.prev;
            previous.next = entry.next;
            entry.next.prev = previous;
            LinkNode linkNode = this.sentinelHead;
            entry.next = linkNode;
            entry.prev = linkNode.prev;
            entry.prev.next = entry;
            linkNode.prev = entry;
        }
        MScreen mScreen = entry.screen;
        if (mScreen.espId != 0 && i2 != 0) {
            mScreen.espId = i2;
        }
        return mScreen;
    }

    /**
     * Dispatches one payload by its tag; the tags must match getPayload. For every tag,
     * ensureMemory first asks for 40,000 bytes of heap headroom, which may evict cached entries
     * before parsing starts.
     */
    @Override
    public final void onPayload(SizedWireInput byteReader) {
        ensureMemory(40000);
        int readTag = byteReader.readTag();
        switch (readTag) {
            case 11: {
                try {
                    InitBarrier.INSTANCE.await();
                } catch (InterruptedException | ExecutionException e) {
                    // Screen parsing proceeds even if initialization did not finish.
                }
                // Fields are read in wire order, and each optional field is present only when its
                // flag bit is set, so the bit checks must stay in this order.
                int screenId = byteReader.readInt32();
                int version = PacketReader.readInt(byteReader);
                Integer screenKey = screenId;
                // The length prefix is read but not used.
                byteReader.readLength();
                try {
                    int espId = byteReader.readInt32();
                    boolean display = byteReader.readBoolean();
                    int flags = byteReader.readInt32();
                    boolean keepLoading = (flags & 0x20) != 0;
                    NavigationInfo navigationInfo = null;
                    // Bit 0x40 carries a one-byte transition id; bit 0x100 carries one read
                    // through PacketReader, which overrides it.
                    Integer transitionId = (flags & 0x40) != 0 ? Integer.valueOf(byteReader.readByte()) : null;
                    if ((flags & 0x100) != 0) {
                        transitionId = PacketReader.readInt(byteReader);
                    }
                    if ((flags & 0x400) != 0) {
                        String fieldRef = byteReader.readStringField();
                        this.stringFieldRefs.put(screenKey, fieldRef);
                    }
                    if ((flags & 0x800) != 0) {
                        String fieldValue = byteReader.readStringField();
                        this.stringFieldValues.put(screenKey, fieldValue);
                    }
                    boolean clearCurrent = (flags & 0x80) != 0;
                    Long previousVersion;
                    // Version 0 is a new screen; any other version is an update to a cached or
                    // shown screen. Startup checkpoints run for new screens and for screens with a
                    // recorded previous version.
                    if (version == 0) {
                        AppContext.startup.checkpoint();
                        previousVersion = null;
                    } else {
                        previousVersion = (Long) ScreenVersions.versions.get(screenKey);
                        if (previousVersion != null) {
                            AppContext.startup.checkpoint();
                        }
                    }
                    if (clearCurrent && previousVersion != null) {
                        AppContext.startup.checkpoint();
                    }
                    // Navigation info follows only for displayed screens that have bit 0x200 set.
                    if (display && (flags & 0x200) != 0) {
                        navigationInfo = NavigationInfo.read(byteReader);
                    }
                    int screenFlags = byteReader.readInt32();
                    if (version != 0) {
                        // Update of a screen that is already cached.
                        long id = screenId;
                        ImageEntry entry = getEntry(this, 0, id);
                        // If the screen is not cached, a currently shown screen with this id is
                        // updated in place. If it is not shown either, the update is not parsed.
                        if (entry == null) {
                            MScreen shownScreen = this.windowManager.findScreen(screenId, true);
                            if (shownScreen != null) {
                                this.requestTracker.parseScreenUpdate(byteReader, this.windowManager, shownScreen, screenId,
                                        clearCurrent, true);
                            }
                        } else {
                            MScreen cachedScreen = entry.screen;
                            if (cachedScreen == null) {
                                this.errorReporter.logEvent((short) 3, (short) 92, null, id);
                            } else {
                                int oldSize = sizeOf(cachedScreen, cachedScreen.size);
                                MScreen shownScreen = this.windowManager.findScreen(screenId, true);
                                ScreenParser tracker = this.requestTracker;
                                WindowManager manager = this.windowManager;
                                // In multi-window mode the shown view is refreshed only when it is
                                // the cached instance. In single-window mode the cached screen is
                                // reattached afterwards instead.
                                tracker.parseScreenUpdate(byteReader, manager, cachedScreen, screenId, clearCurrent,
                                        manager.multiWindow && cachedScreen == shownScreen);
                                WindowManager manager2 = this.windowManager;
                                if (!manager2.multiWindow) {
                                    WindowManager.attachScreen(cachedScreen, screenId, clearCurrent, manager2.screenEvents);
                                }
                                // The size growth follows the update data, and the tag and
                                // cacheSize move by the same delta. Example: a screen of size 5000
                                // (tag 6024) that grows by 300 gets tag 6324, and cacheSize rises
                                // by 300.
                                int added = byteReader.readLength();
                                int delta = (entry.tag = sizeOf(cachedScreen, cachedScreen.size += added)) - oldSize;
                                this.cacheSize += delta;
                            }
                        }
                        if (clearCurrent) {
                            this.currentScreenId = null;
                        }
                        return;
                    }
                    // Marks this screen as the one being parsed until the end of the payload.
                    this.currentScreenId = screenKey;
                    MScreen screen = new MScreen(this.windowManager, screenId);
                    this.requestTracker.readScreen(byteReader, screen);
                    int screenEspId = screen.espId;
                    // A screen that is not displayed and has an espId other than 0 or 1 is
                    // reported, but still cached.
                    if (screenEspId != 0 && screenEspId != 1 && !display) {
                        this.errorReporter.report((short) 34, "receivedScreenId: " + screenId + ", " + version + "\n",
                                new RuntimeException("No point in prefetching with an ESPID."));
                    }
                    ((ScreenBase) screen).flags = screenFlags;
                    screen.info = byteReader.readStringField();
                    this.windowManager.onScreenReceived(screenId);
                    boolean cacheable;
                    // A screen is cacheable only with bit 8 set and the test-run kill switch off.
                    // The switch is computed once and then reused from TestRun.killScreenCache.
                    if ((flags & 8) != 0) {
                        if (TestRun.killScreenCache == null) {
                            TestRun.killScreenCache = TestRun.isRunning() && TestRun.hasFlag("facebook.lite.KillScreenCache");
                        }
                        cacheable = !TestRun.killScreenCache;
                    } else {
                        cacheable = false;
                    }
                    boolean keepInMemory = (flags & 4) != 0;
                    // The previous entry and the pending state are read before addScreen replaces
                    // them; the multi-window swap and the scroll reset below use them.
                    ImageEntry previousEntry = getEntry(this, 0, screenId);
                    MScreen previousScreen;
                    if (previousEntry != null) {
                        previousScreen = previousEntry.screen;
                    } else {
                        previousScreen = null;
                    }
                    boolean wasPending = this.pendingScreenIds.contains(screenKey);
                    WindowManager windowManager1 = this.windowManager;
                    // Single-window: the old shown instance is detached before the new screen is
                    // cached and attached. In multi-window mode, attachment is decided later from
                    // the navigation state.
                    if (!windowManager1.multiWindow) {
                        MScreen oldScreen = windowManager1.findScreen(screenId, false);
                        if (oldScreen != null) {
                            WindowManager.detachScreen(oldScreen, screenId, this.windowManager.screenEvents);
                        }
                        addScreen(screenId, screen, cacheable, keepInMemory, false);
                        WindowManager.attachScreen(screen, screenId, clearCurrent, this.windowManager.screenEvents);
                    } else {
                        addScreen(screenId, screen, cacheable, keepInMemory, false);
                    }
                    // Everything in this block needs screenManager. When it is null, the screen is
                    // only cached, prefetched and timed.
                    boolean replaceInStack = (flags & 0x10) != 0;
                    WindowManager manager = this.screenManager;
                    if (manager != null) {
                        NavigationOrigin origin = navigationInfo != null ? navigationInfo.origin : null;
                        NavigationExtras extras = navigationInfo != null ? navigationInfo.extras : null;
                        int screenEsp = screen.espId;
                        NavigationState navigation = manager.navigation;
                        NavigationRequest pendingRequest = navigation.pending;
                        boolean isRequested;
                        // The screen counts as requested when a pending navigation names this id
                        // and gives an espId that matches the screen's, or the screen's espId is
                        // 0. A pending request without an espId never matches.
                        if (pendingRequest != null) {
                            Integer requestedId = pendingRequest.screenId;
                            Integer requestedEsp = pendingRequest.espId;
                            boolean idMatches = requestedId != null && requestedId.intValue() == screenId;
                            isRequested = idMatches && requestedEsp != null
                                    && (requestedEsp.intValue() == screenEsp || screenEsp == 0);
                        } else {
                            isRequested = false;
                        }
                        // Background membership is checked with the espId read from the payload,
                        // not with the parsed screen's espId.
                        boolean inBackground = navigation.backgroundScreenIds.contains(espId);
                        byte transition = 0;
                        if (isRequested) {
                            NavigationRequest request = manager.navigation.pending;
                            if (request != null && request.transition != null) {
                                transition = request.transition;
                            }
                        }
                        // Shown when it is displayed or requested, unless it is in the background.
                        // Example: display false, requested true and not in the background means
                        // it is shown.
                        boolean show = (display || isRequested) && !inBackground;
                        InteractionTracker interactionTracker = InteractionTracker.INSTANCE;
                        ScreenKey screenKeyRecord = ScreenKey.of(screenId, screen);
                        boolean isCurrent = manager.getCurrentScreenId() == screenId;
                        if (isCurrent) {
                            interactionTracker.handleScreenChange(screenKeyRecord);
                        }
                        // Multi-window swap. When nothing with this id is shown, the previous
                        // cached instance is detached and the new one attached. When one is shown,
                        // it is swapped only if the new screen will be shown or replaces it in the
                        // stack.
                        if (manager.multiWindow) {
                            MScreen shownScreen = manager.findScreen(screenId, true);
                            if (shownScreen == null && previousScreen != null) {
                                WindowManager.detachScreen(previousScreen, screenId, manager.screenEvents);
                                WindowManager.attachScreen(screen, screenId, clearCurrent, manager.screenEvents);
                            } else if (shownScreen != null && (show || replaceInStack)) {
                                WindowManager.detachScreen(shownScreen, screenId, manager.screenEvents);
                                WindowManager.attachScreen(screen, screenId, clearCurrent, manager.screenEvents);
                            }
                        }
                        // Load tracing applies only to screens not marked fromCache. A shown
                        // screen matching the active trace joins it while loads are traced, and it
                        // marks the startup screen ready. Otherwise a new trace is started while
                        // loads are traced. That new trace becomes the manager's trace only when
                        // the screen is shown, no trace is running and the registry is enabled.
                        boolean traceLoad = manager.features.isLoadTracingEnabled() && !((ScreenBase) screen).fromCache;
                        if (traceLoad) {
                            LoadTrace newTrace;
                            LoadTrace currentTrace = show ? manager.loadTrace : null;
                            if (show && screenId == (currentTrace != null ? currentTrace.screenId : -1)
                                    && manager.isTracingLoads()) {
                                screen.setLoadTrace(manager.loadTrace);
                                StartupTracker startup = AppContext.startup;
                                synchronized (startup.lock) {
                                    startup.screenReady = true;
                                }
                                newTrace = null;
                            } else if (manager.isTracingLoads()) {
                                newTrace = new LoadTrace(screenId, new LinkedList<>(), 0);
                                screen.setLoadTrace(newTrace);
                            } else {
                                newTrace = null;
                            }
                            if (show) {
                                if (newTrace != null && manager.loadTrace == null && TraceRegistry.isEnabled()) {
                                    manager.loadTrace = newTrace;
                                    TraceListener traceListener = manager.traceListener;
                                    TraceRegistry.listeners.add(traceListener);
                                }
                                ScreenParser.showScreen(manager, screen, screenId);
                            } else {
                                // A hidden screen that matches the active trace abandons startup
                                // tracking as cancelled.
                                LoadTrace activeTrace = manager.loadTrace;
                                if (screenId == (activeTrace != null ? activeTrace.screenId : -1)) {
                                    AppContext.startup.abandon(LoadSource.CANCELLED);
                                }
                            }
                        } else {
                            // Screens marked fromCache under load tracing get no trace. Otherwise
                            // a fresh trace is attached when the manager is tracing loads.
                            boolean cachedScreen = manager.features.isLoadTracingEnabled() && ((ScreenBase) screen).fromCache;
                            if (!cachedScreen && manager.isTracingLoads()) {
                                screen.setLoadTrace(new LoadTrace(screenId, new LinkedList<>(), 0));
                            }
                        }
                        boolean shown;
                        if (show) {
                            NavigationRequest request = manager.navigation.pending;
                            NavigationOrigin navigationOrigin = null;
                            // The payload's navigation origin takes precedence; without one, the
                            // pending request's origin is used.
                            if (origin == null) {
                                if (request != null) {
                                    navigationOrigin = request.origin;
                                }
                            } else {
                                navigationOrigin = origin;
                            }
                            // A navigation waiting for this screen is completed here, and loading
                            // stops only when the current screen is the navigation target.
                            if (manager.isAwaitingScreen()) {
                                WindowManager.completeNavigation(manager, request, false, ((ScreenBase) screen).flags,
                                        keepLoading, transitionId, screenId);
                                manager.setAwaitingScreen(false);
                                if (manager.getCurrentScreenId() == manager.targetScreenId) {
                                    manager.setLoading(false);
                                }
                            }
                            StartupTracker startup = AppContext.startup;
                            boolean firstScreen;
                            // The info of the first shown screen is recorded once. If display
                            // config bit 2 is set at that moment, a render is requested with
                            // argument 4.
                            if (startup.firstScreenInfo == null) {
                                startup.firstScreenInfo = screen.info;
                                firstScreen = true;
                            } else {
                                firstScreen = false;
                            }
                            if (firstScreen && (WindowManager.displayConfig.flags & 2) != 0) {
                                manager.requestRender(4);
                            }
                            AppContext.startup.markStage(2);
                            manager.showScreen(screenId, screen, transition, navigationOrigin, extras,
                                    request != null ? request.source : (short) 0);
                            shown = true;
                        } else {
                            shown = false;
                        }
                        boolean notifyLoaded = shown;
                        if (replaceInStack && !shown) {
                            // Swaps the stacked instance of this screen for the freshly received one.
                            ScreenStack stack = manager.screenStack;
                            boolean replaced = false;
                            MScreen replacedScreen = null;
                            // The index lookup and the replacement happen under the stack's lock.
                            // Listener moves and rebinding run after the lock is released, and
                            // only when the id was found.
                            try (ScopedLock guard = new ScopedLock(stack.lock, stack.lockName)) {
                                int index = stack.screenStates.indexOf(screenId);
                                if (index >= 0) {
                                    replacedScreen = stack.screens.set(index, screen);
                                    replaced = true;
                                }
                            }
                            if (replaced) {
                                replacedScreen.removeListener(stack.listenerContext, ScreenChangeListener.class, null);
                                screen.addListener(stack.listenerContext, ScreenChangeListener.class);
                                ScreenStack.unbind(stack, replacedScreen);
                                ScreenStack.bind(stack, screen);
                                manager.refresh();
                                // A screen that was pending also has its scroll position reset.
                                if (wasPending) {
                                    manager.scroller.reset();
                                    manager.scrollOffset = 0;
                                }
                                notifyLoaded = true;
                            }
                        }
                        // Image readiness is signalled only for screens that were shown or
                        // replaced in the stack.
                        if (notifyLoaded) {
                            manager.imageLoader.onScreenImagesReady(screenId, 0);
                        }
                    }
                    RenderingState renderingState = this.windowManager.getRenderingState();
                    // Walks the screen tree once and collects both prefetch and accessibility
                    // items.
                    if (renderingState.isPrefetchEnabled() || renderingState.isAccessibilityEnabled()) {
                        ComponentItems items = new ComponentItems(screenId);
                        collectPrefetchItems(screen, items, renderingState);
                        if (renderingState.getPrefetcher() != null && renderingState.isPrefetchEnabled()) {
                            renderingState.getPrefetcher().prefetch(items, -1, 0, LoadSource.SCREEN, (short) -1);
                        }
                        if (renderingState.getAccessibilityHelper() != null && renderingState.isAccessibilityEnabled()) {
                            ScreenAccessibility helper = renderingState.getAccessibilityHelper();
                            List list = items.accessibilityItems;
                            // The accessibility list is copied and then cleared before submission,
                            // so items no longer holds those entries.
                            ArrayList copy = new ArrayList<>(list);
                            list.clear();
                            helper.submit(copy);
                        }
                    }
                    if (!((ScreenBase) screen).fromCache) {
                        // Load timing is reported only for screens not marked fromCache.
                        PerfLogger.reportTiming(screenId, screen.getLoadTime());
                    }
                    if (clearCurrent) {
                        this.currentScreenId = null;
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    // Malformed screen data is reported with the id and the version, and the rest
                    // of the payload is abandoned; currentScreenId is not cleared on this path.
                    this.errorReporter.report((short) 34, screenId + "," + version, e);
                }
                return;
            }
            // Removes a screen from the cache and sends an update packet that lists only its id.
            case 19: {
                int screenId = byteReader.readInt32();
                removeFromCache(0, screenId);
                IntList removed = new IntList();
                removed.add(screenId);
                sendUpdate(removed, null);
                return;
            }
            // Clears every type map, the recency list and both field-ref maps, then logs the
            // remaining heap headroom (max minus total memory).
            case 23: {
                reset();
                Config config = this.errorReporter;
                Runtime runtime = Runtime.getRuntime();
                config.log((short) 5, (short) 72, Long.toString(runtime.maxMemory() - runtime.totalMemory()));
                return;
            }
            // Applies an incremental update. An id found in pendingScreens, compared as a short,
            // updates the cached part; if that part is gone, its id is dropped from pendingScreens
            // and nothing is parsed. Any other id takes the screen from the cache, which removes
            // it if flagged, parses the update and grows its size by the trailing length.
            case 42: {
                this.currentScreenId = null;
                int screenId = byteReader.readInt32();
                byteReader.readShortValue();
                Map map = this.pendingScreens;
                Short screenKey = (short) screenId;
                if (map.containsKey(screenKey)) {
                    short partId = (short) screenId;
                    ImageEntry entry = getEntry(this, 3, partId);
                    MScreen partScreen;
                    if (entry == null) {
                        partScreen = null;
                    } else {
                        partScreen = entry.screen;
                    }
                    if (partScreen == null) {
                        this.pendingScreens.remove(Short.valueOf(partId));
                        return;
                    }
                    this.requestTracker.parseScreen(this.errorReporter, byteReader, this.windowManager, partScreen, partId, false);
                    int added = byteReader.readLength();
                    partScreen.size += added;
                    Short partKey = partId;
                    int count = (Integer) this.pendingScreens.get(partKey);
                    this.pendingScreens.put(partKey, count);
                    return;
                }
                boolean isCurrent = false;
                MScreen screen = takeScreen(screenId, 0);
                if (screen != null) {
                    MScreen shownScreen = this.windowManager.findScreen(screenId, true);
                    ScreenParser tracker = this.requestTracker;
                    Config config = this.errorReporter;
                    WindowManager manager = this.windowManager;
                    boolean replaceShown;
                    // In multi-window mode the shown view is updated only when it is this
                    // instance. In single-window mode, or when nothing is shown, it is always
                    // updated.
                    if (manager.multiWindow && shownScreen != null) {
                        replaceShown = shownScreen == screen;
                    } else {
                        replaceShown = true;
                    }
                    tracker.parseScreen(config, byteReader, manager, screen, screenId, replaceShown);
                    int added = byteReader.readLength();
                    screen.size += added;
                    InteractionTracker interactionTracker = InteractionTracker.INSTANCE;
                    ScreenKey screenKeyRecord = ScreenKey.of(screenId, screen);
                    if (this.windowManager.getCurrentScreenId() == screenId) {
                        isCurrent = true;
                    }
                    if (isCurrent) {
                        interactionTracker.handleScreenChange(screenKeyRecord);
                    }
                    this.windowManager.onScreenReceived(screenId);
                    WindowManager manager1 = this.screenManager;
                    // screenManager must be non-null here. The current screen is refreshed after
                    // the update.
                    if (manager1.getCurrentScreenId() == screenId) {
                        manager1.refresh();
                    }
                    if (!((ScreenBase) screen).fromCache) {
                        PerfLogger.reportTiming(screenId, screen.getLoadTime());
                    }
                    this.pendingScreenIds.remove(screenKey);
                }
                return;
            }
            // Legacy single-range chunk, recorded in perf stats as part -1. The image is finished
            // when this chunk ends exactly at the total size. Example: total 30,000, offset 20,000
            // and length 10,000 finishes it; earlier chunks only fill the buffer.
            case 157: {
                if (isV2()) {
                    onFlexibleBlock(byteReader);
                    return;
                }
                long imageId = byteReader.readInt64();
                int totalSize = byteReader.readInt32();
                int dataOffset = byteReader.readInt32();
                int dataLength = byteReader.readInt32();
                byteReader.readByte();
                if (this.prefetchResourceSource != null && AppContext.isPerfLoggingEnabled()) {
                    StatsRegistry.recordOp(imageId, -1, dataLength);
                }
                ImageEntry entry = readChunk(imageId, totalSize, dataLength, dataOffset, byteReader);
                if (entry != null && totalSize == dataOffset + dataLength) {
                    finishEntry(entry, totalSize);
                    return;
                }
                return;
            }
            // Legacy part chunk. As in onPartBlock, the offset is partNumber * 14000.
            case 158: {
                if (isV2()) {
                    onPartBlock(byteReader);
                    return;
                }
                long imageId = byteReader.readInt64();
                int parallelChunks = byteReader.readIntField();
                int partNumber = byteReader.readIntField();
                int totalSize = byteReader.readInt32();
                int dataLength = byteReader.readInt32();
                byteReader.readByte();
                int dataOffset = partNumber * 14000;
                if (this.prefetchResourceSource != null && AppContext.isPerfLoggingEnabled()) {
                    StatsRegistry.recordOp(imageId, partNumber, dataLength);
                }
                ImageEntry entry = readChunk(imageId, totalSize, dataLength, dataOffset, byteReader);
                if (entry != null) {
                    // An image that fits entirely in part 0 finishes at once. Otherwise the first
                    // part seen creates a bitset with ceil(total / 14000) bits set, and each
                    // arriving part clears its own bit. Example: a total of 30,000 gives 3 parts,
                    // bits 0 to 2.
                    if (partNumber != 0 || totalSize != dataLength + dataOffset) {
                        if (entry.missingChunks == null) {
                            int chunkCount = (totalSize + 14000 - 1) / 14000;
                            entry.missingChunks = new BitSet(chunkCount);
                            entry.missingChunks.set(0, chunkCount);
                        }
                        entry.missingChunks.clear(partNumber);
                        BitSet missingChunks = entry.missingChunks;
                        if (missingChunks == null || !missingChunks.isEmpty()) {
                            // While bits remain, the part parallelChunks further on (2 when the
                            // count is 0) is requested if it starts before the total size. The
                            // image finishes only when the last missing bit clears.
                            int next = partNumber + (parallelChunks == 0 ? 2 : parallelChunks);
                            int nextPart = -1;
                            if (next * 14000 < totalSize) {
                                nextPart = next;
                            }
                            if (nextPart != -1) {
                                requestFromDisk(imageId, nextPart, false);
                            }
                            return;
                        }
                    }
                    finishEntry(entry, totalSize);
                    return;
                }
                return;
            }
            // Each record is an option byte, an image id and a string, read in that order. Option
            // bits 1 and 2 become the holder's first and third constructor arguments.
            case 182: {
                short count = byteReader.readShortValue();
                for (int i = 0; i < count; i++) {
                    byte options = byteReader.readByte();
                    boolean z = false;
                    if ((options & 1) != 0) {
                        z = true;
                    }
                    boolean z2 = false;
                    if ((options & 2) != 0) {
                        z2 = true;
                    }
                    putStoredItem(byteReader.readInt64(), byteReader.readStringField(), z, z2);
                }
                return;
            }
            // Merges field refs, accepting only Boolean or String values; any other type is
            // reported with code 590 and skipped. A key counts as changed when put returns a
            // different previous value, including none. Screens are invalidated only if some key
            // changed. The walk covers either every window-manager screen or only the stack,
            // depending on an experiment gate.
            case 237: {
                Map fieldRefs = (Map) FieldRefReader.INSTANCE.read(byteReader);
                Set changedKeys = new HashSet<>();
                for (Map.Entry fieldRef : (Set<Map.Entry>) fieldRefs.entrySet()) {
                    String key = (String) fieldRef.getKey();
                    FieldRefMaps cacheManager = this.fieldRefMaps;
                    Object value = fieldRef.getValue();
                    boolean changed;
                    if (value instanceof Boolean) {
                        Boolean flag = ((Boolean) value).booleanValue();
                        changed = !flag.equals(cacheManager.booleanRefs.put(key, flag));
                    } else if (!(value instanceof String)) {
                        ErrorReporter.INSTANCE.report((short) 590, null,
                                new IllegalArgumentException("Attempt to put illegal type in the field ref map: " + value));
                        changed = false;
                    } else {
                        String text = (String) value;
                        changed = !text.equals(cacheManager.stringRefs.put(key, text));
                    }
                    if (changed) {
                        changedKeys.add(key);
                    }
                }
                Collection screens = ExperimentGate.isEnabled(1394) ? this.windowManager.getScreens()
                        : this.windowManager.screenStack.screens;
                FieldRefMaps cacheManager = this.fieldRefMaps;
                if (!changedKeys.isEmpty()) {
                    for (MScreen screen : (Collection<MScreen>) screens) {
                        ViewTreeTraverser.propagateToChildren(screen, null, new InvalidateFilter(cacheManager, changedKeys));
                    }
                }
                return;
            }
            // Clears the string and boolean refs whose keys match the given prefix.
            case 238: {
                FieldRefMaps cacheManager = this.fieldRefMaps;
                String prefix = byteReader.readStringField();
                FieldRefMaps.clearPrefix(prefix, cacheManager.stringRefs);
                FieldRefMaps.clearPrefix(prefix, cacheManager.booleanRefs);
                return;
            }
            // Adds count id-string pairs to stringFieldRefs, overwriting any existing ids.
            case 252: {
                short count = byteReader.readShortValue();
                for (int i = 0; i < count; i++) {
                    int key = byteReader.readInt32();
                    String value = byteReader.readStringField();
                    this.stringFieldRefs.put(key, value);
                }
                return;
            }
            // Each prefetch record is flags, position, priority, screen id and image id, followed
            // by a hint only when flag bit 1 is set. Priority 0, 1 and 2 map to LOW, MEDIUM and
            // HIGH. Any other priority throws, which also leaves the remaining records unread.
            case 272: {
                short count = byteReader.readShortValue();
                for (int i = 0; i < count; i++) {
                    int flagBits = PacketReader.readInt(byteReader);
                    PrefetchFlags prefetchFlags = new PrefetchFlags(flagBits);
                    short position = byteReader.readShortValue();
                    byte priority = byteReader.readByte();
                    int screenId = byteReader.readInt32();
                    long imageId = byteReader.readInt64();
                    boolean hasHint = (prefetchFlags.value & 1) != 0;
                    PrefetchHint hint = hasHint ? (PrefetchHint) PrefetchHintReader.read(byteReader) : null;
                    PrefetchRequest prefetchRequest = new PrefetchRequest(prefetchFlags, position, priority, hint, screenId, imageId);
                    ImagePrefetcher prefetcher = this.windowManager.getRenderingState().getPrefetcher();
                    Integer source = LoadSource.PREFETCH;
                    short requestPosition = prefetchRequest.position;
                    // The image must already have a builder in the prefetcher's request factory,
                    // because the builder is dereferenced without a check.
                    ImageRequestBuilderImpl builder = prefetcher.requestFactory.find(prefetchRequest.imageId);
                    byte requestPriority = prefetchRequest.priority;
                    ImagePriority imagePriority;
                    if (requestPriority != 0) {
                        if (requestPriority != 1) {
                            if (requestPriority != 2) {
                                throw new IllegalStateException("Unsupported prefetch priority: " + (int) requestPriority);
                            }
                            imagePriority = ImagePriority.HIGH;
                        } else {
                            imagePriority = ImagePriority.MEDIUM;
                        }
                    } else {
                        imagePriority = ImagePriority.LOW;
                    }
                    builder.priority = imagePriority;
                    ImageRequestResult imageRequest = builder.build();
                    LayoutItem item = new LayoutItem(imageRequest, 5, prefetchRequest.imageId, prefetchRequest.position, (short) -1);
                    ImagePrefetcher.enqueue(prefetchRequest.screenId, -1, 0, source, item, requestPosition);
                }
                return;
            }
            // Unknown tags are only logged.
            default:
                this.errorReporter.log((short) 2, (short) 24, null);
                return;
        }
    }

    /**
     * Copies one chunk (length i2 at offset i3 of an image with total size i) into the image's
     * buffer and returns its entry. A rejected chunk logs event 28 and returns null. Only a chunk
     * at offset 0 creates the entry and allocates the buffer of i + 1 bytes; later chunks need
     * that buffer to exist with the same total.
     */
    private ImageEntry readChunk(long j, int i, int i2, int i3, WireInput wireInput) {
        // Rejects negative values, a total of Integer.MAX_VALUE (the buffer needs one more byte),
        // and chunks running past the end. The end is computed in long, so large offsets cannot
        // overflow. Example: total 30,000 with offset 28,000 and length 3,000 is rejected.
        if (i < 0 || i == Integer.MAX_VALUE || i2 < 0 || i3 < 0 || (long) i3 + i2 > i) {
            this.errorReporter.logEvent((short) 3, (short) 28, null, i3);
            return null;
        }
        ImageEntry findOrCreateEntry = findOrCreateEntry(j, i3 == 0);
        if (findOrCreateEntry == null) {
            this.errorReporter.logEvent((short) 3, (short) 28, null, i3);
            return null;
        }
        byte[] bArr;
        if (i3 == 0) {
            try {
                // Example: a total of 30,000 allocates 30,001 bytes; the extra last byte is the
                // completion marker.
                bArr = new byte[i + 1];
            } catch (OutOfMemoryError e) {
                ErrorReporter.INSTANCE.report((short) 279, null, e);
                // On out-of-memory the error is reported, the entry removed and null returned.
                removeFromCache(1, j);
                return null;
            }
            // A trailing zero marks the buffer as not yet complete.
            bArr[i] = 0;
            // setBytes charges the new buffer's full length to the entry's tag and to cacheSize.
            setBytes(this, findOrCreateEntry, bArr);
        } else {
            bArr = findOrCreateEntry.getBytes();
            // A mid-image chunk with no buffer, or with a buffer for a different total size, is
            // rejected.
            if (bArr == null || bArr.length != i + 1) {
                this.errorReporter.logEvent((short) 3, (short) 28, null, i3);
                return null;
            }
        }
        wireInput.readBytesRange(bArr, i3, i2);
        return findOrCreateEntry;
    }

    /**
     * Starts loading part i of image j. When z is false and the disk cache is on, a hit in disk
     * cache 0 (keyed by the id in decimal) is loaded asynchronously by a DiskLoadTask that reports
     * to callback, and nothing else happens. Every other case (z true, disk off, no cache, a miss
     * or an IOException) falls through to markRequestSent.
     */
    public final void requestFromDisk(long j, int i, boolean z) {
        if (!z && this.diskCacheEnabled) {
            LoadListener loadListener = this.callback;
            DiskCacheManager diskCacheManager = DiskCacheManager.getInstance();
            boolean started;
            if (diskCacheManager != null) {
                Checks.notNull(loadListener);
                LoadStats loadStats = (LoadStats) diskCacheManager.caches.get((byte) 0);
                if (loadStats != null) {
                    DiskLruCache diskLruCache = loadStats.diskCache;
                    if (diskLruCache != null && AppContext.memory.isEnabled()) {
                        started = false;
                        try {
                            DiskEntry diskEntry = diskLruCache.get(Long.toString(j));
                            if (diskEntry != null) {
                                synchronized (diskCacheManager.lock) {
                                    diskCacheManager.executor.execute(new DiskLoadTask(j, System.currentTimeMillis(), diskEntry, loadStats, loadListener));
                                }
                                started = true;
                            }
                        } catch (IOException e) {
                            ErrorReporter.INSTANCE.report((short) 162, null, e);
                            Log.e("ImagesDiskCacheManager", "diskcache/ can't get snapshot:" + j);
                        }
                    } else {
                        started = false;
                    }
                } else {
                    started = false;
                }
            } else {
                started = false;
            }
            if (started) {
                return;
            }
        }
        markRequestSent(this, j, i, z);
    }

    /**
     * Replaces every type map with a new ConcurrentHashMap, relinks the sentinels into an empty
     * list, zeroes cacheSize and clears both field-ref maps through clearPrefix. The constructor
     * relies on it to link the sentinels before any insert.
     */
    public final void reset() {
        int i = 0;
        while (true) {
            Map[] mapArr = this.memoryCaches;
            if (i >= mapArr.length) {
                break;
            }
            mapArr[i] = new ConcurrentHashMap<>();
            i++;
        }
        LinkNode linkNode = this.sentinelTail;
        linkNode.next = this.sentinelHead;
        this.sentinelHead.prev = linkNode;
        this.cacheSize = 0;
        FieldRefMaps cacheManager = this.fieldRefMaps;
        FieldRefMaps.clearPrefix("", cacheManager.stringRefs);
        FieldRefMaps.clearPrefix("", cacheManager.booleanRefs);
    }

    /**
     * Builds and sends an update packet: a short count followed by each id as an int, then a byte
     * count of image-cache keys, each written as a byte key and its string. A null imageCache
     * writes a key count of 0.
     */
    private void sendUpdate(IntList intList, ImageCache imageCache) {
        ByteBuilder p = new ByteBuilder(8, 40);
        int i = intList.size;
        p.putShort((short) i);
        for (int i2 = 0; i2 < i; i2++) {
            p.putInt(intList.get(i2));
        }
        if (imageCache == null) {
            p.putByte((byte) 0);
        } else {
            int[] keys = imageCache.keys();
            int length = keys.length;
            p.putByte((byte) length);
            for (int i3 = 0; i3 < length; i3++) {
                int key = keys[i3];
                StringBuffer buffer = (StringBuffer) imageCache.get(key);
                p.putByte((byte) key);
                p.writeString(buffer.toString());
            }
        }
        PacketSender.send(p);
    }

    /**
     * Records that part i of image j was requested. For part 0 with z false, any pending record is
     * replaced by a fresh REQUEST_SEND_OUT record holding the start time and current state, which
     * finishEntry later completes. With perf stats on, the part's pending time is the time spent
     * in sendEvent, added to the image's total. Example: start at 1,000 ms, done at 1,012 ms adds
     * 12.
     */
    public static void markRequestSent(ScreenImageCache cache, long j, int i, boolean z) {
        if (i == 0 && !z) {
            long currentTimeMillis = System.currentTimeMillis();
            Long valueOf = j;
            if (RequestState.pending.get(valueOf) != null) {
                RequestState.pending.remove(valueOf);
            }
            Map map = RequestState.pending;
            int state = RequestState.currentState();
            map.put(valueOf, new RequestRecord(currentTimeMillis, RequestKind.REQUEST_SEND_OUT, state));
        }
        if (cache.prefetchResourceSource != null && AppContext.isPerfLoggingEnabled()) {
            StatsRegistry.getStats(j).getOp(i).startTime = System.currentTimeMillis();
        }
        EventLogger3.sendEvent(j, i, 2, -1);
        if (cache.prefetchResourceSource != null && AppContext.isPerfLoggingEnabled()) {
            KeyStats stats = StatsRegistry.getStats(j);
            OpStats op = stats.getOp(i);
            int pendingTime = op.pendingRequestTime = (int) (System.currentTimeMillis() - op.startTime);
            stats.pendingRequestTime += pendingTime;
        }
    }

    /**
     * Stores a complete image buffer supplied outside the chunk path, placed at the oldest end of
     * the recency list. In pipeline mode the id's pending-store entry is removed first. The slot's
     * start and end are reset to -1.
     */
    public final void putBytes(long j, byte[] bArr, int i, int i2, boolean z, boolean z2) {
        byte[] bArr2 = bArr;
        if (isEnabled()) {
            removeDiskEntry(j);
        }
        int length = bArr.length;
        // getCachedImage treats a buffer as complete when its last byte is nonzero. A buffer
        // ending in 0 is therefore copied one byte longer with a trailing 1; for example, [5, 0]
        // becomes [5, 0, 1]. A buffer already ending in a nonzero byte is stored as it is.
        if (bArr[length - 1] == 0) {
            bArr2 = new byte[length + 1];
            System.arraycopy(bArr, 0, bArr2, 0, length);
            bArr2[length] = 1;
        }
        ImageEntry imageEntry = new ImageEntry(j, bArr2, i, i2, z, z2);
        imageEntry.tag = sizeOf(imageEntry, bArr2.length);
        Slot2 slot2 = imageEntry.slot;
        slot2.start = -1;
        slot2.end = -1;
        insertEntry(imageEntry, false);
    }

    /**
     * Ids 101 to 105 are read from app resources instead of being downloaded.
     */
    public static boolean isMetadataType(long j) {
        return j == 101L || j == 102L || j == 103L || j == 104L || j == 105L;
    }

    /**
     * Evicts from the oldest end until the removed tags add up to at least j or the list ends,
     * then sends one update packet for the evicted screens. It keeps locked entries, screens
     * attached to their window manager, and image entries without data on first sight; those are
     * flagged and evicted on a later pass with event 86. Example: j of 50,000 removes eligible
     * entries, oldest first, until their tags reach 50,000.
     */
    private void trimToSize(long j) {
        IntList intList = new IntList();
        ImageCache imageCache = new ImageCache();
        LinkNode next = this.sentinelTail.next;
        int i3 = 0;
        // Stepping to next.next after a removal works because removeEntry leaves the removed
        // node's own links intact.
        for (; i3 < j && this.sentinelHead != next; next = next.next) {
            if (next instanceof ImageEntry) {
                ImageEntry imageEntry = (ImageEntry) next;
                int removed;
                if (!imageEntry.locked) {
                    MScreen screen;
                    if (imageEntry.type == 0 && (screen = imageEntry.screen).windowManager != null
                            && WindowManager.indexOf(screen.windowManager, screen) >= 0) {
                        removed = 0;
                    } else {
                        boolean missingData = imageEntry.type == 1 && imageEntry.getBytes() == null;
                        if (!missingData || imageEntry.evictionWarned) {
                            if (missingData) {
                                this.errorReporter.logEvent((short) 5, (short) 86, null, imageEntry.getId());
                            }
                            removed = removeEntry(imageEntry.type, imageEntry.getId(), imageEntry);
                            if (imageEntry.type == 1) {
                                Iterator it = this.screenListeners.iterator();
                                while (it.hasNext()) {
                                    it.next();
                                }
                            }
                            if (imageEntry.type == 0) {
                                intList.add((int) imageEntry.getId());
                                WindowManager windowManager2 = this.windowManager;
                                if (windowManager2 != null) {
                                    RenderingState renderingState = windowManager2.getRenderingState();
                                    MScreen removedScreen = imageEntry.screen;
                                    // An evicted screen's render subscriptions are removed from
                                    // the renderer and each one is cancelled.
                                    Map map = (Map) renderingState.renderer.subscriptions.byScreen.remove(removedScreen);
                                    for (Iterator iterator = (map != null ? map.values() : Collections.emptyList())
                                            .iterator(); iterator.hasNext();) {
                                        ScreenSubscription subscription = (ScreenSubscription) iterator.next();
                                        subscription.cancel();
                                    }
                                }
                            }
                        } else {
                            // Entries still waiting for data get one more round before eviction.
                            imageEntry.evictionWarned = true;
                            removed = 0;
                        }
                    }
                } else {
                    removed = 0;
                }
                i3 += removed;
            }
        }
        if (intList.size > 0 || imageCache.size > 0) {
            sendUpdate(intList, imageCache);
        }
    }

    /**
     * Measures headroom as heap not yet claimed by the runtime (max minus total memory), which
     * ignores free space inside the current heap. When the headroom is short, it trims the cache
     * by the shortfall and asks the renderer to trim. Example: needing 40,000 with 10,000 of
     * headroom trims 30,000.
     */
    public final void ensureMemory(int i) {
        Runtime runtime = Runtime.getRuntime();
        long free = runtime.maxMemory() - runtime.totalMemory();
        long required = i;
        if (free < required) {
            Runtime runtime2 = Runtime.getRuntime();
            trimToSize(required - (runtime2.maxMemory() - runtime2.totalMemory()));
            WindowManager windowManager2 = this.windowManager;
            if (windowManager2 != null) {
                ((RenderingState) windowManager2.getRenderingState()).renderer.trimMemory();
            }
        }
    }

    /**
     * Tags this source registers for; onPayload switches on the same numbers.
     */
    @Override
    public final IntList getPayload() {
        IntList intList = new IntList();
        intList.add(21);
        intList.add(158);
        intList.add(87);
        intList.add(157);
        intList.add(11);
        intList.add(19);
        intList.add(23);
        intList.add(42);
        intList.add(112);
        intList.add(155);
        intList.add(181);
        intList.add(182);
        intList.add(237);
        intList.add(238);
        intList.add(252);
        intList.add(272);
        return intList;
    }

    /**
     * Installs a buffer and keeps the entry tag and cacheSize in step. A first buffer adds its
     * full length; a replacement adds the difference in length. Example: growing from 1,000 to
     * 1,500 bytes adds 500.
     */
    public static void setBytes(ScreenImageCache cache, ImageEntry imageEntry, byte[] bArr) {
        byte[] previous = imageEntry.data;
        int i;
        if (previous == null) {
            i = sizeOf(bArr, bArr.length);
        } else {
            i = bArr.length - previous.length;
        }
        imageEntry.data = bArr;
        imageEntry.tag += i;
        cache.cacheSize += i;
    }

    /**
     * Depth-first walk of a component tree. An UnsupportedStage node with normalized flag bit 2
     * adds an accessibility item when accessibility is on. Any node with flag bit 2 adds a
     * prefetch item when prefetching is on. ComponentTree2 children are visited in order, and null
     * items from the builders are skipped.
     */
    public static void collectPrefetchItems(CacheEntry cacheEntry, ComponentItems items, RenderingState renderingState) {
        if (cacheEntry instanceof UnsupportedStage) {
            UnsupportedStage stage = (UnsupportedStage) cacheEntry;
            if (renderingState.isAccessibilityEnabled() && (ComponentFlags.normalize(stage.flags) & 2) != 0
                    && renderingState.getAccessibilityHelper() != null) {
                AccessibilityItem accessibilityItem = renderingState.getAccessibilityHelper().createItem(stage);
                if (accessibilityItem != null) {
                    items.accessibilityItems.add(accessibilityItem);
                }
            }
        }
        if (renderingState.getPrefetcher() != null && renderingState.isPrefetchEnabled() && (cacheEntry.getFlags() & 2) != 0) {
            LayoutItem layoutItem = renderingState.getPrefetcher().buildItem(cacheEntry);
            if (layoutItem != null) {
                items.layoutItems.add(layoutItem);
            }
        }
        if (cacheEntry instanceof ComponentTree2) {
            for (CacheEntry child : ((ComponentTree2) cacheEntry).getChildren()) {
                collectPrefetchItems(child, items, renderingState);
            }
        }
    }

    /**
     * When an experiment gate is on, trims the fraction of cacheSize given in the request, for
     * levels 0 to 3 only. Other levels, or an amount that rounds to 0, do nothing. Example:
     * cacheSize 1,000,000 with fraction 0.25 trims 250,000.
     */
    @Override
    public final void onTrim(TrimRequest trimEvent) {
        if (ExperimentGate.isEnabled(1242)) {
            long j = (long) (this.cacheSize * trimEvent.fraction);
            if (j != 0L) {
                switch (trimEvent.level) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        trimToSize(j);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    static {
        // Runs once when the class loads, setting the current protocol version before any instance
        // exists.
        ProtocolVersion.current = ProtocolVersionProvider.get();
    }

    /**
     * Creates the recency sentinels, the maps and the optional id-to-holder cache, then calls
     * reset to link the sentinels and create the type maps. The holder cache is sized by an
     * experiment entry count, and a second gate chooses between LruMemoryCache and MemoryCache. A
     * count of 0 or less leaves it null. windowManager starts as null.
     */
    public ScreenImageCache(Config config, PacketSender sender, ImageFetcher imageFetcher, AppContext appContext2, Scheduler scheduler, AppContext appContext22, EventSampler eventSampler) {
        this.cacheLock = new Object();
        ImageEntry imageEntry = new ImageEntry((byte) 5, 0L, null, null, false, false, false, false);
        imageEntry.tag = 112;
        this.sentinelHead = imageEntry;
        ImageEntry imageEntry2 = new ImageEntry((byte) 5, 0L, null, null, false, false, false, false);
        imageEntry2.tag = 112;
        this.sentinelTail = imageEntry2;
        this.stringFieldValues = new HashMap<>();
        this.pendingScreens = new HashMap<>();
        this.stringFieldRefs = new HashMap<>();
        this.fieldRefMaps = new FieldRefMaps();
        this.pendingScreenIds = new HashSet<>();
        this.currentScreenId = null;
        this.windowManager = null;
        int cacheEntries = ExperimentGate.getInt(504, 0);
        if (cacheEntries > 0) {
            if (ExperimentGate.isEnabled(1946)) {
                this.lruCache = new LruMemoryCache(cacheEntries);
            } else {
                this.lruCache = new MemoryCache(cacheEntries);
            }
        }
        this.errorReporter = config;
        this.fileStore = sender;
        this.imageFetcher = imageFetcher;
        this.resourceSource = appContext2;
        this.prefetchResourceSource = appContext22;
        this.screenLoader = new ScreenLoader(config, sender, scheduler);
        reset();
        this.callback = new LoadListener(this);
        this.sampler = eventSampler;
        // Registered last, after every field of this class is assigned, so trim callbacks never
        // see those fields unset.
        AppContext.memoryHelper.addListener(this);
    }
}
