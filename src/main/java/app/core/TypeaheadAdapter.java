package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dropdown list of an edit field's typeahead: one row per result (its name), results of
 * muted entities left out. The results come from the TypeaheadController, so the filter the
 * field runs on typing keeps them as they are.
 */
public final class TypeaheadAdapter extends BaseAdapter implements Filterable {
    public final ArrayList results;
    public final ResourceProvider resources;
    public final SiteMuter muter;
    public TypeaheadController controller;

    public TypeaheadAdapter(ArrayList results, ResourceProvider resources, SiteMuter muter, TypeaheadController controller) {
        this.results = results;
        this.resources = resources;
        this.muter = muter;
        this.controller = controller;
    }

    /** Replaces the rows and opens the dropdown when there are any and the field has focus. */
    public final void setResults(List newResults) {
        this.results.clear();
        for (Object o : newResults) {
            if (this.muter == null || !(o instanceof MediaSearchResult) || !this.muter.isMuted(((MediaSearchResult) o).id)) {
                this.results.add(o);
            }
        }
        notifyDataSetChanged();
        if (this.controller != null && this.controller.view != null && !this.results.isEmpty()
                && this.controller.view.hasFocus() && this.controller.view.getWindowToken() != null) {
            this.controller.view.showDropDown();
        }
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public Object getItem(int position) {
        return this.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object o = this.results.get(position);
        return o instanceof MediaSearchResult ? ((MediaSearchResult) o).id : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : null;
        if (row == null) {
            Context context = this.resources != null ? this.resources.getContext() : parent.getContext();
            row = new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        row.setText(String.valueOf(getItem(position)));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults out = new FilterResults();
                out.count = TypeaheadAdapter.this.results.size();
                out.values = null;
                return out;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults out) {
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue instanceof MediaSearchResult ? ((MediaSearchResult) resultValue).name : super.convertResultToString(resultValue);
            }
        };
    }
}
