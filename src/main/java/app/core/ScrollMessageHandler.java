/*
 * Applies list edits that arrive as Handler messages to a ListHolder, then notifies the adapter.
 * msg.what selects the operation; arg1 is usually an item index, arg2 a second index or a count,
 * and obj carries the new item or items, or points. Most cases edit items.entries, refresh the
 * list, and map item indexes to adapter positions both before and after the edit so they can send
 * a narrow notification, falling back to sync() when those positions disagree or are negative.
 * Message 11 releases the handler, and every later message is consumed without any effect.
 */
package app.core;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

import com.facebook.litf.components.scroll.AbsoluteLayoutManager;

import java.util.List;

/**
 * A message handler that modifies the UI hierarchy.
 */
public final class ScrollMessageHandler implements Handler.Callback {
  /**
   * Set only by message 11; once it is true, handleMessage returns immediately.
   */
  public boolean released;
  public final ListHolder holder;

  public ScrollMessageHandler(ListHolder holder) {
    this.holder = holder;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean handleMessage(Message msg) {
    // Returning true marks the message as handled, so it is consumed even though nothing is
    // applied.
    if (released) {
      return true;
    }

    switch (msg.what) {
      case 1:
        {
          List<ListItem> newList = (List<ListItem>) msg.obj;
          final int scrollPos = msg.arg1;
          final int pixelOffset = msg.arg2;

          ListHolder listHolder = holder;

          ThreadChecker.check();
          listHolder.items.reset();
          listHolder.items.addAll(newList);
          // An arg2 of Integer.MAX_VALUE means no pixel offset, and an arg1 of -1 means no target
          // position; when both are given, the pixel offset wins.
          if (pixelOffset != Integer.MAX_VALUE) {
            AbsoluteLayoutManager layoutManager = listHolder.layoutManager;
            layoutManager.scrollOffset = pixelOffset;
            AbsoluteLayoutManager.applyScrollOffset(layoutManager, layoutManager.scrollOffset);
          } else if (scrollPos != -1) {
            // scrollToPosition expects an adapter position, so the item index is first mapped
            // through getAdapterPosition.
            listHolder.layoutManager.scrollToPosition(
                listHolder.items.getAdapterPosition(scrollPos));
          }
          // The whole list was replaced, so a full sync is used instead of ranged notifications.
          listHolder.sync();
          return true;
        }
      case 2:
        {
          ListItem item = (ListItem) msg.obj;
          final int pos = msg.arg1;
          ListHolder listHolder = holder;

          try {
            ThreadChecker.check();
            // Read before the removal, because afterwards index pos holds the replacement item.
            final int oldAdapterPosition = listHolder.items.getAdapterPosition(pos);
            // Replace the item at pos
            ItemList.removeRange(pos, 1, listHolder.items.entries);
            listHolder.items.entries.add(pos, item);
            ItemList.refresh(listHolder.items);
            final int newAdapterPosition = listHolder.items.getAdapterPosition(pos);

            // The same adapter position means only that one row changed; a different one means
            // that rows shifted, which needs a full sync.
            if (oldAdapterPosition == newAdapterPosition) {
              ThreadChecker.check();
              listHolder.binder.adapter.notifyItemRangeChanged(oldAdapterPosition, 1);
            } else {
              listHolder.sync();
            }
            return true;
          } catch (ArrayIndexOutOfBoundsException err) {
            if (!FeatureFlags.isEnabled(1780)) {
              throw err;
            }
            ErrorReporter.reporter.report(
                (short) 3,
                (short) 648,
                "err = " + err.getMessage());
            return true;
          }
        }
      case 3:
        {
          List<ListItem> items = (List<ListItem>) msg.obj;
          final int pos = msg.arg1;
          ThreadChecker.check();
          ListHolder listHolder = holder;
          // Replaces items.size() entries starting at pos. For example, with pos 4 and three
          // items, if countVisible gives 2 both before and after, the adapter gets
          // notifyItemRangeChanged(2, 3); any mismatch or a negative value triggers sync().
          final int oldPosition = listHolder.items.countVisible(pos, items.size());
          ItemList.removeRange(pos, items.size(), listHolder.items.entries);
          listHolder.items.addAll(pos, items);
          final int newPosition = listHolder.items.countVisible(pos, items.size());
          if (oldPosition != newPosition || oldPosition < 0) {
            listHolder.sync();
            return true;
          }
          final int position = oldPosition;
          final int count = items.size();
          ThreadChecker.check();
          listHolder.binder.adapter.notifyItemRangeChanged(position, count);
          return true;
        }
      case 4:
        {
          ListItem item = (ListItem) msg.obj;
          final int pos = msg.arg1;
          ThreadChecker.check();
          ListHolder listHolder = holder;
          // The refresh must come before getAdapterPosition so that the computed position includes
          // the new item.
          listHolder.items.entries.add(pos, item);
          ItemList.refresh(listHolder.items);
          final int adapterPosition = listHolder.items.getAdapterPosition(pos);
          ThreadChecker.check();
          listHolder.binder.adapter.notifyItemRangeInserted(adapterPosition, 1);
          return true;
        }
      case 5:
        {
          List<ListItem> items = (List<ListItem>) msg.obj;
          final int pos = msg.arg1;

          ThreadChecker.check();

          ListHolder listHolder = holder;
          listHolder.items.addAll(pos, items);
          // Measured after the insertion; a negative result means no usable range exists, so
          // sync() is used instead.
          final int adapterPosition = listHolder.items.countVisible(pos, items.size());
          if (adapterPosition >= 0) {
            final int count = items.size();
            ThreadChecker.check();
            listHolder.binder.adapter.notifyItemRangeInserted(adapterPosition, count);
            return true;
          } else {
            listHolder.sync();
            return true;
          }
        }
      case 6:
        {
          final int fromPos = msg.arg1;
          final int toPos = msg.arg2;
          ThreadChecker.check();
          ListHolder listHolder = holder;
          // Captured before the removal; the new position is read only after the refresh.
          final int oldAdapterPosition = listHolder.items.getAdapterPosition(fromPos);
          // toPos indexes the list after fromPos is removed. For example, moving index 1 to index
          // 3 in five entries leaves the item at index 3 of the final list.
          ListItem movedItem = (ListItem) listHolder.items.entries.remove(fromPos);
          listHolder.items.entries.add(toPos, movedItem);
          ItemList.refresh(listHolder.items);
          final int newAdapterPosition = listHolder.items.getAdapterPosition(toPos);
          ThreadChecker.check();
          listHolder.binder.adapter.notifyItemMoved(
              oldAdapterPosition,
              newAdapterPosition);
          return true;
        }
      case 7:
        {
          final int pos = msg.arg1;

          ThreadChecker.check();

          ListHolder listHolder = holder;

          // Computed before the removal, since the item has no position once it is gone.
          final int adapterPosition = listHolder.items.getAdapterPosition(pos);

          ItemList.removeRange(pos, 1, listHolder.items.entries);
          ItemList.refresh(listHolder.items);

          ThreadChecker.check();
          listHolder.binder.adapter.notifyItemRangeRemoved(
              adapterPosition,
              1);
          return true;
        }
      case 8:
        {
          final int pos = msg.arg1;
          final int count = msg.arg2;

          ThreadChecker.check();

          ListHolder listHolder = holder;
          // As with the single removal, the range is measured before the entries are deleted and
          // the list is refreshed.
          final int adapterPosition = listHolder.items.countVisible(pos, count);
          ItemList.removeRange(pos, count, listHolder.items.entries);
          ItemList.refresh(listHolder.items);
          if (adapterPosition >= 0) {
            ThreadChecker.check();
            listHolder.binder.adapter.notifyItemRangeRemoved(
                adapterPosition,
                count);
            return true;
          }
          listHolder.sync();
          return true;
        }
      case 9:
        {
          // The i-th point moves the bounds of entry pos + i, so the points must cover consecutive
          // entries starting at pos.
          List<Point> positions = (List<Point>) msg.obj;
          final int pos = msg.arg1;
          ThreadChecker.check();
          ListHolder listHolder = holder;
          final int oldPosition = listHolder.items.countVisible(pos, positions.size());
          for (int i = 0; i < positions.size(); i++) {
            Point point = positions.get(i);
            ((ListItem) listHolder.items.entries.get(pos + i)).bounds.offsetTo(point.x, point.y);
          }
          ItemList.refresh(listHolder.items);
          final int newPosition = listHolder.items.countVisible(pos, positions.size());
          if (oldPosition != newPosition || oldPosition < 0) {
            listHolder.sync();
            return true;
          }
          final int position = oldPosition;
          final int count = positions.size();
          ThreadChecker.check();
          listHolder.binder.adapter.notifyItemRangeChanged(position, count);
          return true;
        }
      case 10:
        {
          final int pos = msg.arg1;
          ThreadChecker.check();
          ListHolder listHolder = holder;
          // An out-of-range position is only soft-reported; the scroll is still attempted unless
          // pos is -1.
          if (pos >= listHolder.items.size()) {
            ErrorReporter.reporter.softReport(
                (short) 306,
                "MainThreadBinder.setScrollPosition: scroll position is out of range. position: "
                    + pos
                    + ", number of items: "
                    + listHolder.items.size(),
                new IndexOutOfBoundsException(
                    "setScrollPosition scroll position out of bounds. position: "
                        + pos
                        + ", number of items: "
                        + listHolder.items.size()));
          }
          if (pos != -1) {
            listHolder.layoutManager.scrollToPosition(listHolder.items.getAdapterPosition(pos));
            return true;
          }
          return true;
        }
      case 11:
        {
          // Flags both the handler and its item list as released.
          released = true;
          holder.items.released = true;
          return true;
        }
      default:
        throw new UnsupportedOperationException("Operation not supported");
    }
  }
}
