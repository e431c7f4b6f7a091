package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The adapter a shown list's view reads its items from: the entries of an ItemList that have an
 * adapter position, each shown as a view of its box's size. The change notices of the scroll
 * messages tell the view to read the items again and are counted in changeCount.
 */
public final class ItemListAdapter extends BaseAdapter {
    public final ItemList items;
    /** How many change notices the adapter has sent. */
    public int changeCount;

    public ItemListAdapter(ItemList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.getVisibleCount();
    }

    @Override
    public Object getItem(int position) {
        return items.getAtAdapterPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(parent.getContext());
        ListItem item = items.getAtAdapterPosition(position);
        if (item != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(item.bounds.width(), item.bounds.height()));
        }
        return view;
    }

    public void notifyItemRangeChanged(int position, int count) {
        changed();
    }

    public void notifyItemRangeInserted(int position, int count) {
        changed();
    }

    public void notifyItemRangeRemoved(int position, int count) {
        changed();
    }

    public void notifyItemMoved(int from, int to) {
        changed();
    }

    private void changed() {
        changeCount++;
        notifyDataSetChanged();
    }
}
