/*
 * Runs a two-field form for a start and a destination. Each field autocompletes from a word list
 * that is loaded per active KVP, and the fields' behaviour comes from a bitmask in the PSA
 * configuration. Pressing Enter in a field runs validateEntry. That check can send an Auskunft
 * request through sendRequest, whose tracking data onDataAvailable reports later. If the check
 * fails, completeEntry snaps the text to the nearest suggestion. The search button, or Enter in
 * the destination field once a start is set, hands both texts to a PSAOverview. The lifecycle
 * order matters: onCreate loads config, onActivityCreated decodes flags and suggestions, and
 * onResume binds views and adapters.
 */
package de.norlalin.htd.android.lib.psa;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Calendar;
import java.util.List;

public class PSAParams extends FragmentBase implements
View.OnClickListener,
View.OnFocusChangeListener,
DownloadThreadListener,
View.OnKeyListener {

	public static final int TYPE_PSA_START = 1;
	public static final int TYPE_PSA_ZIEL = 2;

	/**
	 * Set by sendRequest from the built request, then reported and replaced with an empty instance
	 * in onDataAvailable.
	 */
	public ConnectionInfoParams trackedParams;
	public PsaConfig config = null;
	public AutoCompleteTextView startField = null;
	public AutoCompleteTextView destField = null;
	public Button searchButton = null;
	public String startText = "";
	public String destText = "";
	public String wordlist = "";

	// Behaviour flags (from config), ausgewertet in onActivityCreated
	public int behaviour = 0;
	/**
	 * Replaced as a whole by setSuggestions. It stays empty until onActivityCreated loads the word
	 * list, and validateEntry, completeEntry and the adapters built in onResume all read it.
	 */
	public String[] suggestions = new String[0];
	public boolean allowFreeText = false;
	/**
	 * While true, validateEntry returns 0 without checking anything. onKey clears it before every
	 * validation, and only the success path sets it again.
	 */
	public boolean validated = false;
	public boolean matchedSuggestion = false;
	public boolean reservedFlag = false;
	public boolean numericAllowed = false;
	public boolean emptyAllowed = false;
	public boolean lookupOnEntry = false;
	public boolean forceLookup = false;
	public boolean nonNumericLookup = false;
	/**
	 * Read from the "ACTIVE_KVP" preference, defaulting to -1. It selects the word list and is
	 * sent as the request's orgId.
	 */
	public int activeKvp = 0;

	// Prueft den Eintrag aus start/destField. Liefert 0 bei Erfolg,
	// 8000 bei unzulaessiger Leereingabe und 8001 bei unbekanntem Wort.
	public final int validateEntry(String entry) {

		if (validated)
			return 0;

		matchedSuggestion = false;

		// Exact but case-insensitive match; the entry takes the stored spelling, so "hamburg"
		// becomes "Hamburg" when "Hamburg" is a suggestion.
		for (int i = 0; i < suggestions.length; ++i) {
			if (entry.compareToIgnoreCase(suggestions[i]) == 0) {
				matchedSuggestion = true;
				entry = suggestions[i];
				break;
			}
		}

		boolean numericEntry = EjcGlobal.isNumber(entry);
		// Ist die Eingabe leer, nur dann OK zurueckmelden,
		// wenn dies laut Konfiguration erlaubt ist
		if ((entry.length() == 0) && (!emptyAllowed)) {
			return 8000;
		} else if (numericEntry) {
			if (numericAllowed) {
				// Parsing and printing again drops leading zeros before any lookup, so "007" is
				// sent as "7".
				int numEntry = Integer.parseInt(entry);
				entry = Integer.toString(numEntry);
			} else {
				return 8001;
			}
		} else if (allowFreeText || matchedSuggestion) {
			; // bereits OK
		} else {
			return 8001;
		}

		// weiter Pruefung und Behandlung je nach Flags...
		if ((nonNumericLookup) && (!numericEntry))
			sendRequest(true, entry);
		else if ((lookupOnEntry) && (!matchedSuggestion) || forceLookup) {
			// Reached when the ort lookup did not fire. Because && binds before ||, forceLookup
			// alone triggers a vba request, while lookupOnEntry triggers one only when no
			// suggestion matched.
			sendRequest(false, entry);
		}

		// Error returns leave the flag false, so the next Enter checks again.
		validated = true;

		return 0;
	}

	/**
	 * Copies the list into a fresh array; an empty list leaves no suggestions, so later validation
	 * accepts only free or numeric text, as the flags allow.
	 */
	public final void setSuggestions(List<String> wordlist) {
		suggestions = new String[wordlist.size()];

		int i = 0;
		for (String item : wordlist) {
			suggestions[i++] = item;
		}
	}

	/**
	 * Shortens the entry one character at a time until some suggestion starts with it, ignoring
	 * case, and then returns that whole suggestion. With suggestions {"Hamburg"}, "hamx" fails,
	 * "ham" matches, and the result is "Hamburg". If nothing matches, the loop ends at the empty
	 * string.
	 */
	public final String completeEntry(String entry) {
		boolean foundSubstitute = false;
		int len;

		while (!foundSubstitute && entry.length() > 0) {
			len = entry.length();
			for (int i = 0; i < suggestions.length; ++i) {
				String orgString = suggestions[i];
				// Cuts each suggestion to the entry's length, or to its own length if that is
				// shorter. A shorter suggestion such as "Ulm" therefore cannot match a longer
				// entry such as "Ulmen".
				String compString = orgString.substring(0, (len < orgString.length() ? len : orgString.length()));
				if (compString.compareToIgnoreCase(entry) == 0) {
					foundSubstitute = true;
					entry = orgString;
					break;
				}
			}
			if (!foundSubstitute) {
				entry = entry.substring(0, --len);
			}
		}

		return entry;
	}

	/**
	 * Builds an "ort" request when valLookup is true and a "vba" request otherwise. Only the vba
	 * variant carries the current date, time and the arrival flag. Both use the tarif space of
	 * ticket property (0, 0) and the active KVP.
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
		// The task name given here is the same one onDataAvailable compares against to recognise
		// this response.
		new DownloadTask(dt, "generic.AuskunftProzess").execute(request.toString(), null, null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activeKvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
		wordlist = config.getWordlist();
		behaviour = config.getBehaviour();
		// Each bit of the config bitmask maps to one flag: bit 0 lookupOnEntry, 1 allowFreeText, 2
		// emptyAllowed, 3 numericAllowed, 4 forceLookup, 5 nonNumericLookup. For example,
		// behaviour 10 sets only allowFreeText and numericAllowed.
		lookupOnEntry = (((behaviour & (1 << 0)) == (1 << 0)) ? true : false);
		allowFreeText = (((behaviour & (1 << 1)) == (1 << 1)) ? true : false);
		emptyAllowed = (((behaviour & (1 << 2)) == (1 << 2)) ? true : false);
		numericAllowed = (((behaviour & (1 << 3)) == (1 << 3)) ? true : false);
		forceLookup = (((behaviour & (1 << 4)) == (1 << 4)) ? true : false);
		nonNumericLookup = (((behaviour & (1 << 5)) == (1 << 5)) ? true : false);

		// Must run before onResume, which wraps suggestions in the autocomplete adapters.
		setSuggestions(DBHandler.getInstance(getActivity()).getWordlist(activeKvp, wordlist));
	}

	@Override
	public void onClick(View view) {

		PSAOverview next = null;

		// Only the search button builds an overview from the current field texts; any other view
		// leaves next as null.
		if ((view == searchButton)) {
			AuskunftResponseHandler.removeRouten();

			startText = startField.getText().toString();
			destText = destField.getText().toString();

			next = new PSAOverview(startText, destText, config);
		}

		switch2Next(next);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loaded here because onActivityCreated and onResume both read config, and they run after
		// onCreate.
		config = EjcTarifServer.getInstance(getActivity()).getPsaConfig(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.screen_psa_params,
				container, false);

	}


	@Override
	public void onDataAvailable(String domRootName) {

		if (domRootName.compareTo("generic.AuskunftProzess") == 0) {

			Logger.e("PSAParams", "onDataInFromToZone");

			BaseTracker.trackViewSearchResults(domRootName, ProcessDataHandler.getErrorMsg(), trackedParams);
			// Resetting afterwards keeps a later response from being reported with this request's
			// parameters.
			trackedParams = new ConnectionInfoParams.Builder().build();
		}
	}


	@Override
	public void onFocusChange(View focusLeavedView, boolean gotFocus) {

		Logger.d("PSAParams", "onFocusChange: " + focusLeavedView.getId() + " / " + gotFocus);

		if ((focusLeavedView == startField) && gotFocus) {
			onClick(startField);
		} else if ((focusLeavedView == destField)) {
			onClick(destField);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		String entry;
		int retCode = 0;

		// Handles only the key release of Enter or Search, so each press is processed once.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				validated = false;
				if (v.getId() == startField.getId()) {
					entry = startField.getText().toString();
					// das letzte Zeichen ist Auslöser des Events. Dieses
					// entfernen...
					if (entry.length() > 0)
						entry = entry.substring(0, entry.length() - 1);
					retCode = validateEntry(entry);
					// Both error codes fall back to autocompletion, so an invalid or empty entry
					// is replaced by the closest suggestion or by "".
					if ((retCode == 8001) || (retCode == 8000)) {
						entry = completeEntry(entry);
					}
					startField.setText(entry);
					startText = entry;
					// Enter in the start field always moves to the destination field, whatever the
					// validation result.
					destField.requestFocus();
					result = true;
				} else if (v.getId() == destField.getId()) {
					entry = destField.getText().toString();
					if (entry.length() > 0)
						entry = entry.substring(0, entry.length() - 1);
					retCode = validateEntry(entry);
					if ((retCode == 8001) || (retCode == 8000)) {
						entry = completeEntry(entry);
					}
					destField.setText(entry);
					destText = entry;
					// Opens the overview only when a start is present; otherwise focus returns to
					// the start field so it can be filled in.
					if (TextUtil.isFull(startText)) {
						AuskunftResponseHandler.removeRouten();
						switch2Next(new PSAOverview(startText, destText, config));
					} else {
						startField.requestFocus();
					}
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();

		updateHeader(getString(R.string.menu_PSA));

		// The views are looked up on every resume, so these fields are null until the first
		// onResume.
		startField = (AutoCompleteTextView) findViewById(R.id.vba_start_edittext);
		destField = (AutoCompleteTextView) findViewById(R.id.vba_destination_edittext);

		if (TextUtil.isFull(config.getTitleFrom())) {
			startField.setHint(config.getTitleFrom());
		}

		ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(getActivity(), R.layout.psa_suggest_item, suggestions);
		startField.setAdapter(startAdapter);
		startField.setOnKeyListener(this);
		// Restores the remembered texts, including any set through setStart or setZiel while the
		// fragment was away.
		startField.setText(startText);


		if (TextUtil.isFull(config.getTitleTo())) {
			destField.setHint(config.getTitleTo());
		}

		ArrayAdapter<String> destAdapter = new ArrayAdapter<String>(getActivity(), R.layout.psa_suggest_item, suggestions);
		destField.setAdapter(destAdapter);
		destField.setOnKeyListener(this);
		destField.setText(destText);

		searchButton = (Button) findViewById(R.id.vba_suche_button);

		searchButton.setOnClickListener(this);
		searchButton.setOnFocusChangeListener(this);

	}

	@Override
	public void onStop() {
		super.onStop();
		hideKeyboard();
	}

	@Override
	public String getTAG() {
		return "PSAParams";
	}

	@Override
	public FragmentBase reset() {

		// Returns the same instance after clearing the shared Auskunft state, so this fragment is
		// reused rather than recreated.
		AuskunftResponseHandler.resetAll();

		return this;
	}

	public void setStart(String newStart) {
		this.startText = newStart;
	}

	public void setZiel(String newZiel) {
		this.destText = newZiel;
	}

}
