/*
 * Shows a filterable list for choosing either the start or the destination value of a PSAParams
 * form, depending on isStart. The list starts as the stored word list for the active KVP and the
 * configured list name. Enter in the filter field, or a tap on an item, runs validateEntry against
 * the stored word list and the behaviour bitmask. An accepted entry is written back to the shared
 * PSAParams through applyEntry, while a needed lookup sends an Auskunft request instead. When that
 * request returns, onDataAvailable replaces the list with the place names from the response, and
 * finalizeList rebinds it.
 */
package de.norlalin.htd.android.lib.psa;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.SelectAdapter;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

@Deprecated
public class PSAStartZiel extends FragmentBase implements
AdapterView.OnItemClickListener,
DownloadThreadListener,
TextWatcher,
View.OnKeyListener {

	public ConnectionInfoParams trackedParams;
	public ListView listView = null;
	public EditText filterField;
	/**
	 * Loaded in onActivityCreated, then cleared and refilled with response place names in
	 * onDataAvailable.
	 */
	public List<String> items = null;
	public SelectAdapter adapter;
	public String wordlist = "";
	public int behaviour = 0;
	public int activeKvp;
	public PsaConfig config;
	public String title;
	public boolean isStart;
	/**
	 * The form that receives the chosen value and that onItemClick returns to.
	 */
	public PSAParams params;
	public boolean validated;
	/**
	 * Set during validation when bit 1 allows free text; applyEntry then stores unmatched words in
	 * the word list.
	 */
	public boolean allowCustom;
	public boolean matchedEntry;

	/**
	 * isStart chooses which config title becomes the header and hint, and which PSAParams setter
	 * applyEntry calls.
	 */
	public PSAStartZiel(boolean isStart, PsaConfig config, PSAParams params) {
		this.isStart = isStart;
		this.config = config;
		if (isStart)
			title = config.getTitleFrom();
		else
			title = config.getTitleTo();
		this.params = params;
	}

	// Prueft den Eintrag gegen die Wortliste und die Konfiguration.
	// Liefert true, wenn der Eintrag direkt uebernommen wurde.
	public final boolean validateEntry(String text) {

		if (validated)
			return true;

		allowCustom = false;
		boolean ok = false;
		// A non-empty result means the text is known in the word list, and that stored form
		// replaces the typed text.
		String ow = DBHandler.getInstance(getActivity()).getWordlistEntry(
				activeKvp, wordlist, text);
		String word = null;

		matchedEntry = false;
		//Ist der text numerisch
		boolean numeric = EjcGlobal.isNumber(text);
		if (TextUtil.isFull(ow)) {
			matchedEntry = true;
			word = ow;
		} else {
			word = text;
		}

		// Ist die Eingabe leer, nur dann OK zurueckmelden,
		// wenn dies laut Konfiguration erlaubt ist
		if (((behaviour & (1 << 2)) != (1 << 2)) && (word.length() == 0)) {
			// Bit 2 clear means empty input is rejected with a dialog, and validated stays false.
			HtdDialog.Error.showThisFieldRequireValue(getActivity());
			return false;
		} else {
			boolean lookup = false, lookupPerm = false, nonNumericAllowed = false;

			//-- nicht die Eingabe leer ist.
			if (numeric) {
				//Ist eine numerische Eingabe hier ueberhaupt zulaessig
				if ((behaviour & (1 << 3)) == (1 << 3)) {
					// Removes leading zeros, so "012" becomes "12". Numeric input never reads the
					// lookup bits, so with bit 3 set it falls through to ok and is applied
					// directly.
					word = Integer.toString(Integer.parseInt(word));
				} else {
					HtdDialog.Error.showNumericValuesNotPermited(getActivity());
					return false;
				}
			} else {
				//-- handelt es sich um einen nicht numerischen Eintrag
				if ((behaviour & (1 << 1)) == (1 << 1)) {
					allowCustom = true;
				}
				else if (!matchedEntry) {
					// Without bit 1 only words found in the word list are accepted.
					HtdDialog.Error.showNoPredefinedValues(getActivity());
					return false;
				}
				//Feststellung, ob eine Nachfrage notwendig ist
				lookup = (((behaviour & (1 << 0)) == (1 << 0)) ? true
						: false);
				lookupPerm = (((behaviour & (1 << 4)) == (1 << 4)) ? true
						: false);
				nonNumericAllowed = (((behaviour & (1 << 5)) == (1 << 5)) ? true
						: false);
			}
			if (nonNumericAllowed)
				sendRequest(true, word);
			else if (lookup && !matchedEntry || lookupPerm) {
				// A vba request is sent when bit 4 is set, or when bit 0 is set and the word was
				// not found. The result then stays false until the response refreshes the list.
				sendRequest(false, word);
			} else {
				// No request is sent, so the entry is accepted and applied at once.
				ok = true;
			}
		}

		if (ok)
			applyEntry(word);

		// Set whenever validation gets past the error dialogs, including when a request was sent
		// instead of applying.
		validated = true;

		return ok;
	}

	/**
	 * Builds an ort request when valLookup is true and a vba request otherwise; only vba adds the
	 * current date, time and arrival flag.
	 */
	public final void sendRequest(boolean valLookup, String filterString) {

		EjcTicketProp ticketProp = EjcTarifServer.getInstance(getActivity()).getTicketProp(0, 0);
		AusknftProzessRequest.Builder builder = new AusknftProzessRequest.Builder()
		.rqp( valLookup ? "ort" : "vba")
		.orgPv( ticketProp.nTarifspace)
		.orgId( activeKvp)
		.ortVon( filterString);
		if (!valLookup) {
			Calendar cal = Calendar.getInstance();
			builder.datum(DateUtil.getDateString(cal))
			.zeit(DateUtil.getTimeString(cal))
			.isArrival(Boolean.TRUE);
		}
		AusknftProzessRequest request = builder.build();

		trackedParams = request.getTrackedParams();

		DownloadThreadListener dt = this;
		new DownloadTask(dt, "generic.AuskunftProzess").execute(request.toString(), null, null);
	}

	/**
	 * An unmatched free-text word is stored under a key made by joining the KVP and the list name,
	 * so KVP 3 with list "ort" gives "3ort".
	 */
	public final void applyEntry(String word) {
		if (allowCustom && !matchedEntry) {
			DBHandler.getInstance(getActivity()).storeWortlistEntry(
					activeKvp + this.wordlist, word);
		}
		if (isStart)
			params.setStart(word);
		else
			params.setZiel(word);
	}

	/**
	 * Needs listView from onCreateView and filterField from onResume. It rebinds the adapter to
	 * the current items and attaches this fragment as text and key listener.
	 */
	public final void finalizeList() {
		adapter = new SelectAdapter(
				getActivity(), items, R.drawable.ic_eintrag);
		listView.setAdapter(adapter);

		filterField.addTextChangedListener(this);
		filterField.setOnKeyListener(this);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.i("PSAStartZiel", "onActivityCreated()");
		activeKvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		wordlist = config.getWordlist();
		behaviour = config.getBehaviour();
		items = DBHandler.getInstance(getActivity()).getWordlist(activeKvp,
				wordlist);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.frag_list_filter, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.main_listview);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onDataAvailable(String domRootName) {

		if (domRootName.compareTo("generic.AuskunftProzess") == 0) {
			Logger.e("PSAStartZiel", "onDataInFromToZone");

			// The new list is made of the place texts of the start points held by
			// AuskunftResponseHandler.
			Iterator<Point> iter = AuskunftResponseHandler.getPointStartList()
					.iterator();

			if (items == null) {
				items = new Vector<String>();
			}
			// Clearing first means the response replaces the word list rather than extending it.
			items.clear();

			while (iter.hasNext()) {
				items.add(iter.next().getOrtText());
			}

			finalizeList();

			BaseTracker.trackViewSearchResults(domRootName, ProcessDataHandler.getErrorMsg(), trackedParams);
			trackedParams = new ConnectionInfoParams.Builder().build();

		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i("PSAStartZiel", "onDestroy()");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.i("PSAStartZiel", "onDestroyView()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.i("PSAStartZiel", "onDetach()");
	}

	@Override
	public void onItemClick(AdapterView<?> item, View view, int position,
			long arg3) {
		String str = adapter.getItem(position);
		// The tapped text goes through the same checks; only an accepted entry returns to the
		// form.
		if (validateEntry(str)) {
			applyEntry(str);
			switch2Next(params);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		String entry = ((EditText) v).getText().toString();
		boolean result = false;
		// Only a press of Enter counts. It clears validated so the text is checked again, and it
		// consumes the key event.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
			result = true;
			validated = false;
		}
		if (result && validateEntry(entry)) {
			// On acceptance, the next screen is taken from ParamSelector rather than from params.
			switch2Next(ParamSelector.getNextFragment(null, this));
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i("PSAStartZiel", "onPause()");

	}

	@Override
	public void onResume() {
		super.onResume();
		// Looked up here before finalizeList, which attaches listeners to it.
		filterField = (EditText) this.findViewById(R.id.frag_list_edittext);
		Logger.i("PSAStartZiel", "onResume()");
		finalizeList();
		filterField.setHint(title);
		updateHeader(title);
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.i("PSAStartZiel", "onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.i("PSAStartZiel", "onStop()");
	}


	@Override
	public FragmentBase reset() {
		return null;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String filterText = s.toString();
		// Lower-cases the text with m_Locale before passing it to the adapter's filter.
		adapter.getFilter().filter(filterText.toLowerCase(m_Locale));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public String getTAG() {
		return "PSAStartZiel";
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
