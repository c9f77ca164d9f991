/*
 * Shows a fixed help menu of five entries and opens the web page for the tapped entry.
 * onCreateView inflates the list and registers this fragment as its click listener. onResume
 * rebuilds the entries from icon and string resource pairs and binds their titles to the list.
 * onItemClick maps the tapped title to a URL through Api.Hilfe and switches to a WebViewFragment.
 * reset only drops the entries, which the next onResume builds again.
 */
package de.norlalin.htd.android.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Klasse zum Anzeigen der Hilfe Objekte.
 */
public class HilfeFragment extends FragmentBase implements AdapterView.OnItemClickListener {
	public ArrayList<HashMap<String, Object>> helpItems = new ArrayList<HashMap<String, Object>>();
	public ListView listView = null;



	/**
	 * füllt die ArrayList mit den Hilfemenu Hilfe Objekten.
	 */
	public final void populateItems() {
		this.helpItems = new ArrayList<HashMap<String, Object>>();
		// Each row pairs a drawable with a string resource, and the row order is the list order,
		// so a click position indexes straight into helpItems.
		int[][] arList = new int[][] { { R.drawable.ic_hilfe, R.string.menu_FAQ },
				{ R.drawable.ic_phone, R.string.menu_Kontakt }, { R.drawable.ic_paragraph, R.string.menu_AGB },
				{ R.drawable.ic_doc, R.string.menu_DS }, { R.drawable.ic_doc, R.string.menu_Impressum } };
		for (int i = 0; i < arList.length; i++) {
			HashMap<String, Object> menuEntry = new HashMap<String, Object>();
			menuEntry.put("icon", arList[i][0]);
			// The title is stored as resolved text because onItemClick passes this text to
			// getHilfeUrl, which picks the URL by it.
			menuEntry.put("title", getText(arList[i][1]).toString());
			helpItems.add(menuEntry);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		updateHeader(getString(R.string.menu_Hilfe));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {						
		super.onCreateView(inflater,container,savedInstanceState);
		Logger.i("Hilfe", "onCreateView - used to read data from DB");
		View view = inflater.inflate(R.layout.frag_list, container, false);				
		listView = (ListView) view.findViewById(R.id.main_listview);	
		listView.setOnItemClickListener(this);		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Öffne WebUrl
		String hilfeTitle = (String) helpItems.get(position).get("title");
		String hilfeUrl = Api.Hilfe.getHilfeUrl(hilfeTitle);
		Logger.i("Hilfe", "Öffne URL " + hilfeUrl);
		WebViewFragment weba = new WebViewFragment();
		weba.setTitle(hilfeTitle);
		weba.setUrl(hilfeUrl);		
		this.switch2Next(weba);
	}	

	@Override
	public String getTAG() {
		return "Hilfe";
	}

	/**
	 * Führt alle den Resets durch
	 * 
	 * @return dieses Objekt
	 */
	@Override
	public FragmentBase reset() {
	    this.helpItems = new ArrayList<HashMap<String, Object>>();
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.i("Hilfe", "onResume()");
		// The entries are rebuilt before the adapter is created. listView is already set here
		// because onCreateView runs before onResume.
		populateItems();
		SimpleAdapter adapter;															
		// Only the "title" key is bound, so the stored "icon" value is not shown by this row
		// layout.
		adapter = new SimpleAdapter(this.getActivity(), helpItems, R.layout.menu_row_text_only, new String[] { "title" }, new int[] { R.id.txt_title });
		this.listView.setAdapter(adapter);
	}
	
}
