/*
 * Shows a list of top seller entries; tapping one starts a fresh ticket from that entry's
 * parameters and filters and opens the next selection step. onResume first checks the tarif
 * structure version. Above 5.4 it compares the tarif menu version with the one in shared
 * preferences and builds the list only when they match. Otherwise it either stores the version or
 * clears old data. finalizeList needs listView, so onCreateView must have run first.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Displays Top Seller items
 */
public class TopsellerAuswahl extends FragmentBase implements
		AdapterView.OnItemClickListener {
	public ListView listView = null;

	public List<TopsellerListItem> items = null;
	/**
	 * Rebuilt by initializeItemList in the order of items, so a row position in onItemClick
	 * indexes items directly.
	 */
	public ArrayList<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();

	/**
	 * Copies the entries into a list owned by this fragment.
	 */
	public TopsellerAuswahl(List<TopsellerListItem> items) {
		this.items = new ArrayList<TopsellerListItem>();
		this.items.addAll(items);
	}

	public TopsellerAuswahl() {
		this.items = new ArrayList<TopsellerListItem>();
	}

	@Override
	public String getTAG() {
		return "TopsellerAuswahl";
	}

	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		int tarifStrukVersion[] = EjcGlobal.getTarifStrukturVersion(getActivity());
		// Structure versions above 5.4 take the version check, e.g. [5, 5] or [6, 0]; [5, 4]
		// builds the list at once.
		if( tarifStrukVersion[0] > 5 || (tarifStrukVersion[0] == 5 && tarifStrukVersion[1] > 4)){
			SharedPreferences sp = EjcGlobal.getSharedPreferences();
			String activeVersion = sp.getString("ACTIVE_TM_VERSION", "");
			int kvp = sp.getInt("ACTIVE_KVP", -1);
			EjcTarifServer ejctServer = EjcTarifServer.getInstance(getActivity());
			// With no stored version, the current one is saved and the list is left unbuilt on
			// this pass.
			if(TextUtils.isEmpty(activeVersion)){
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("ACTIVE_TM_VERSION", ejctServer.getTarifMenuVersion());
				edit.commit();
			}else if(!ejctServer.getTarifMenuVersion().equals(activeVersion)){
				try {
					// Both versions are read as three dot-separated integers. Favourites go only
					// when the major or the minor part went down: old 2.3.0 and new 2.1.5 deletes,
					// while old 2.3.0 and new 2.4.0 keeps them. Malformed versions are caught and
					// skip this step.
					String[] oldVs = activeVersion.split("\\.");
					int[] oldV = { Integer.parseInt(oldVs[0]), Integer.parseInt(oldVs[1]), Integer.parseInt(oldVs[2])};
					String[] newVs = ejctServer.getTarifMenuVersion().split("\\.");
					int[] newV = { Integer.parseInt(newVs[0]), Integer.parseInt(newVs[1]), Integer.parseInt(newVs[2])};
					boolean delete = false;
					if ((oldV[0] > newV[0]) || (newV[0] == oldV[0] && oldV[1] > newV[1]) ) {
						delete = true;
					}

					if (delete) {
						DBHandler.getInstance(getActivity()).deleteFavorits(kvp);
						DBHandler.getInstance(getActivity())
								.insertMitteilung(
										new Mitteilung(getString(R.string.title_Tarifupdate),
												getString(R.string.msg_del_fav_on_update),
												false));
					}
				} catch (Exception e) {}
				// Runs whenever the versions differ, whatever the comparison found; the stored
				// version is not updated here and the list is not built.
				DBHandler.getInstance(getActivity()).deleteTarifData(kvp, false);
			}else {
				finalizeList();
			}
		}else {
			finalizeList();
		}
	}

	public final void finalizeList() {
		// Rows are rebuilt from items before the adapter is created, mapping title and icon to the
		// row's text and image.
		initializeItemList();
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), menuItems,
				R.layout.menu_row, new String[] { "title", "icon" },
				new int[] { R.id.txt_title, R.id.img_user });
		listView.setAdapter(adapter);
		updateHeader(EjcTarifServer.getInstance(getActivity()).getTarifMenuName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initializeItemList() {
		menuItems = new ArrayList<HashMap<String, Object>>();
		for (TopsellerListItem item : this.items) {
			HashMap<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("icon", new Integer(R.drawable.ic_eintrag));
			listItem.put("title", item.getTitle());
			menuItems.add(listItem);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_list, container, false);

		listView = (ListView) view.findViewById(R.id.main_listview);
		listView.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		TopsellerListItem item = items.get(position);
		int[] params = item.getNextParams();

		// Replaces the shared ticket, so nothing from an earlier selection carries over.
		ObjServer.setTicket(new ObjTicket());
		ObjTicket objTicket = ObjServer.getTicket();
		objTicket.setParams(params);

		// Applies filters 0 to 5, so each item's filter array needs at least six entries.
		for (int i = 0; i <= 5; i++) {
			objTicket.filterParam(i, item.getFilter()[i]);
		}

		int[] finalParams = params;
		// If the first parameter is filtered out, it is dropped from the sequence, e.g. {a, b, c}
		// becomes {b, c}.
		if (objTicket.isFiltered(params[0])) {
			finalParams = new int[params.length - 1];
			for (int i = 0; i < params.length - 1; i++) {
				finalParams[i] = params[i + 1];
			}
		}

		// The remaining parameters and the saved ticket travel in the arguments, and the next
		// fragment is chosen with no current fragment.
		Bundle args = ObjTicketArguments.
				toBundle(new ObjTicketArguments.Builder()
				.nextParams(finalParams)
				.currTicket(ObjServer.getTicket().toSave())
				.build());

		FragmentBase frag = ParamSelector.getNextFragment(args, null);
		switch2Next(frag);
	}
}
