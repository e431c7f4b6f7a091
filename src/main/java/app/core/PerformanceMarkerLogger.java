package app.core;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Records performance markers: starts, points, annotations and ends.
 * Finished markers are turned into events and handed to a background executor.
 */
public class PerformanceMarkerLogger {

    public MarkerEvent pendingEvent;
    /**
     * Per-marker sample-rate overrides that resolveSampleRate reads under markerLock; an id with
     * no override reads as Integer.MIN_VALUE.
     */
    public final SparseIntArray samplingRates = new SparseIntArray();
    /**
     * These three caches hold ActionType.UNSET until their first lookup: isEnabledCached fills
     * primaryEnabled and secondaryEnabled, and isEnabled fills enabledCache. They are volatile so
     * a value written by one thread is visible to the others.
     */
    public volatile Integer primaryEnabled = ActionType.UNSET;
    public volatile Integer secondaryEnabled = ActionType.UNSET;
    public volatile Integer enabledCache = ActionType.UNSET;
    /**
     * Supplies each created marker's nonce, drawn from 0 up to but not including
     * Integer.MAX_VALUE.
     */
    public final Random random = new Random();
    public final ConfigWrapper lockFactory = new ConfigWrapper(this);

    public final ContextProvider contextProvider;
    public final IdMapper markerIdMapper;
    public final Clock clock;                // time source
    public final EmptyMarker eventExecutor;
    public final IdMapper pointIdMapper;
    public final IdMapper sequenceIdMapper;
    public final IdMapper hashIdMapper;
    /**
     * Gives marker aliases for debug lines, is the sourceId of events built by
     * logMarkerWithAnnotations, and is also handed to the registry.
     */
    public final NameTable threadIdSource;

    /** Guards {@link #samplingRates}. */
    public final OwnedLock markerLock;
    /**
     * Holds the listeners, the listener registry and the id flags. Methods copy it into a local
     * once, so a single call works with one snapshot even if the field is reassigned.
     */
    public volatile MarkerState markerState;
    /**
     * Maps combined keys to Marker objects; ownedLock is held while markers are changed, and
     * mapLock is held for writes to the map itself.
     */
    public final MarkerRegistry markerRegistry;

    /**
     * Stores the collaborators, creates markerLock on the same clock, then builds the MarkerState
     * and a MarkerRegistry that receives sequenceIdMapper and a RegistryCallback bound to this
     * logger.
     */
    public PerformanceMarkerLogger(
            ContextProvider contextProvider,
            IdMapper markerIdMapper,
            Clock clock,
            EmptyMarker eventExecutor,
            IdMapper pointIdMapper,
            IdMapper sequenceIdMapper,
            IdMapper hashIdMapper,
            MarkerListener[] listeners,
            NameTable threadIdSource,
            MarkerConfig markerConfig) {

        this.contextProvider = contextProvider;
        this.markerIdMapper = markerIdMapper;
        this.clock = clock;
        this.eventExecutor = eventExecutor;
        this.pointIdMapper = pointIdMapper;
        this.sequenceIdMapper = sequenceIdMapper;
        this.hashIdMapper = hashIdMapper;
        this.threadIdSource = threadIdSource;
        this.markerLock = new OwnedLock(clock);

        RegistryCallback callback = new RegistryCallback(this);

        // Initialize MarkerState with listeners and empty config
        MarkerState state = new MarkerState(listeners, new Sentinel(), this.clock, null, markerConfig);
        this.markerState = state;

        // Initialize the marker presence registry
        this.markerRegistry = new MarkerRegistry(sequenceIdMapper, callback, this.threadIdSource, this.clock);

        MarkerListener[] stateListeners = this.markerState.listeners;
        if (stateListeners != null) {
            for (MarkerListener l : stateListeners) {
            }
        }
    }

    /**
     * When the logger is not enabled, an override in samplingRates wins: a valid one is returned,
     * and an invalid one becomes Integer.MAX_VALUE, which createMarker treats as "do not create".
     * With no override, unmapped ids also get Integer.MAX_VALUE and mapped ids get 1. When
     * enabled, every id gets 1. Example: logger disabled, no override, unmapped id → MAX_VALUE, so
     * the marker is dropped.
     */
    public static int resolveSampleRate(PerformanceMarkerLogger pml, int markerId, boolean unmapped) {
        if (!pml.isEnabled()) {
            int rate;
            // Only the map read happens under markerLock; the checks that follow use the copied
            // value.
            pml.markerLock.acquire();
            try {
                rate = pml.samplingRates.get(markerId, Integer.MIN_VALUE);
            } finally {
                pml.markerLock.unlock();
            }
            if (rate != Integer.MIN_VALUE) {
                return SampleRates.isValid(rate) ? rate : Integer.MAX_VALUE;
            }
            return unmapped ? Integer.MAX_VALUE : 1;
        }
        return 1;
    }

    // ==================== Debug logging utilities ====================

    /**
     * Logs a message, splitting it into chunks if it exceeds Android's log limit.
     * Info priority is not written.
     */
    public static void logChunked(int priority, String message) {
        // Uses ceiling division. For a 9001-character message, numChunks = (9001 + 3999) / 4000 =
        // 3, covering 0–3999, 4000–7999 and 8000–9000. An empty message gives 0 chunks and logs
        // nothing.
        int chunkSize = 4000;
        int totalLen = message.length();
        int numChunks = ((totalLen + chunkSize) - 1) / chunkSize;
        for (int i = 0; i < numChunks; i++) {
            // Every chunk after the first is prefixed with "...", and the end index is clamped to
            // totalLen for the last, shorter chunk.
            String chunk = ((i > 0 ? "..." : "") + message.substring(i * chunkSize,
                    ((i + 1) * chunkSize) < totalLen ? (i + 1) * chunkSize : totalLen));
            // Priorities 3, 5 and 6 match android.util.Log's DEBUG, WARN and ERROR values; any
            // other value, including INFO (4), writes nothing.
            switch (priority) {
                case 3: android.util.Log.d("QuickPerformanceLoggerImpl", chunk); break;
                case 5: Log2.w("QuickPerformanceLoggerImpl", chunk); break;
                case 6: Log2.e("QuickPerformanceLoggerImpl", chunk); break;
            }
        }
    }

    /**
     * Creates a marker with the given annotations and immediately emits it as a
     * finished blocking event with the given duration.
     */
    public static void logMarkerWithAnnotations(PerformanceMarkerLogger pml, int markerId, long nanoTime,
                                                Map annotations) {
        TimeUnit unit = TimeUnit.NANOSECONDS;
        android.os.Process.myTid();
        // A duration of -1 nanoseconds leaves the marker's startNanos and timeoutNanos at -1. A
        // null result means sampling dropped the id, and then no event is emitted.
        Marker marker = pml.createMarker(markerId, 0, -1L, unit, true);
        if (marker != null) {
            if (annotations != null) {
                // The Map is raw, so every key and value is cast to String; a non-String entry
                // throws ClassCastException.
                for (Map.Entry entry : (Set<Map.Entry>) annotations.entrySet()) {
                    marker.addKeyValue((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // The event is filled by hand because this marker is never registered. The caller's
            // nanoTime serves as both durationNanos and sinceLastPointNanos, and startNanos is the
            // clock's current time.
            MarkerEvent event = new MarkerEvent();
            event.sourceId = pml.threadIdSource;
            event.durationNanos = nanoTime;
            event.copyMetadata(marker.metadata);
            // Clears bits 16–23 of flags and sets 0x20000, the same value endMarker writes.
            event.flags = (event.flags & (~0xFF0000)) | 0x20000;
            event.markerId = markerId;
            // eventType is fixed at 2 here, whereas endMarker copies the caller's status into it.
            event.eventType = 2;
            event.startMillis = System.currentTimeMillis();
            event.startNanos = pml.clock.nowNanos();
            event.nonce = marker.nonce;
            event.sampleRate = marker.sampleRate;
            event.primaryEnabled = marker.sampled;
            event.secondaryEnabled = marker.unmapped;
            event.status = 1;
            event.sinceLastPointNanos = nanoTime;
            event.tag = "blocking_2_0";
            event.active = marker.active;
            MarkerEventTask task = new MarkerEventTask(pml, event);
            EventExecutor.INSTANCE.execute(task);
        }
    }

    /**
     * Writes a debug line describing a marker event when debug logging is enabled.
     */
    public static void logMarkerDebug(PerformanceMarkerLogger pml, String eventName, int markerId,
                                      String stringParam1, String stringParam2) {
        boolean shouldLog = false;
        // Formatting happens only when a cached enabled state reports true and Log2.logger accepts
        // priority 3, so the String.format cost is skipped otherwise.
        if (isEnabledCached(pml) && Log2.logger.isLoggable(3)) {
            shouldLog = true;
        }
        if (!shouldLog) {
            return;
        }
        String branchLabel = pml.threadIdSource.getAlias(markerId);
        // Example: "markerPoint" with point "load", data "ok" and id 42 gives "markerPoint:
        // (blocking_2_0) <alias> (42) load:ok". When stringParam2 is null, the ":" is dropped
        // along with the value.
        String markerDesc = String.format(Locale.US, "%s: (%s) %s (%d) %s%s%s",
                eventName, "blocking_2_0", branchLabel, markerId,
                stringParam1 == null ? "" : stringParam1,
                stringParam2 == null ? "" : ":",
                stringParam2 == null ? "" : stringParam2);
        logChunked(3, markerDesc);
    }

    // ==================== Enabled-state cache ====================

    public static boolean isEnabledCached(PerformanceMarkerLogger pml) {
        // Each state is looked up once and cached. secondaryEnabled is only consulted when
        // primaryEnabled reports disabled, so an enabled primary short-circuits the second lookup.
        if (pml.primaryEnabled == ActionType.UNSET) {
            pml.primaryEnabled = EnabledState.lookup(false);
        }
        if (EnabledState.isEnabled(pml.primaryEnabled)) {
            return true;
        }
        if (pml.secondaryEnabled == ActionType.UNSET) {
            pml.secondaryEnabled = EnabledState.lookup(false);
        }
        return EnabledState.isEnabled(pml.secondaryEnabled);
    }

    /**
     * Returns the sample rate for a marker, resolving overrides when the marker
     * is unmapped or logging is enabled.
     */
    public final int getSampleRate(int markerId) {
        // A rate of -1 from lookupSampleRate marks an id with no mapped rate.
        int rate = IdMapper.lookupSampleRate(markerId);
        boolean unmapped = rate == -1;
        // For a mapped id with logging off, the mapped rate is returned unchanged, without the
        // SampleRates.isValid check that createMarker applies. When only isEnabledCached is true,
        // resolveSampleRate still consults samplingRates, because it tests isEnabled alone.
        boolean shouldResolve = unmapped || isEnabledCached(this) || this.isEnabled();
        return shouldResolve ? resolveSampleRate(this, markerId, unmapped) : rate;
    }

    /**
     * Gets the current time of the clock in milliseconds.
     */
    public final long nowMillis() {
        // The conversion truncates: 1,999,999 ns gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(clock.nowNanos());
    }

    // ==================== Marker lifecycle ====================

    public final Marker createMarker(int markerId, int instanceId, long timeoutOrDuration,
                                     TimeUnit unit, boolean immediate) {
        int rate = IdMapper.lookupSampleRate(markerId);
        boolean unmapped = rate == -1;
        // Same decision as getSampleRate, except that an invalid mapped rate is also turned into
        // Integer.MAX_VALUE here.
        boolean enabled = unmapped || isEnabledCached(this) || this.isEnabled();
        if (enabled) {
            rate = resolveSampleRate(this, markerId, unmapped);
        } else if (!SampleRates.isValid(rate)) {
            rate = Integer.MAX_VALUE;
        }
        // Integer.MAX_VALUE is the drop signal: no Marker is built and null is returned, which
        // every caller checks.
        if (rate == Integer.MAX_VALUE) {
            return null;
        }
        int nonce = random.nextInt(Integer.MAX_VALUE);
        long currentTime = System.currentTimeMillis();

        Marker marker = new Marker();
        marker.markerId = markerId;
        marker.sampleRate = rate;
        // sampled records whether the rate went through resolveSampleRate, and unmapped records
        // whether the id had no mapped rate; endMarker copies them to the event's primaryEnabled
        // and secondaryEnabled.
        marker.sampled = enabled;
        marker.unmapped = unmapped;
        // startNanos and timeoutNanos begin at the same time. markPoint later moves timeoutNanos
        // to each point's absolute time, and endMarker measures sinceLastPointNanos from it.
        marker.startNanos = unit.toNanos(timeoutOrDuration);
        marker.immediate = immediate;
        marker.timeoutNanos = unit.toNanos(timeoutOrDuration);
        marker.startMillis = currentTime;
        marker.subId = instanceId;
        marker.nonce = nonce;
        marker.status = 1;
        marker.active = true;
        marker.duration = 0;
        marker.tag = "blocking_2_0";
        return marker;
    }

    /** Starts a marker now. */
    public final void startMarker(int markerId) {
        // -1 is the "now" value: startMarkerInternal replaces it with clock.nowNanos() and records
        // the start as immediate.
        startMarkerInternal(markerId, 0, -1L, TimeUnit.NANOSECONDS, android.os.Process.myTid(), markerState);
    }

    /** Starts a marker at the given time in milliseconds. */
    public final void startMarkerWithTimeoutMillis(int markerId, int instanceId, long timeoutMs) {
        // Passing MILLISECONDS makes startMarkerInternal convert timeoutMs to nanoseconds and use
        // it as an explicit start time on the clock's scale, not as "now".
        startMarkerInternal(markerId, instanceId, timeoutMs, TimeUnit.MILLISECONDS, android.os.Process.myTid(), markerState);
    }

    /**
     * Starts a marker: restarts an existing registry entry under the same key,
     * or creates a new marker and registers it, then notifies listeners.
     */
    public final void startMarkerInternal(int markerId, int instanceId,
                                          long timeoutOrDuration, TimeUnit unit,
                                          int threadId, MarkerState state) {
        // -1 in any unit means "now"; any other value is converted to nanoseconds. From here on
        // timeoutOrDuration is always in nanoseconds, which is why the later conversions and
        // createMarker use TimeUnit.NANOSECONDS.
        boolean isImmediate = (timeoutOrDuration == -1L);
        if (isImmediate) {
            timeoutOrDuration = clock.nowNanos();
        } else {
            timeoutOrDuration = unit.toNanos(timeoutOrDuration);
        }
        int flags = MarkerIdUtil.resolveFlags(state.idFlags, markerId, instanceId, 1);
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        boolean updated = false;
        // First path: if an entry already exists under this key, it is restarted in place instead
        // of being replaced.
        if (isEnabled(markerId, instanceId)) {
            MarkerRegistry registry = this.markerRegistry;
            long currentTime = System.currentTimeMillis();
            // For instance 0, the multiplier term is 0, so the key equals markerId.
            int key = markerId ^ (instanceId * 179426549);
            // isPresent is checked without the lock; isValid re-checks the fetched entry under
            // ownedLock, because the entry can change between the two steps.
            if (MarkerRegistry.isPresent(registry, key, state)) {
                registry.ownedLock.acquire();
                try {
                    Marker existing = MarkerRegistry.getMarker(registry, key);
                    if (MarkerRegistry.isValid(existing, state)) {
                        // A restart resets the timing and clears metadata, tags and cached values,
                        // so annotations from the previous run do not reach the next event.
                        existing.startNanos = nanos.toNanos(timeoutOrDuration);
                        existing.immediate = isImmediate;
                        existing.timeoutNanos = nanos.toNanos(timeoutOrDuration);
                        existing.startMillis = currentTime;
                        existing.status = 1;
                        MarkerMetadata md = existing.metadata;
                        md.flags = 0;
                        md.tags.clear();
                        md.objects.clear();
                        md.longCount = md.doubleCount = 0;
                        md.valueCount = 0;
                        md.cachedValue = null;
                        md.cachedIndex = -1;
                        existing.tags.clear();
                        // Flags are ORed, so bits from earlier starts are kept. count goes up once
                        // per restart, and endMarker copies it to event.count.
                        existing.flags |= flags;
                        ++existing.count;
                        long regNow = registry.nowMillis();
                        existing.setEnabledState(EnabledState.lookup(regNow), true);
                        ListenerRegistry listeners = state.listenerRegistry;
                        // Listeners receive code 3 for a restart; a fresh start sends 1 and
                        // endMarker sends 2.
                        MarkerEventDispatcher.dispatch(listeners, existing, 3);
                        updated = true;
                    }
                } finally {
                    registry.ownedLock.unlock();
                }
            }
        }
        // Second path, used when no valid entry could be restarted: createMarker decides sampling,
        // a non-null marker is registered, and null falls through to the unsampled branch.
        if (!updated) {
            Marker newMarker = this.createMarker(markerId, instanceId, timeoutOrDuration,
                    nanos, isImmediate);
            if (newMarker != null) {
                logMarkerDebug(this, "onMarkerStart", markerId, (String) null, (String) null);
                // Register the new marker in the markerRegistry
                MarkerRegistry registry = this.markerRegistry;
                Marker prev = null;
                int key = newMarker.markerId ^ (newMarker.subId * 179426549);
                registry.ownedLock.acquire();
                try {
                    // Apply enabled state from current time
                    long regNow = registry.nowMillis();
                    newMarker.setEnabledState(EnabledState.lookup(regNow), false);
                    newMarker.flags = flags;
                    registry.pendingMarker = newMarker;
                    // An entry that already sits under the key is overwritten at its index, with
                    // mapLock held for the map write; otherwise a new entry is added.
                    int idx = MarkerRegistry.indexOf(registry, key);
                    if (idx >= 0) {
                        // Replace the marker already registered under this key
                        prev = MarkerRegistry.valueAt(registry, idx);
                        registry.mapLock.lock();
                        try {
                            registry.markers.setValueAt(idx, newMarker);
                        } finally {
                            registry.mapLock.unlock();
                        }
                    } else {
                        // New entry
                        MarkerRegistry.putMarker(registry, key, newMarker);
                        prev = null;
                    }
                    // Dispatching while ownedLock is still held lets listeners see the new marker
                    // before any annotation call can change it.
                    MarkerEventDispatcher.dispatch(state.listenerRegistry, newMarker, 1);
                } finally {
                    registry.ownedLock.unlock();
                }
                if (prev != null) {
                    return;
                }
            } else {
                // Not sampled: still record the start for listeners that want it
                logMarkerDebug(this, "markerNotStarted", markerId, (String) null, (String) null);
                int nonce = random.nextInt(Integer.MAX_VALUE);
                MarkerRegistry registry = this.markerRegistry;
                int key = markerId ^ (instanceId * 179426549);
                if (state.isEnabledFor(markerId)) {
                    if (state.listenerRegistry.getMask(markerId) != 0L) {
                    }
                    registry.ownedLock.acquire();
                    try {
                        Marker m;
                        int idx = MarkerRegistry.indexOf(registry, key);
                        // A matching entry is reused with only its start time changed; otherwise a
                        // bare Marker is filled by hand, without sampleRate or status.
                        if (idx >= 0) {
                            m = MarkerRegistry.valueAt(registry, idx);
                            m.startNanos = nanos.toNanos(timeoutOrDuration);
                            m.immediate = isImmediate;
                        } else {
                            m = new Marker();
                            m.markerId = markerId;
                            m.subId = instanceId;
                            m.startNanos = nanos.toNanos(timeoutOrDuration);
                            m.immediate = isImmediate;
                            m.nonce = nonce;
                            m.duration = 0;
                            m.timeoutNanos = nanos.toNanos(timeoutOrDuration);
                            m.tag = "blocking_2_0";
                            MarkerRegistry.putMarker(registry, key, m);
                        }
                        // Flags are overwritten here, unlike the OR applied on a restart.
                        m.flags = flags;
                        MarkerEventDispatcher.dispatch(state.listenerRegistry, m, 1);
                    } finally {
                        registry.ownedLock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Annotations are stored as parallel entries: the key goes into metadata.tags, the value into
     * the numeric store, and setType records the kind (2 here, 3 for long, 8 for boolean, 4 for a
     * string array). A marker that was never started or has already ended is left untouched.
     */
    public final void addMarkerTagInt(int markerId, int instanceId, String key, int value) {
        int hash = markerId ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        MarkerState state = this.markerState;
        if (MarkerRegistry.isPresent(registry, hash, state)) {
            registry.ownedLock.acquire();
            try {
                Marker marker = MarkerRegistry.getMarker(registry, hash);
                if (MarkerRegistry.isValid(marker, state)) {
                    marker.metadata.tags.add(key);
                    MarkerMetadata.addValue(marker.metadata, value);
                    MarkerMetadata.setType(marker.metadata, (byte) 2);
                    // Listeners are told about the change while ownedLock is still held.
                    state.notifyChanged(marker);
                }
            } finally {
                registry.ownedLock.unlock();
            }
        }
    }

    /**
     * Same as addMarkerTagInt, except that the value is stored as a long with type 3.
     */
    public final void addMarkerTagLong(int markerId, int instanceId, String key, long value) {
        int hash = markerId ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        MarkerState state = this.markerState;
        if (MarkerRegistry.isPresent(registry, hash, state)) {
            registry.ownedLock.acquire();
            try {
                Marker marker = MarkerRegistry.getMarker(registry, hash);
                if (MarkerRegistry.isValid(marker, state)) {
                    marker.metadata.tags.add(key);
                    MarkerMetadata.addValue(marker.metadata, value);
                    MarkerMetadata.setType(marker.metadata, (byte) 3);
                    state.notifyChanged(marker);
                }
            } finally {
                registry.ownedLock.unlock();
            }
        }
    }

    /**
     * Same lookup and lock pattern as the tag methods, but the marker stores the pair itself
     * through addKeyValue.
     */
    public final void addMarkerKeyValue(int markerId, int instanceId, String key, String value) {
        int hash = markerId ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        MarkerState state = this.markerState;
        if (MarkerRegistry.isPresent(registry, hash, state)) {
            registry.ownedLock.acquire();
            try {
                Marker marker = MarkerRegistry.getMarker(registry, hash);
                if (MarkerRegistry.isValid(marker, state)) {
                    marker.addKeyValue(key, value);
                    state.notifyChanged(marker);
                }
            } finally {
                registry.ownedLock.unlock();
            }
        }
    }

    /**
     * Marks a point on an active marker and notifies the listeners interested in it.
     */
    public final void markPoint(int markerId, int instanceId, String pointName,
                                String pointData, long timestampValue, TimeUnit unit) {
        android.os.Process.myTid();
        logMarkerDebug(this, "markerPoint", markerId, pointName, pointData);
        // -1 means "now". emitEvent is true only for an explicit timestamp and is passed on to
        // each listener's onPoint.
        boolean isImmediate = (timestampValue == -1L);
        if (isImmediate) {
            timestampValue = clock.nowNanos();
        } else {
            timestampValue = unit.toNanos(timestampValue);
        }
        MarkerRegistry registry = this.markerRegistry;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        boolean emitEvent = !isImmediate;
        MarkerState state = this.markerState;
        PointData pd;
        // With point data, presence is checked before PointData is built, so nothing is allocated
        // for an absent marker; without data, the only check is the one under the lock below.
        if (pointData == null) {
            pd = null;
        } else {
            int lookupKey = markerId ^ (instanceId * 179426549);
            if (!MarkerRegistry.isPresent(registry, lookupKey, state)) {
                return;
            }
            if (pointData == null) {
                pd = null;
            } else {
                // PointData is locked after its single put; the store below throws
                // IllegalStateException for an unlocked instance.
                pd = new PointData();
                pd.put("__key", pointData, 1);
                pd.locked = true;
            }
        }
        int hash = markerId ^ (instanceId * 179426549);
        registry.ownedLock.acquire();
        try {
            Marker marker = MarkerRegistry.getMarker(registry, hash);
            if (marker != null && MarkerRegistry.isValid(marker, state)) {
                // Point times are relative to the marker start. Example: a start at 1,000,000 ns
                // and a point at 1,250,000 ns stores 250,000.
                long timestamp = nanos.toNanos(timestampValue) - marker.startNanos;
                if (marker.points == null) {
                    marker.points = new MarkerPoints();
                }
                MarkerPoints pts = marker.points;
                // hashMask is the OR of the hash codes of the stored names. A hash with a bit
                // outside the mask cannot belong to a stored name, so the scan is skipped and the
                // mask widens. Example: mask 0b0110 with hash 0b1000 becomes 0b1110. A hash inside
                // the mask forces a scan.
                int nameHash = pointName.hashCode();
                int mask = pts.hashMask;
                storePoint:
                {
                    int newIdx;
                    if ((nameHash & mask) == nameHash) {
                        // The name may already be stored; repeated names go to the overflow list
                        newIdx = pts.size;
                        int collisionIdx = -1;
                        for (int i = 0; i < newIdx; i++) {
                            if (pts.names[i].equals(pointName)) {
                                collisionIdx = i;
                                break;
                            }
                        }
                        // A repeated name goes only to overflowNames, with no time, data or flags
                        // recorded.
                        if (collisionIdx >= 0) {
                            if (pts.overflowNames == null) {
                                pts.overflowNames = new ArrayList<>();
                            }
                            pts.overflowNames.add(pointName);
                            break storePoint;
                        }
                        pts.size = newIdx + 1;
                    } else {
                        newIdx = pts.size;
                        pts.size = newIdx + 1;
                        pts.hashMask = nameHash | mask;
                    }
                    long[] times = pts.times;
                    // The parallel arrays grow by half when full, so 4 slots become 6 and 6 become
                    // 9; all five are resized together so that one index addresses the same point
                    // in each.
                    if (newIdx == times.length) {
                        int growth = (newIdx >> 1) + newIdx;
                        pts.times = Arrays.copyOf(times, growth);
                        pts.names = Arrays.copyOf(pts.names, growth);
                        pts.data = Arrays.copyOf(pts.data, growth);
                        pts.flags = Arrays.copyOf(pts.flags, growth);
                        pts.extras = Arrays.copyOf(pts.extras, growth);
                    }
                    if (pd != null && !pd.locked) {
                        throw new IllegalStateException("PointData should be locked before passing to the storage");
                    }
                    pts.times[newIdx] = nanos.toNanos(timestamp);
                    pts.names[newIdx] = pointName;
                    pts.data[newIdx] = pd;
                    pts.flags[newIdx] = 7;
                    pts.extras[newIdx] = null;
                }
                // timeoutNanos becomes this point's absolute time, and this also happens for
                // repeated names; endMarker computes sinceLastPointNanos from it.
                marker.timeoutNanos = marker.startNanos + timestamp;
                long millis = nanos.toMillis(timestampValue);
                ListenerRegistry listeners = state.listenerRegistry;
                // Bit i of the listener mask selects listeners[i], so only the first 64 listeners
                // can be addressed. Each selected listener gets the point time in clock
                // milliseconds.
                long listenerMask = listeners.getMask(marker.markerId);
                if (listenerMask != 0L && listeners.listeners != null) {
                    long flag = 1L;
                    for (int i = 0; i < listeners.listeners.length; i++) {
                        if ((listenerMask & flag) != 0L) {
                            listeners.listeners[i].onPoint(
                                    marker, pointName, pd, millis, emitEvent, 7);
                        }
                        flag <<= 1;
                    }
                }
            }
        } finally {
            registry.ownedLock.unlock();
        }
    }

    public final void addMarkerTagBoolean(int markerId, int instanceId, String key, boolean value) {
        int hash = markerId ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        MarkerState state = this.markerState;
        if (MarkerRegistry.isPresent(registry, hash, state)) {
            registry.ownedLock.acquire();
            try {
                Marker marker = MarkerRegistry.getMarker(registry, hash);
                if (MarkerRegistry.isValid(marker, state)) {
                    marker.metadata.tags.add(key);
                    // Booleans are stored as 1L or 0L in the numeric store, with type 8.
                    MarkerMetadata.addValue(marker.metadata, value ? 1L : 0L);
                    MarkerMetadata.setType(marker.metadata, (byte) 8);
                    state.notifyChanged(marker);
                }
            } finally {
                registry.ownedLock.unlock();
            }
        }
    }

    /**
     * Ends a marker: removes it from the registry, builds a MarkerEvent from its data
     * when it is active or watched by listeners, notifies listeners and hands the
     * event to the background executor.
     */
    public final void endMarker(int markerId, int instanceId, short status, long durationValue,
                                TimeUnit unit, Integer enabledState) {
        android.os.Process.myTid();
        // -1 means "now"; any other value is an absolute end time on the clock's scale, converted
        // to nanoseconds.
        boolean isImmediate = (durationValue == -1L);
        if (isImmediate) {
            durationValue = clock.nowNanos();
        } else {
            durationValue = unit.toNanos(durationValue);
        }
        MarkerState state = this.markerState;

        MarkerIdUtil.resolveFlags(state.idFlags, markerId, instanceId, 2);
        MarkerRegistry registry = this.markerRegistry;
        TimeUnit nanos = TimeUnit.NANOSECONDS;
        int key = markerId ^ (instanceId * 179426549);
        // The entry is removed first, under ownedLock and mapLock, so later annotations and points
        // for this key find nothing. The event is then built in a second locked section from the
        // removed marker, which is no longer reachable through the map.
        registry.ownedLock.acquire();
        MarkerEvent event = null;
        Marker marker;
        try {
            // Look up marker in map
            registry.mapLock.lock();
            try {
                marker = (Marker) registry.markers.get(key);
                if (marker != null) {
                    registry.markers.remove(key);
                }
            } finally {
                registry.mapLock.unlock();
            }
        } finally {
            registry.ownedLock.unlock();
        }
        // Process the marker event (if found)
        registry.ownedLock.acquire();
        try {
            if (marker != null) {
                long snapshotTime = nanos.toNanos(durationValue) - marker.startNanos;
                // An event is built only when the marker is active or some listener watches its
                // id; otherwise only the marker's end fields are set and the end is dispatched.
                if (marker.active || state.listenerRegistry.getMask(marker.markerId) != 0L) {
                    // An enabled state supplied by the caller wins; null or UNSET falls back to a
                    // lookup at the registry's current time.
                    if (enabledState != null && enabledState != ActionType.UNSET) {
                        marker.setEnabledState(enabledState, false);
                    } else {
                        long regNow = registry.nowMillis();
                        marker.setEnabledState(EnabledState.lookup(regNow), false);
                    }
                    event = new MarkerEvent();
                    event.sourceId = registry.sequenceId;
                    event.durationNanos = nanos.toNanos(durationValue) - marker.startNanos;
                    event.copyMetadata(marker.metadata);
                    // Tags from marker tags list
                    List<String> tags = marker.tags;
                    if (tags != null && !tags.isEmpty()) {
                        event.tags.addAll(tags);
                    }
                    // Points move from the marker to the event
                    MarkerPoints points = marker.points;
                    // Clearing marker.points hands the points to the event, so the end listeners
                    // dispatched below see a marker without points.
                    marker.points = null;
                    event.points = points;
                    // Annotations from metadata lists indexed by (markerId >> 16)
                    int ann = (short) (marker.markerId >> 16);
                    if (ann >= 0 && ann <= 0x39f) {
                        List<String> annotations = registry.metadataLists[ann];
                        if (annotations != null && !annotations.isEmpty()) {
                            event.tags.addAll(annotations);
                        }
                    }
                    event.flags = (event.flags & (~0xFF0000)) | 0x20000;
                    event.markerId = marker.markerId;
                    // The caller's status becomes the event type, and marker.status, as set at
                    // start, is copied separately.
                    event.eventType = status;
                    event.startMillis = marker.startMillis;
                    event.startNanos = marker.startNanos;
                    event.nonce = marker.nonce;
                    event.sampleRate = marker.sampleRate;
                    event.primaryEnabled = marker.sampled;
                    event.secondaryEnabled = marker.unmapped;
                    event.status = marker.status;
                    // Measures the time since the last point, or since the start if there were no
                    // points. Example: start at 0, last point at 300 ns, end at 500 ns → 200.
                    event.sinceLastPointNanos = nanos.toNanos(durationValue) - marker.timeoutNanos;
                    event.discarded = marker.discarded;
                    event.count = marker.count;
                    event.tag = marker.tag;
                    event.active = marker.active;
                }
                // These end fields are written after the event copy, so the event sees the
                // timeoutNanos from before the end.
                marker.timeoutNanos = nanos.toNanos(durationValue);
                marker.status = status;
                marker.duration = snapshotTime;
                // Stays immediate only if both start and end were taken from the clock
                marker.immediate = marker.immediate && isImmediate;
                // Notify markerEnd listeners
                ListenerRegistry listeners = state.listenerRegistry;
                MarkerEventDispatcher.dispatch(listeners, marker, 2);
            }
        } finally {
            registry.ownedLock.unlock();
        }
        // Async dispatch if event was created
        if (event != null) {
            // The hand-off and debug logging happen after ownedLock is released, so neither holds
            // up other marker calls.
            BackgroundState.recordActivity();
            logMarkerDebug(this, "markerEnd", markerId, (String) null, (String) null);
            MarkerEventTask task = new MarkerEventTask(this, event);
            EventExecutor.INSTANCE.execute(task);
        }
    }

    // -- Overloads for instance 0 --

    /** Marks a point without data, now. */
    public final void markPointSimple(int markerId, String pointName) {
        markPoint(markerId, 0, pointName, null, -1L, TimeUnit.NANOSECONDS);
    }

    /** Adds an int annotation. */
    public final void addMarkerTagIntDefault(int markerId, String key, int value) {
        android.os.Process.myTid();
        addMarkerTagInt(markerId, 0, key, value);
    }

    /** Adds a string annotation. */
    public final void addMarkerKeyValueDefault(int markerId, String key, String value) {
        android.os.Process.myTid();
        addMarkerKeyValue(markerId, 0, key, value);
    }

    /** Marks a point with data, now. */
    public final void markPointKeyValue(int markerId, String pointName, String pointData) {
        markPoint(markerId, 0, pointName, pointData, -1L, TimeUnit.NANOSECONDS);
    }

    /** Adds a boolean annotation. */
    public final void addMarkerTagBooleanDefault(int markerId, String key, boolean value) {
        android.os.Process.myTid();
        addMarkerTagBoolean(markerId, 0, key, value);
    }

    /**
     * Adds a string array annotation to the marker 0x3100001 with the given instance id.
     * The array is copied.
     */
    public final void addMarkerTagArray(int instanceId, String key, String[] value) {
        android.os.Process.myTid();
        // The marker id is fixed at 0x3100001; only instances of that marker can receive array
        // annotations.
        int hash = 0x3100001 ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        MarkerState state = this.markerState;
        if (MarkerRegistry.isPresent(registry, hash, state)) {
            registry.ownedLock.acquire();
            try {
                Marker marker = MarkerRegistry.getMarker(registry, hash);
                if (MarkerRegistry.isValid(marker, state)) {
                    marker.metadata.tags.add(key);
                    // The copy keeps later changes to the caller's array out of the stored
                    // annotation; a null array throws NullPointerException.
                    String[] copy = Arrays.copyOf(value, value.length);
                    marker.metadata.objects.add(copy);
                    MarkerMetadata.setType(marker.metadata, (byte) 4);
                    state.notifyChanged(marker);
                }
            } finally {
                registry.ownedLock.unlock();
            }
        }
    }

    /** Ends a marker now. */
    public final void endMarkerDefault(int markerId, short status) {
        // -1 with NANOSECONDS ends at the current clock time; a null enabledState makes endMarker
        // look one up.
        endMarker(markerId, 0, status, -1L, TimeUnit.NANOSECONDS, null);
    }

    /** Ends a marker at the given time in milliseconds. */
    public final void endMarkerAfterMillis(int markerId, short status, long timeout) {
        // timeout is an absolute end time in clock milliseconds, not a delay added to the start:
        // the duration becomes timeout converted to nanoseconds minus startNanos.
        endMarker(markerId, 0, status, timeout, TimeUnit.MILLISECONDS, null);
    }

    /**
     * Checks if the logger is enabled, caching the looked-up state.
     */
    public final boolean isEnabled() {
        // The state is looked up once; later calls reuse enabledCache.
        if (this.enabledCache == ActionType.UNSET) {
            this.enabledCache = EnabledState.lookup(false);
        }
        return EnabledState.isEnabled(this.enabledCache);
    }

    /**
     * Checks if a marker with instance 0 is present in the registry.
     */
    public final boolean isMarkerActive(int markerId) {
        // markerId ^ 0 equals the usual key for instance 0, since the multiplier term is 0.
        return MarkerRegistry.isPresent(this.markerRegistry, markerId ^ 0, this.markerState);
    }

    /**
     * Checks if a marker is registered and active.
     */
    public final boolean isMarkerPending(int markerId, int instanceId) {
        // Reads the map directly and also requires marker.active, so an entry whose active flag is
        // false counts as present for isEnabled but not as pending here.
        int hash = markerId ^ (instanceId * 179426549);
        MarkerRegistry registry = this.markerRegistry;
        registry.mapLock.acquire();
        try {
            Marker marker = (Marker) registry.markers.get(hash);
            return marker != null && marker.active;
        } finally {
            registry.mapLock.unlock();
        }
    }

    /**
     * Checks if a marker is present in the registry.
     */
    public final boolean isEnabled(int markerId, int instanceId) {
        // Reports whether a registry entry is present for the key; startMarkerInternal uses this
        // to choose between restarting and creating.
        return MarkerRegistry.isPresent(this.markerRegistry, markerId ^ (instanceId * 179426549), this.markerState);
    }

    // ==================== Public API wrappers ====================

    /** Adds an int annotation. */
    public final void logInt(int markerId, int instanceId, String key, int value) {
        android.os.Process.myTid();
        addMarkerTagInt(markerId, instanceId, key, value);
    }

    /** Adds a long annotation. */
    public final void logLong(int markerId, int instanceId, String key, long value) {
        android.os.Process.myTid();
        addMarkerTagLong(markerId, instanceId, key, value);
    }

    /** Adds a string annotation. */
    public final void logString(int markerId, int instanceId, String key, String value) {
        android.os.Process.myTid();
        addMarkerKeyValue(markerId, instanceId, key, value);
    }

    /** Adds a boolean annotation. */
    public final void logBoolean(int markerId, int instanceId, String key, boolean value) {
        android.os.Process.myTid();
        addMarkerTagBoolean(markerId, instanceId, key, value);
    }

    /** Ends a marker now with the given status. */
    public final void logShort(int markerId, int instanceId, short status) {
        // Ends at the current clock time with no preset enabled state.
        endMarker(markerId, instanceId, status, -1L, TimeUnit.NANOSECONDS, null);
    }

    /** Marks a point now. */
    public final void logTag(int markerId, int instanceId, String pointName, String pointData) {
        // -1 means the point is taken at the current clock time, so emitEvent is false for
        // listeners.
        markPoint(markerId, instanceId, pointName, pointData, -1L, TimeUnit.NANOSECONDS);
    }

    /** Starts a marker now. */
    public final void logEvent(int markerId, int instanceId) {
        // Starts at the current clock time, using the current markerState snapshot.
        startMarkerInternal(markerId, instanceId, -1L, TimeUnit.NANOSECONDS, android.os.Process.myTid(), this.markerState);
    }
}
