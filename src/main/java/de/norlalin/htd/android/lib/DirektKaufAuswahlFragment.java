/*
 * Shows a list of two payment choices and handles a tap by its position: the first row shows a
 * toast, and the second asks the navigation handler to open the 3D credit-card function. Each row
 * is a map whose "title" and "icon" keys the SimpleAdapter binds to the row's text and image
 * views.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import de.norlalin.htd.android.lib.navigation.NavigationHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirektKaufAuswahlFragment extends FragmentBase implements AdapterView.OnItemClickListener {

	public DirektKaufAuswahlFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.frag_list, container, false);

		// data
		List<HashMap<String, Object>> aList = new ArrayList<HashMap<String, Object>>();

		// The order of the list sets the positions that onItemClick switches on, so adding a row
		// ahead of another shifts those cases.
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("icon", R.drawable.ic_eintrag);
		hm.put("title", getResources().getString(R.string.pay_mobile));
		aList.add(hm);

		hm = new HashMap<String, Object>();
		hm.put("icon", R.drawable.ic_eintrag);
		hm.put("title", getResources().getString(R.string.pay_credicard_3d));
		aList.add(hm);

		ListView lv = (ListView) v.findViewById(R.id.main_listview);
		// The keys and view ids pair by index, so "title" goes to txt_title and "icon" goes to
		// img_user.
		lv.setAdapter(new SimpleAdapter(getActivity(), aList, R.layout.menu_row, new String[] { "title", "icon" }, new int[] {
				R.id.txt_title, R.id.img_user }));
		lv.setOnItemClickListener(this);

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		switch (arg2) {
		case 0:
			// Pay Mobile
			Toast.makeText(getActivity(), "not yet implemented", Toast.LENGTH_LONG).show();
			break;
		case 1:
			// Creditcard 3D
			NavigationHandler nav = getNavigationHandler();
			// With no navigation handler, the tap on this row does nothing.
			if (nav != null) {
				nav.selectFunction(R.string.pay_credicard_3d);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public String getTAG() {
		return "DirektKaufAuswahl";
	}

}
