package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A range of byte positions, start inclusive and end exclusive.
 */
public final class ByteRange {
    public final long start;
    public final long end;

    public ByteRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public final boolean contains(long position) {
        return position >= this.start && position < this.end;
    }

    /**
     * The parts of this range that none of the given ranges cover, sorted by start.
     */
    public final List subtract(List ranges) {
        List<ByteRange> sorted = new ArrayList<>();
        for (Object o : ranges) {
            sorted.add((ByteRange) o);
        }
        Collections.sort(sorted, new Comparator<ByteRange>() {
            @Override
            public int compare(ByteRange a, ByteRange b) {
                return Long.compare(a.start, b.start);
            }
        });
        List<ByteRange> result = new ArrayList<>();
        long position = this.start;
        for (ByteRange covered : sorted) {
            if (covered.end <= position) {
                continue;
            }
            if (covered.start >= this.end) {
                break;
            }
            if (covered.start > position) {
                result.add(new ByteRange(position, covered.start));
            }
            position = Math.max(position, covered.end);
            if (position >= this.end) {
                break;
            }
        }
        if (position < this.end) {
            result.add(new ByteRange(position, this.end));
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteRange)) {
            return false;
        }
        ByteRange other = (ByteRange) obj;
        return this.start == other.start && this.end == other.end;
    }

    @Override
    public final int hashCode() {
        return (int) (this.start * 31 + this.end);
    }

    @Override
    public final String toString() {
        return "[" + this.start + ", " + this.end + ")";
    }
}
