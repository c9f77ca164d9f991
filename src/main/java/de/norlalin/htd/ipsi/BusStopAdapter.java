/*
 * Renders each row of a list of bus stop entries by inflating the stop_row layout, keeping its
 * child views in a ViewHolder stored as the row's tag, and filling stop and region text from
 * OrgListEntry items. Rows whose assortment description is non-empty show an info button that
 * opens a dialog with that text. Other rows and other item types hide the button. The constructor
 * keeps the context and reads the ACTIVE_KVP preference once.
 */
package de.norlalin.htd.ipsi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.OrgListEntry;

import java.util.List;

/**
 * Adapter zum Laden der Liste (Busstops) für den Regionen Bildschirm
 */
public class BusStopAdapter extends ArrayAdapter<Object> {

	public Context context;

	/**
	 * Read once at construction; -1 when the preference has never been stored.
	 */
	public int activeKvp;
	
	public final String tag = "RegionsauswahlListImpl";
	/**
	 * Konstruktor
	 * 
	 * @param context
	 *            Context
	 * @param objects
	 *            Objekte (Listenelemente)
	 * @param textViewResourceId
	 *            Layout-Ressource der Listenelemente
	 */
	public BusStopAdapter(Context context, List<Object> objects, int textViewResourceId) {

		// The id is passed to ArrayAdapter, while getView below inflates R.layout.stop_row itself.
		super(context, textViewResourceId, objects);

		this.context = context;
		final SharedPreferences prefs = EjcGlobal.getSharedPreferences();
		activeKvp = prefs.getInt("ACTIVE_KVP", -1);
		
	}

	/**
	 * Caches a row's child views so a recycled row can be rebound without another findViewById
	 * lookup.
	 */
	public class ViewHolder {
		public ImageView m_imgArrow = null;
		public TextView m_textViewStop = null;
		public TextView m_textViewRegion = null;
		public ImageButton m_infoButton = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.stop_row, null);

			holder.m_textViewStop = (TextView) convertView.findViewById(R.id.txt_stop);
			holder.m_textViewRegion = (TextView) convertView.findViewById(R.id.txt_region);
			// Drawables are cleared on both paths because a recycled view may still carry them
			// from the row it showed before.
			holder.m_textViewStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.m_infoButton = (ImageButton)convertView.findViewById(R.id.info_btn);

			// Storing the holder as the tag lets the else branch recover it when the list hands
			// this view back for reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.m_textViewStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
			
			Object obj = getItem(position);
			// Only OrgListEntry items can show the info button; any other item hides it.
			if (obj != null && obj instanceof OrgListEntry) {

				final OrgListEntry orgEntry = (OrgListEntry) obj;
				if (orgEntry.getAssortmentDescr() != null && !orgEntry.getAssortmentDescr().isEmpty()) {
					// Visibility is set in every branch because a recycled row may still show the
					// button from its earlier item. The listener is replaced on each bind so it
					// captures this row's entry.
					holder.m_infoButton.setVisibility(View.VISIBLE);
					holder.m_infoButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(context);
							// setCancelable(false) blocks back-press and outside-tap dismissal, so
							// the OK button is the only way to close the dialog.
							builder.setMessage(orgEntry.getAssortmentDescr()).setCancelable(false).setPositiveButton(
									"OK", new DialogInterface.OnClickListener() {
											public void onClick(final DialogInterface dialog, final int id) {
												dialog.cancel();
										}
									});
							final AlertDialog alert = builder.create();
							alert.show();
							
						}
					});
				} else {
					holder.m_infoButton.setVisibility(View.GONE);
				}
			} else {
				holder.m_infoButton.setVisibility(View.GONE);
			}
			

		if (obj instanceof OrgListEntry) {
			OrgListEntry orgEntry = (OrgListEntry) obj;
			holder.m_textViewStop.setText(orgEntry.getBusStop());
			// A null region here would throw a NullPointerException.
			holder.m_textViewRegion.setText(orgEntry.getRegion().getName());

			holder.m_textViewStop.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

			try {
				// Einträge mit gültiger Org-ID hervorheben
				if (orgEntry.getOrgId() >= 0) {
						// Only entries with an org ID of zero or more get the itemText style.
						holder.m_textViewStop.setTextAppearance(getContext(),R.style.itemText);
				}
			} catch (NumberFormatException e) {
				// ignorieren
			}
		}
		return convertView;
	}

}
