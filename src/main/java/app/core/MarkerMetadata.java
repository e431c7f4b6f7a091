package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A marker's annotations. tags holds the keys and types the type of each value, in the same
 * order; each value sits in the store of its type: objects (types 1, 4, 5, 7, 9, 10), longs
 * (2, 3, 8) or doubles (6).
 */
public final class MarkerMetadata {
    public int flags;
    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList objects = new ArrayList();
    public byte[] types = new byte[8];
    public int valueCount;
    public long[] longs = new long[8];
    public int longCount;
    public double[] doubles = new double[4];
    public int doubleCount;
    /** Index of the value whose text is cached in cachedValue, or -1. */
    public int cachedIndex = -1;
    public String cachedValue;

    public static void addValue(MarkerMetadata metadata, long value) {
        if (metadata.longCount == metadata.longs.length) {
            metadata.longs = Arrays.copyOf(metadata.longs, metadata.longCount * 2);
        }
        metadata.longs[metadata.longCount++] = value;
    }

    public static void addValue(MarkerMetadata metadata, double value) {
        if (metadata.doubleCount == metadata.doubles.length) {
            metadata.doubles = Arrays.copyOf(metadata.doubles, metadata.doubleCount * 2);
        }
        metadata.doubles[metadata.doubleCount++] = value;
    }

    /** Appends the type of the value just stored. */
    public static void setType(MarkerMetadata metadata, byte type) {
        if (metadata.valueCount == metadata.types.length) {
            metadata.types = Arrays.copyOf(metadata.types, metadata.valueCount * 2);
        }
        metadata.types[metadata.valueCount++] = type;
    }

    /** A copy that later changes to this one do not reach. */
    public MarkerMetadata copy() {
        MarkerMetadata copy = new MarkerMetadata();
        copy.flags = flags;
        copy.tags.addAll(tags);
        copy.objects.addAll(objects);
        copy.types = Arrays.copyOf(types, types.length);
        copy.valueCount = valueCount;
        copy.longs = Arrays.copyOf(longs, longs.length);
        copy.longCount = longCount;
        copy.doubles = Arrays.copyOf(doubles, doubles.length);
        copy.doubleCount = doubleCount;
        return copy;
    }

    /**
     * The string annotations as alternating key and value entries, or null when there are none.
     */
    public List<String> strings() {
        List<String> out = null;
        int objectIndex = 0;
        for (int i = 0; i < valueCount; i++) {
            byte type = types[i];
            if (type == 2 || type == 3 || type == 8 || type == 6) {
                continue;
            }
            if (type == 1) {
                if (out == null) {
                    out = new ArrayList<>();
                }
                out.add(tags.get(i));
                out.add((String) objects.get(objectIndex));
            }
            objectIndex++;
        }
        return out;
    }
}
