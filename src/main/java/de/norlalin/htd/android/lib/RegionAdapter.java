/*
 * Fills the region list rows, which hold either OrgListEntry items or OrgListEntryContainer items.
 * Each row's child views are cached in a ViewHolder stored as the view tag, and recycled rows are
 * reset before binding. The active region id is read once from preferences when the adapter is
 * built, and the entry with that org id gets the selected icon and text style. Entries with an
 * assortment description get an info button that opens a dialog, and container rows show an arrow.
 */
package de.norlalin.htd.android.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.OrgListEntryContainer;

import java.util.List;

/**
 * Adapter class for the region list.
 */
public class RegionAdapter extends ArrayAdapter<Object> {

    public final String listTag = "RegionsauswahlListImpl";

    public Context context = null;

    /**
     * Set to the "ACTIVE_KVP" preference, or -1 when that is not stored. Because only org ids of 0
     * or more are compared, -1 never matches a row. The value is read only in the constructor.
     */
    public int activeRegionId = -1;

    /**
     * Create a new instance of RegionAdapter.
     */
    public RegionAdapter(final Context context, final List<Object> objects, final int resource) {
        super(context, resource, objects);

        this.context = context;
        activeRegionId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A new row is inflated and its child views cached in a ViewHolder. A recycled row reuses
        // its holder and is reset, with no drawable and the arrow and info button hidden, so
        // nothing carries over from the item it showed before.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.regions_row, null);

            // Cache the row views
            holder.m_textView = (TextView) convertView.findViewById(R.id.txt_title);
            holder.m_imgIcon = (ImageView) convertView.findViewById(R.id.img_user);
            holder.m_imgArrow = (ImageView) convertView.findViewById(R.id.arrow);

            holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.m_imgArrow.setVisibility(View.GONE);

            holder.m_infoButton = (ImageButton) convertView.findViewById(R.id.info_btn);
            holder.m_infoButton.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

            holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.m_imgArrow.setVisibility(View.GONE);
            holder.m_infoButton.setVisibility(View.GONE);
        }

        final Object obj = getItem(position);

        if (obj instanceof OrgListEntry) {
            final OrgListEntry entry = (OrgListEntry) obj;

            holder.m_textView.setText(entry.getName());
            holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            holder.m_imgArrow.setVisibility(View.GONE);
            holder.m_infoButton.setVisibility(View.GONE);
            try {
                int orgId = entry.getOrgId();
                // A negative org id sets neither the icon nor the text appearance, so the row
                // keeps whatever the reused view last had. For example, with activeRegionId 5, org
                // id 5 gets ic_region_ext and itemSelectedText, and org id 3 gets ic_region_no and
                // itemText.
                if (orgId >= 0) {
                    if (activeRegionId == orgId) {
                        holder.m_imgIcon.setImageResource(R.drawable.ic_region_ext);
                        holder.m_textView.setTextAppearance(getContext(), R.style.itemSelectedText);
                    } else {
                        holder.m_textView.setTextAppearance(getContext(), R.style.itemText);
                        holder.m_imgIcon.setImageResource(R.drawable.ic_region_no);
                    }
                }
                // The info button is shown only for a non-null, non-empty description. Its
                // listener is set again on every bind, so on a reused row it shows this entry's
                // text.
                if (entry.getAssortmentDescr() != null && !entry.getAssortmentDescr().isEmpty()) {
                    holder.m_infoButton.setVisibility(View.VISIBLE);
                    holder.m_infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(entry.getAssortmentDescr())
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        }
                    });
                } else {
                    holder.m_infoButton.setVisibility(View.GONE);
                }
            } catch (NumberFormatException ex) {
            }
        } else if (obj instanceof OrgListEntryContainer) {
            final OrgListEntryContainer container = (OrgListEntryContainer) obj;

            holder.m_textView.setText(container.getTitle());
            holder.m_textView.setTextAppearance(getContext(), R.style.itemText);
            holder.m_imgIcon.setImageResource(R.drawable.ic_region_no);

            // The info button was hidden during setup above, so container rows show the arrow.
            if (holder.m_infoButton.getVisibility() == View.GONE) {
                holder.m_imgArrow.setVisibility(View.VISIBLE);
            } else {

                holder.m_textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_eintrag, 0);
            }
        }
        return convertView;
    }

    /**
     * Class for cache views and objects of list item.
     */
    public class ViewHolder {

        public ImageView m_imgIcon = null;
        public ImageView m_imgArrow = null;
        public TextView m_textView = null;
        public ImageButton m_infoButton = null;
    }
}
