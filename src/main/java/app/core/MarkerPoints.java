package app.core;

import java.util.ArrayList;

/**
 * The points of one marker in parallel arrays (time relative to the start, name, data, flags,
 * extra), plus the names of repeated points. hashMask is the OR of the stored names' hash codes.
 */
public final class MarkerPoints {
    public int hashMask;
    public int size;
    public long[] times = new long[8];
    public String[] names = new String[8];
    public PointData[] data = new PointData[8];
    public int[] flags = new int[8];
    public Object[] extras = new Object[8];
    public ArrayList<String> overflowNames;
}
