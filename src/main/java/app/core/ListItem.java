package app.core;

import android.graphics.Rect;

/**
 * One entry of a shown list: its box in the list's content (the list lays items out at these
 * absolute bounds), whether focus may select it, whether it is hidden (a hidden entry has no
 * adapter position) and its value (10000 when it has none of its own).
 */
public class ListItem {
    /** The value of an entry that has no value of its own. */
    public static final int NO_VALUE = 10000;

    public final Rect bounds = new Rect();
    public boolean selectable = true;
    public boolean hidden;
    public int value = NO_VALUE;
}
