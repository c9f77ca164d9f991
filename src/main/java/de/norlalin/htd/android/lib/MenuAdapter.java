/*
 * Binds a list of maps to side-menu rows. Each map supplies a "title" and an "icon" resource id.
 * getView inflates R.layout.menu_row only when no recycled view is passed in, and caches the row's
 * child views in a ViewHolder stored as the view's tag. Two extra badge icons are shown or hidden
 * by comparing the row's title with localized string resources, so the rule depends on exact text
 * equality rather than on a key in the map.
 */
package de.norlalin.htd.android.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.kvp.KvpUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuAdapter extends BaseAdapter {
	
	public final Context context;
	
	/**
	 * Each map must hold a non-null "title" (read via toString) and an Integer "icon". The
	 * constructor keeps this list reference itself, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	public ArrayList<HashMap<String, Object>> items;

	
	public MenuAdapter(Context context,ArrayList<HashMap<String, Object>> items){
		this.items = items;
		this.context = context;
	}
    /**
     * Caches the four child views so that a recycled row skips findViewById.
     */
    public class ViewHolder{
        public TextView title;
        public ImageView userIcon;
        public ImageView dtIcon;
        public ImageView dtIconRight;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HashMap<String, Object> item = getItem(position);
		// Only a freshly inflated row gets a ViewHolder tag, so a recycled convertView must come
		// from this branch or the cast below fails.
		if(convertView == null){
			holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.menu_row, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.userIcon = (ImageView) convertView.findViewById(R.id.img_user);
            holder.dtIcon = (ImageView) convertView.findViewById(R.id.dt_icon);
            holder.dtIconRight = (ImageView) convertView.findViewById(R.id.dt_icon_right);
            convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        final String title = item.get("title").toString();
		holder.title.setText(title);
		// The cast unboxes the map value, so a missing or non-Integer "icon" throws while the row
		// is bound.
		holder.userIcon.setImageResource((Integer)item.get("icon"));
		// Visibility is set in both branches because rows are recycled; dropping the else would
		// leave a badge shown from a previously bound row.
		if (title.equals(context.getString(R.string.title_dt_abo_management_dsw21))) {
			holder.dtIcon.setVisibility(View.VISIBLE);
		} else {
			holder.dtIcon.setVisibility(View.GONE);
		}
		// The right badge needs both the title match and KvpUtils.isRheinbahnRegion(), so the same
		// title shows no badge in other regions.
		if (title.equals(context.getString(R.string.title_abo_management)) && KvpUtils.isRheinbahnRegion()) {
			holder.dtIconRight.setVisibility(View.VISIBLE);
		} else {
			holder.dtIconRight.setVisibility(View.GONE);
		}
		return convertView;
	}
	@Override
	public HashMap<String, Object> getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public long getItemId(int position) {
		// The id comes from the map's hashCode, which depends on its entries, so two rows holding
		// equal maps report the same id.
		return getItem(position).hashCode();
	}
	

}
