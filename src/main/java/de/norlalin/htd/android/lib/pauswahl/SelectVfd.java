/*
 * Offers the validity periods of a ticket, either months or weeks depending on the vfd type of
 * ticket parameter 2, and stores the chosen one in result slot 6 before moving on.
 * initializeItemList sets vfdType and itemLabels and fills m_myList with icon and title rows.
 * onItemClick reads those same fields by position, so it depends on that list having been built.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.pauswahl.base.SelectFragmentBase;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Allows selection of the validity period (month or week) of a ticket
 */
public class SelectVfd extends SelectFragmentBase {
	public int vfdType;
	public List<String> itemLabels;

	public SelectVfd() {
		// Passes 6 to the base class, the same number as the result slot written in onItemClick.
		super(6);
	};

	@Override
	public String getTAG() {
		return "SelectVfd";
	}

	@Override
	public void initializeItemList(Context ctx) {
		m_myList = new ArrayList<HashMap<String, Object>>();

		ObjTicket objTicket = ObjServer.getTicket();
		vfdType = EjcTarifServer.getVfdType( objTicket.m_param[2] );

		int vfdItemCount = EjcTarifServer.getVfdItemCount( objTicket.m_param[2] );

		// 4: month selection, 5: week selection
		if (vfdType == 4) {
			Hashtable<String, String> months = DateUtil.getMonthList(ctx);
			List<String> monthList = new ArrayList<>();
			// Calendar.MONTH is zero-based, and months are looked up by that number as a string.
			// The list is rotated to start at the current month: in October (9) the keys run 9,
			// 10, 11, then 0 to 8 if the table has twelve entries.
			int currMonth = Calendar.getInstance().get(Calendar.MONTH);
			for (int i = currMonth; i < months.size(); i++) {
				monthList.add(months.get("" + i));
			}
			for (int i = 0; i < currMonth; i++) {
				monthList.add(months.get("" + i));
			}
			// Keeps the first vfdItemCount months, e.g. 3 in October gives October to December;
			// subList is a view of monthList and throws if the count exceeds its size.
			itemLabels = monthList.subList(0, vfdItemCount);
		} else if (vfdType == 5) {
			itemLabels = new ArrayList<>();
			itemLabels.add(ctx.getString(R.string.lbl_this_week));
			itemLabels.add(ctx.getString(R.string.lbl_next_week));
			// A third entry only for three items, labelled with the week number two weeks ahead,
			// counting weeks from Monday.
			if (vfdItemCount == 3) {
				Calendar cal = Calendar.getInstance();
				cal.setFirstDayOfWeek(Calendar.MONDAY);
				cal.add(Calendar.WEEK_OF_YEAR, 2);
				itemLabels.add(ctx.getString(R.string.lbl_later_week, cal.get(Calendar.WEEK_OF_YEAR)));
			}
		}

		HashMap<String, Object> item;
		// Generate list entries
		for (String itemLabel: itemLabels) {
			item = new HashMap<>();
			item.put("icon", new Integer(R.drawable.ic_eintrag) );
			item.put("title", itemLabel);
			m_myList.add(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		String result="";
		if (vfdType == 4) {
			result = itemLabels.get(position);
		} else if (vfdType == 5) {
			// Months store their label text, while weeks store the name of the Week constant at
			// the same position, so row 0 maps to the first constant.
			result = DateUtil.Week.values()[position].toString();
		}

		ObjServer.getTicket().setListResults(6, result);
		switch2Next(ParamSelector.getNextFragment(null, this));
	}
}
