/*
 * Fragment that lets the user pick a from, to or zone value for the ticket being built, either
 * from a stored word list shown in a filterable list or by typing text and pressing Enter.
 * onViewCreated works out the word list key, the behaviour bit flags, the label and the title from
 * the tariff server config and the shared ticket. finalizeList then fills the list and attaches
 * the filter and key listeners. Typed or tapped values pass through validateInput, which may start
 * an asynchronous place search whose result onDataAvailable either takes directly or shows as a
 * new list. Accepted values are written into this fragment's slot of the shared ticket by
 * storeSelection.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.client.dao.PriceLevelInformationConfiguration;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ComposeAuskunftRequestParams;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.base.SelectFragmentBase;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.system.KeypadVisibilityHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.SelectAdapter;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.List;
import java.util.Vector;

/**
 * Serves for from to zone input support via keyboard or selection list
 */
public class SelectFromToZone extends SelectFragmentBase implements DownloadThreadListener,
                                                                    TextWatcher, View.OnKeyListener, View.OnClickListener {

    /**
     * Entries shown in the list: loaded from the database word list in onViewCreated, and replaced
     * by the deduplicated place names of search results in onDataAvailable.
     */
    public List<String> m_ItemList = null;
    /**
     * Word list key used for database lookups; storeSelection prefixes it with activeKvp when
     * saving free text.
     */
    public String wordlistKey = "";
    /**
     * Bit flags read in validateInput: 1 fuzzy stop search for text not in the word list, 2 free
     * text allowed, 4 empty input allowed, 8 numeric input allowed, 0x10 fuzzy zone search, 0x20
     * exact place search.
     */
    public int behaviour = 0;
    /**
     * Becomes true only when behaviour has bit 2 and the information config has bit 4; it decides
     * whether the localize button is visible.
     */
    public boolean ortungAllowed = false;
    public ListView listView2 = null;
    public ImageButton localizeButton = null;
    public EditText editText = null;
    public SelectAdapter adapter = null;
    /**
     * Index from getActiveKvp, set in onViewCreated; it scopes word list reads and writes.
     */
    public int activeKvp = 0;

    /**
     * Once true, validateInput returns true at once without checks or storing. onKey clears it
     * before each Enter, and onDataAvailable sets it before showing several results so a tapped
     * result passes straight through.
     */
    public boolean inputDone = false;
    /**
     * Set by validateInput when text is accepted only because behaviour bit 2 allows free text;
     * storeSelection reads it.
     */
    public boolean freeTextEntered = false;
    /**
     * True when the input matched a word list entry; such input is never written back to the word
     * list.
     */
    public boolean predefinedMatch = false;

    public String fromToLabel = "";
    public String title = "";

    /**
     * Value 2 makes onViewCreated take the label, word list and behaviour from the price level
     * configuration instead of the per-tariff from/to tables.
     */
    public int m_use = 0;
    public ExternalConnector externalConnector;
    public ConnectionInfoParams connectionInfoParams;

    /**
     * Subclasses in this package pass 7 for from, 8 for to and 9 for zone, which onViewCreated and
     * finalizeList compare against getParamType().
     */
    public SelectFromToZone(int nParam) {
        super(nParam);
    }

    /**
     * Left empty because onViewCreated loads m_ItemList directly, so the calls from onViewCreated
     * and onDataAvailable do nothing here.
     */
    @Override
    public void initializeItemList(Context context) {
    }

    /*
     * list and text box input processing
     */
    public final boolean validateInput(String input) {
        // Makes a second call a no-op, for example when selectItem handles a tapped search result
        // after the search has already run.
        if(inputDone) {
            return true;
        }

        freeTextEntered = false;

        // A word list hit replaces the raw input with the stored entry, and the numeric check is
        // repeated on that entry.
        String wordlistEntry = DBHandler.getInstance(getActivity()).getWordlistEntry(activeKvp, wordlistKey, input);
        predefinedMatch = false;
        boolean numberOnly = EjcGlobal.isNumber(input);

        if (TextUtil.isFull(wordlistEntry)) {
            predefinedMatch = true;
            input = wordlistEntry;
            numberOnly = EjcGlobal.isNumber(input);
        }

        // Empty input is rejected unless bit 4 is set; with bit 4 an empty string goes on to the
        // text checks below.
        if ((behaviour & 4) != 4 && input.length() == 0) {
            HtdDialog.Error.showMissingInput(getActivity(), editText.getHint());
            return false;
        }

        boolean exactSearch = false;
        boolean stopSearch = false;
        boolean zoneSearch = false;
        boolean success;
        if (numberOnly) { // only numbers input
            if ((behaviour & 8) != 8) {
                HtdDialog.Error.showNumericValuesNotPermited(getActivity());
                return false;
            }
            // Normalises the number, so "007" becomes "7"; numeric input never starts a search and
            // is stored directly.
            input = String.valueOf(Integer.parseInt(input));
            success = true;
        } else {
            // Non-numeric text is accepted as free text when bit 2 is set; otherwise it must have
            // matched the word list.
            if ((behaviour & 2) == 2) {
                freeTextEntered = true;
            } else if (!predefinedMatch) {
                HtdDialog.Error.showNoPredefinedValues(getActivity());
                return false;
            }
            stopSearch = (behaviour & 1) == 1;
            zoneSearch = (behaviour & 0x10) == 0x10;
            exactSearch = (behaviour & 0x20) == 0x20;
            success = false;
        }

        // Bit 0x20 wins and starts an exact lookup; otherwise a fuzzy search runs for bit 0x10, or
        // for bit 1 when the text had no word list match. In both search cases success stays false
        // and the result arrives in onDataAvailable. Example: behaviour 3 with "Markt" not in the
        // list searches and returns false, while a word list hit is stored at once.
        if (exactSearch) {
            requestOrtSearch(true, input);
        } else if (stopSearch && !predefinedMatch || zoneSearch) {
            requestOrtSearch(false, input);
        } else {
            success = true;
        }
        // save wordlist with the current from/to key
        if (success) {
            storeSelection(input);
        }
        // Also set on the search path, so a later selectItem on a result skips validation; the
        // caller stores the value itself.
        inputDone = true;
        return success;
    }

    /**
     * Asks for stops near the given position; the answer comes back in onDataAvailable under the
     * state "generic.HaltestellenMonitorProzess".
     */
    public final void requestStopMonitor(Point position) {
        AsyncTask<String, Integer, Void> thread;

        thread = new DownloadTask(this, "generic.HaltestellenMonitorProzess");

        // Response handler state is static and shared, so real requests are switched on before
        // each request is composed.
        AuskunftResponseHandler.setUseDummy(false);

        AusknftProzessRequest request = AuskunftResponseHandler
                .composeAuskunftRequest(
                        new ComposeAuskunftRequestParams.Builder().rqp("hsm").start(position).startOderZiel(1).build());

        thread.execute(request.toString(), null, null);
    }

    /**
     * @param bExact serve the request with an exact, or fuzzy location
     * @param input  search location as string
     */
    public final void requestOrtSearch(boolean bExact, String input) {
        // The tariff space of the first ticket property is set on both the handler and the search
        // point.
        EjcTicketProp prop = EjcTarifServer.getInstance(getActivity()).getTicketProp(0, 0);
        AuskunftResponseHandler.setPV(prop.nTarifspace);
        Point position = new Point();

        position.setPV(prop.nTarifspace);
        position.setOrtText(input);
        position.setTyp(5);

        AuskunftResponseHandler.setUseDummy(false);
        // An exact search uses request type "ort" with internal place resolution; a fuzzy search
        // uses "vba" without it.
        AusknftProzessRequest request = AuskunftResponseHandler.composeAuskunftRequest(
                new ComposeAuskunftRequestParams.Builder().rqp(bExact ? "ort" : "vba").start(position).startOderZiel(1).doOrtsAufloesungIntern(bExact).build());

        AsyncTask<String, Integer, Void> thread = new DownloadTask(this, "generic.AuskunftProzess");
        // Kept so onDataAvailable can pass it to trackViewSearchResults.
        this.connectionInfoParams = request.getTrackedParams();
        thread.execute(request.toString(), null, null);
    }

    /**
     * Store selection to local data and DB
     *
     * @param input Input value to store
     */
    public final void storeSelection(String input) {
        // Only accepted free text without a word list match is added, under activeKvp followed by
        // wordlistKey, for example 3 and "abc" give "3abc".
        if (freeTextEntered && !predefinedMatch) {
            DBHandler.getInstance(getActivity()).storeWortlistEntry(activeKvp + this.wordlistKey, input);
        }

        // Writes the value into the shared ticket at this fragment's parameter type and marks the
        // slot as set, which blocks finalizeList's external start shortcut on a later visit.
        ObjTicket ticket = ObjServer.getTicket();
        ticket.strParam[getParamType()] = input;
        ticket.set[getParamType()] = true;
    }

    public void finalizeList() {
        ObjTicket ticket = ObjServer.getTicket();
        // The external start value is applied here only while this fragment's slot is still unset
        // and empty, and never as the destination (8), which takes the external end.
        if (null != externalConnector && null != externalConnector.getStart() && getParamType() != 8 && !ticket.set[getParamType()] && TextUtils.isEmpty(ticket.strParam[getParamType()])) {
            String start = externalConnector.getStart();
            // The external value is taken only if it appears in the current item list; otherwise
            // the normal list is shown.
            if (m_ItemList.contains(start)) {
                selectItem(start, true);
                return;
            }
        }
        adapter = new SelectAdapter(getActivity(), m_ItemList, R.drawable.ic_eintrag);
        listView2.setAdapter(adapter);
        // filter the list while typing
        editText.addTextChangedListener(this);

        // Enter in the text box is handled by onKey, which validates the typed text.
        editText.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.i(getTAG(), "onClick");
        // The hosting activity must implement LocationHandler, because it is cast to it to get the
        // last known location.
        if (v.getId() == R.id.btnLocalizeOrt) {
            final FragmentActivity activity = getActivity();
            if (null != activity) {
                ((LocationHandler) activity).getCurrentLocation(new HtdLocationManager.LastLocationListener() {

                    @Override
                    public void onLastLocation(Location location) {
                        // The price level of the first stop monitor config is set on the shared
                        // handler and then used to build the position.
                        AuskunftResponseHandler.setPV(
                                EjcTarifServer.getInstance(activity).getHstMonConfigs()[0].getPv());

                        if (location == null) {
                            HtdDialog.Error.showNoGps(getActivity());
                        } else {
                            Point position = new Point(location, AuskunftResponseHandler.getPV());
                            requestFromLocation(SelectFromToZone.this, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Delegates to requestStopMonitor, so the nearby stops arrive later in onDataAvailable.
     */
    public static void requestFromLocation(SelectFromToZone fragment, Point location) {

        fragment.requestStopMonitor(location);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connector is read only from the intent extra "EXTERNAL_CONNECTOR"; without it, it
        // stays null and finalizeList never selects an entry on its own.
        if (null != getActivity() && null != getActivity().getIntent()) {
            if (getActivity().getIntent().hasExtra("EXTERNAL_CONNECTOR")) {
                externalConnector = (ExternalConnector) getActivity().getIntent().getSerializableExtra("EXTERNAL_CONNECTOR");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the list is wired here; the text box and the localize button are looked up in
        // onViewCreated.
        View view = inflater.inflate(R.layout.frag_list_filter, container, false);

        listView2 = view.findViewById(R.id.main_listview);
        listView2.setOnItemClickListener(this);

        return view;
    }

    /**
     * Handles the result of the location search.
     */
    @Override
    public void onDataAvailable(String state) {
        String processError;
        // Place search and stop monitor results are handled the same way; any other state is
        // ignored, including for tracking.
        if (state.compareTo("generic.AuskunftProzess") == 0 ||
                state.compareTo("generic.HaltestellenMonitorProzess") == 0) {
            Logger.i(getTAG(), "onDataInFromToZone");
            processError = AuskunftResponseHandler.getError();
            // A non-empty error string from the handler is shown as an error dialog.
            if (processError.length() != 0) {
                Logger.e(getTAG(), processError);
                HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(state).msg(processError)
                        .msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse)).build());
            } else {
                // An empty result shows the no-results message, because the error text is empty on
                // this branch.
                if (AuskunftResponseHandler.getPointStartList().size() == 0) {
                    // display no results info
                    HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(state).msg(processError)
                            .msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse)).build());
                } else {
                    // or show results
                    if (m_ItemList == null) {
                        m_ItemList = new Vector<>();
                    }
                    m_ItemList.clear();
                    for (Point point : AuskunftResponseHandler.getPointStartList()) {
                        // Place texts are deduplicated and kept in result order.
                        if (!m_ItemList.contains(point.getOrtText())) {
                            m_ItemList.add(point.getOrtText());
                        }
                    }

                    // A single distinct name is stored and the flow moves on without showing a
                    // list, even when several points shared that name.
                    if (m_ItemList.size() == 1) {
                        // only one possible result => take it
                        storeSelection(m_ItemList.get(0));
                        switch2Next(ParamSelector.getNextFragment(null, this));
                    } else {
                        // multiple results => show list
                        this.inputDone = true;
                        initializeItemList(null);
                        finalizeList();
                    }
                }
            }

            // Tracking runs after both the error and the success outcomes.
            BaseTracker.trackViewSearchResults(state,
                    ProcessDataHandler.getErrorMsg(),
                    this.connectionInfoParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping an entry takes its adapter item, which reflects the current filter.
        selectItem(adapter.getItem(position), false);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Perform action on key press
        boolean handled = false;
        String input = ((EditText) v).getText().toString().trim();
        // Only Enter on key down is consumed; inputDone is cleared so the typed text is validated
        // again.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            this.inputDone = false;
            handled = true;
        }

        if (handled) {
            // The flow moves on only when validation succeeds; if a search started,
            // onDataAvailable continues from there.
            if (validateInput(input)) {
                switch2Next(ParamSelector.getNextFragment(null, this));
            }
        }
        return handled;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keypad when the fragment stops, if a visibility handler is available.
        KeypadVisibilityHandler visibilityHandler = getKeypadVisibilityHandler();
        if (null != visibilityHandler) {
            visibilityHandler.hideKeyPad();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A non-empty saved ticket in the arguments replaces the shared ticket's state before
        // anything reads it.
        if (args != null) {
            ObjTicketArguments ticketArguments = ObjTicketArguments.fromBundle(args);
            if (!TextUtil.isEmpty(ticketArguments.getCurrTicket())) {
                ObjServer.getTicket().fromSave(ticketArguments);
            }
        }

        ObjTicket ticket = ObjServer.getTicket();
        activeKvp = getActiveKvp();
        // Tariff index from the first match in ticket parameter 0; it selects the row in the
        // per-tariff word list, label and behaviour tables.
        int tarifKey = EjcGlobal.getFirstMatch(ticket.m_param[0]);

        EjcTarifServer server = EjcTarifServer.getInstance(getActivity());
        String[] wordlistNames = server.getFromToWordlists()[tarifKey];
        String[] fromToLabels = server.getFromToLabels()[tarifKey];
        EjcTicketProp ticketProp = server.getTicketProp(1, EjcGlobal.getLog2(ticket.getParam(1)));
        // Parameter types 7 and 8 read m_iNeedFromTo and type 9 reads m_iNeedZone; any other type
        // keeps 0 and ends in the error log below.
        int needZone = 0;
        if (getParamType() == 7 || getParamType() == 8) {
            needZone = ticket.m_iNeedFromTo;
        } else if (getParamType() == 9) {
            needZone = ticket.m_iNeedZone;
        }
        PriceLevelInformationConfiguration psaConfig = null;
        // The price level config is loaded only for m_use 2, and the branches below read it only
        // in that case.
        if (m_use == 2) {
            psaConfig = server.getPsaConfig(1);
        }

        // Branch order decides the table column: a value of exactly 1 uses column 2, bit 0x10 uses
        // column 0, and bit 4 uses column 1, so 0x14 uses column 0. The ticket property's place
        // list overrides the key in the first two cases, and its zone list overrides it in the
        // third.
        if (needZone == 1) {
            if (m_use == 2) {
                this.fromToLabel = psaConfig.getLabel();
                wordlistKey = psaConfig.getWordlist();
                behaviour = psaConfig.getBehaviour();
            } else {
                fromToLabel = fromToLabels[2];
                wordlistKey = wordlistNames[2];
                behaviour = server.getFromToBehaviour()[tarifKey][2];
            }
            if (TextUtil.isFull(ticketProp.getOrtList())) {
                wordlistKey = ticketProp.getOrtList();
            }
        } else if ((needZone & 0x10) == 0x10) {

            if (m_use == 2) {
                this.fromToLabel = psaConfig.getLabel();
                wordlistKey = psaConfig.getWordlist();
                behaviour = psaConfig.getBehaviour();
            } else {
                fromToLabel = fromToLabels[0];
                wordlistKey = wordlistNames[0];
                behaviour = server.getFromToBehaviour()[tarifKey][0];
            }
            if (TextUtil.isFull(ticketProp.getOrtList())) {
                wordlistKey = ticketProp.getOrtList();
            }
        } else if ((needZone & 4) == 4) {

            if (m_use == 2) {
                this.fromToLabel = psaConfig.getLabel();
                wordlistKey = psaConfig.getWordlist();
                behaviour = psaConfig.getBehaviour();
            } else {
                fromToLabel = fromToLabels[1];
                wordlistKey = wordlistNames[1];
                behaviour = server.getFromToBehaviour()[tarifKey][1];
            }
            if (TextUtil.isFull(ticketProp.getZoneList())) {
                wordlistKey = ticketProp.getZoneList();
            }
        } else {
            Logger.e(getTAG(), "Unbekannter FromTo wert!");
        }

        int tarifId = EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]);
        title = server.getTitle(tarifId, getParamType());
        // The title is split at '#': bit 0x20 keeps the part after it and otherwise the part
        // before, so "A#B" gives "B" or "A". Without '#', bit 0x20 keeps the whole title because
        // indexOf returns -1.
        if ((needZone & 0x20) == 0x20) {
            title = title.substring(title.indexOf('#') + 1);
        } else {
            if (title.contains("#")) {
                title = title.substring(0, title.indexOf('#'));
            }
        }

        m_ItemList = DBHandler.getInstance(getActivity()).getWordlist(activeKvp, wordlistKey);
        // The localize button can only appear when free text is allowed.
        if (((behaviour & 2) == 2)) {
            if ((server.getAuskunftConfig() & 4) == 4) {
                ortungAllowed = server.getHstMonConfigs()[0].isOrtungAllowed();
            }
        }

        editText = view.findViewById(R.id.frag_list_edittext);
        localizeButton = view.findViewById(R.id.btnLocalizeOrt);
        localizeButton.setVisibility(ortungAllowed ? View.VISIBLE : View.GONE);
        localizeButton.setOnClickListener(this);
        Logger.i(getTAG(), "onResume()");
        initializeItemList(null);
        // The hint combines title and label when a label exists, for example "Title - Label".
        if (TextUtil.isFull(this.fromToLabel)) {
            editText.setHint(this.title + " - " + this.fromToLabel);
        } else {
            editText.setHint(this.title);
        }

        updateHeader(this.title);

        finalizeList();
    }

    public void selectItem(String input, boolean external) {
        // If validateInput returns early because input was already validated, it does not store
        // the value, so it is stored here; otherwise validateInput has stored it or started a
        // search.
        boolean alreadyValidated = inputDone;
        if (validateInput(input)) {
            if (alreadyValidated) {
                storeSelection(input);
            }
            switch2Next(ParamSelector.getNextFragment(null, this), external);
        }
    }

    /********************************** interface TextWatcher ******************************************/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    /**
     * Filters the list with the lowercased text, using m_Locale.
     */
    @Override
    public void afterTextChanged(Editable text) {
        // filter ListView entries on text change
        adapter.getFilter().filter(text.toString().toLowerCase(m_Locale));
    }

    @Override
    public String getTAG() {
        return "SelectFromToZone";
    }
}
