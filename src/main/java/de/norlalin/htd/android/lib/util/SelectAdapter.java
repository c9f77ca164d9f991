/*
 * Shows a list of strings as menu_row rows with the icon hidden, narrowed by a prefix filter. The
 * full list stays in items and the shown list in filteredItems; getCount, getItem and getView read
 * only filteredItems, which ItemFilter replaces after each filtering pass before notifying
 * observers.
 */
package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Diese Klasse stellt Dropdown Elemente zur Verfuegung.
 */
public class SelectAdapter extends ArrayAdapter<String> {

    public class ViewHolder {
        public TextView title;
        public ImageView icon;
    }

    /**
     * Keeps items whose lowercase form starts with the lowercase constraint, using the adapter's
     * locale for both; "ber" keeps "Berlin" but not "Oberhausen". A null constraint keeps every
     * item, and an empty one matches every item as well.
     */
    public class ItemFilter extends Filter {

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Filter#performFiltering (java.lang.CharSequence)
         */
        @Override
        public FilterResults performFiltering(CharSequence filterValue) {
            // The new list is built here, on the filter's worker thread. publishResults assigns it
            // on the UI thread and notifies the adapter.
            final List<String> filteredItems = new ArrayList<>();
            final String filterString = filterValue != null ? filterValue.toString().toLowerCase(locale) : null;
            FilterResults results = new FilterResults();

            if (filterString != null) {

                for (String item : items) {

                    if (item.toLowerCase(locale).startsWith(filterString)) {
                        filteredItems.add(item);
                    }
                }

            } else {
                filteredItems.addAll(items);
            }

            results.count = filteredItems.size();
            results.values = filteredItems;
            return results;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Filter#publishResults (java.lang.CharSequence, android.widget.Filter.FilterResults)
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering, so the shown list is swapped only
            // here; the unchecked cast holds because performFiltering stores a List<String>.
            filteredItems = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }

    public final Context context;
    public final List<String> items;

    public final int extraValue;
    public Locale locale = Locale.getDefault();

    public List<String> filteredItems;

    public SelectAdapter(Context context, List<String> items, int extraValue) {

        super(context, R.layout.menu_row, items);

        this.context = context;
        this.items = items;
        this.extraValue = extraValue;
        // Starts as the same list instance as items, so the full list is shown until a filter
        // runs.
        filteredItems = items;
    }

    @Override
    public int getCount() {

        // A null filteredItems counts as an empty list.
        return filteredItems != null ? filteredItems.size() : 0;

    }

    @Override
    public Filter getFilter() {
        return new ItemFilter();
    }

    @Override
    public String getItem(int position) {
        return filteredItems.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View rowView = convertView;

        // Inflates a row and caches its views in a ViewHolder tag only when no recycled view is
        // offered; otherwise the cached holder is reused without further findViewById calls.
        if (rowView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            rowView = inflater.inflate((R.layout.menu_row), null);

            viewHolder.title = (TextView) rowView.findViewById(R.id.txt_title);

            viewHolder.icon = (ImageView) rowView.findViewById(R.id.img_user);

            rowView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String cItem = getItem(position);

        viewHolder.title.setText(cItem);
        // The icon is hidden on every row, so only the title is ever visible.
        viewHolder.icon.setVisibility(View.GONE);

        return rowView;
    }

}
