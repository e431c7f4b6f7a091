/*
 * Base for prioritized disk-cache jobs. compareTo orders tasks first by class: any other subclass
 * sorts first, then save tasks, then load tasks, then OtherCacheTask. Priority values are compared
 * only between tasks of the same class, so a single priority queue can hold mixed tasks.
 */
package app.core;

public abstract class DiskCacheTask implements Runnable, Comparable {
    public final long priority;

    public DiskCacheTask(long priority) {
        this.priority = priority;
    }

    /**
     * Called only when both tasks have the same class, so the casts below match the runtime type.
     */
    public int compareSameType(Object other) {
        long otherPriority;
        if (this instanceof DiskSaveTask) {
            otherPriority = ((DiskSaveTask)other).priority;
        } else if (this instanceof DiskLoadTask) {
            otherPriority = ((DiskLoadTask)other).priority;
        } else {
            // other task types are ordered by descending priority
            if (this.priority > ((DiskCacheTask)other).priority) {
                return -1;
            }
            return 1;
        }
        // Save and load tasks sort by ascending priority, and equal priorities return -1 rather
        // than 0; for example, 3 against 7 returns -1.
        if (this.priority <= otherPriority) {
            return -1;
        }
        return 1;
    }

    @Override
    public final int compareTo(Object other) {
        if (other == null) return 1;
        if (this.getClass().equals(other.getClass())) {
            return this.compareSameType(other);
        }
        int orderA;
        int orderB;

        // Integer.compare on these ranks cannot overflow even with MIN_VALUE, and two unlisted
        // classes compare as 0.
        if (this instanceof OtherCacheTask) orderA = 2;
        else if (this instanceof DiskLoadTask) orderA = 1;
        else if (this instanceof DiskSaveTask) orderA = 0;
        else orderA = Integer.MIN_VALUE;

        if (other instanceof OtherCacheTask) orderB = 2;
        else if (other instanceof DiskLoadTask) orderB = 1;
        else if (other instanceof DiskSaveTask) orderB = 0;
        else orderB = Integer.MIN_VALUE;

        return Integer.compare(orderA, orderB);
    }
}
