package app.core;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An analytics event: a name and its extras, and the static calls that log one. A logged event is
 * written to logcat and kept, with its kind, in a bounded queue until the uploader takes it
 * (takePending); the oldest events are dropped past MAX_PENDING.
 */
public class Analytics2 {
    public static final int MAX_PENDING = 500;

    private static final ArrayDeque<Analytics2> pending = new ArrayDeque<>();

    public final String name;
    public final Map<String, Object> extras = new LinkedHashMap<>();
    public final long createdAt = System.currentTimeMillis();
    /** The kind the event was logged with, null until logged. */
    public volatile Integer kind;

    public Analytics2(String name) {
        this.name = name;
    }

    public Analytics2 addExtra(String key, Object value) {
        synchronized (extras) {
            extras.put(key, value);
        }
        return this;
    }

    public Analytics2 addString(String key, String value) {
        return addExtra(key, value);
    }

    public Analytics2 addBoolean(String key, boolean value) {
        return addExtra(key, value);
    }

    public Analytics2 addLong(String key, long value) {
        return addExtra(key, value);
    }

    public Analytics2 addInt(String key, int value) {
        return addExtra(key, value);
    }

    public Analytics2 addField(String key, String value) {
        return addExtra(key, value);
    }

    public Analytics2 putLong(String key, long value) {
        return addExtra(key, value);
    }

    public Analytics2 putString(String key, String value) {
        return addExtra(key, value);
    }

    public Analytics2 putBoolean(String key, boolean value) {
        return addExtra(key, value);
    }

    @Override
    public String toString() {
        synchronized (extras) {
            return name + extras;
        }
    }

    /** Logs the event with the given kind now, on the caller's thread. */
    public static void logWithType(Analytics2 event, Integer kind) {
        event.kind = kind;
        Log2.log("Analytics", event.toString());
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.removeFirst();
            }
            pending.addLast(event);
        }
    }

    public static void log(Analytics2 event) {
        logWithType(event, StatusTokens.DEFAULT);
    }

    public static void logEvent(Analytics2 event, Integer kind) {
        logWithType(event, kind);
    }

    public static void logAction(Analytics2 event, Integer kind) {
        logWithType(event, kind);
    }

    /** Logs the event later, on the analytics thread. */
    public static void logDeferred(Analytics2 event, Integer kind) {
        Analytics.instance.execute(() -> logWithType(event, kind));
    }

    /** Removes and returns every event logged so far, oldest first. */
    public static List<Analytics2> takePending() {
        synchronized (pending) {
            List<Analytics2> taken = new ArrayList<>(pending);
            pending.clear();
            return taken;
        }
    }
}
