package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list: its children stacked top to bottom, the indexes of the first, second and third
 * shown rows, its row count and the selected row. Its rows are mirrored in a ListHolder, which the
 * scroll messages (ScrollMessageHandler, on the main thread) change as the screen updates change
 * the children.
 */
public class ListView extends ComponentTree2 {
    /** The shown rows as the scroll messages leave them. */
    public final ListHolder holder = new ListHolder();
    /** Takes the scroll messages for holder on the main thread. */
    public final Handler listHandler = new Handler(Looper.getMainLooper(), new ScrollMessageHandler(holder));
    /** Set once the list is shown; before that the child changes are not mirrored (show fills it). */
    public volatile boolean shown;
    public short firstIndex = -1;
    public short secondIndex = -1;
    public short thirdIndex = -1;
    public int itemCount;
    public int selected = -1;

    public void clearFirstIndex() {
        firstIndex = -1;
    }

    public void clearSecondIndex() {
        secondIndex = -1;
    }

    public void clearThirdIndex() {
        thirdIndex = -1;
    }

    /** The list is shown: its rows replace the holder's (message 1), scrolled to scrollY. */
    public void show() {
        List<ListItem> rows = new ArrayList<>();
        for (int i = 0; i < getItems().size(); i++) {
            rows.add(rowAt(i));
        }
        shown = true;
        listHandler.obtainMessage(1, -1, scrollY, rows).sendToTarget();
    }

    /** Shows every list in the tree under root (a screen being shown). */
    public static void showAll(RecordData root) {
        if (root instanceof ListView) {
            ((ListView) root).show();
        }
        for (RecordData child : root.getChildren()) {
            showAll(child);
        }
    }

    @Override
    public void onItemAdded(int position, RecordData child) {
        super.onItemAdded(position, child);
        if (shown) {
            listHandler.obtainMessage(4, position, 0, rowAt(position)).sendToTarget();
        }
    }

    @Override
    public void onChildInserted(int position, RecordData child, boolean moved) {
        super.onChildInserted(position, child, moved);
        if (shown) {
            listHandler.obtainMessage(2, position, 0, rowAt(position)).sendToTarget();
        }
    }

    @Override
    public void onChildRemoved(int position, RecordData child) {
        super.onChildRemoved(position, child);
        if (shown) {
            listHandler.obtainMessage(7, position, 0).sendToTarget();
        }
    }

    /** The row of the child at index: its box below the rows before it, hidden when it is. */
    private ListItem rowAt(int index) {
        int top = 0;
        for (int i = 0; i < index; i++) {
            top += getItems().get(i).getHeight();
        }
        RecordData child = getItems().get(index);
        ListItem row = new ListItem();
        row.bounds.set(child.getLeft(), top, child.getLeft() + child.getWidth(), top + child.getHeight());
        row.hidden = child.hidden;
        return row;
    }
}
