/*
 * Shows the list of tariff regions and switches the app to the one the user picks. Regions stored
 * in DBHandler are grouped by their list tags into OrgListEntryContainer objects in finalizeList
 * and shown through RegionAdapter. Refresh, text search, autocomplete and GPS lookup all send the
 * same organisation-list request through DownloadProcess, with this fragment as listener. Each
 * answer arrives in onDataAvailable, which stores it and rebuilds the list. Selecting a region
 * sets the current KVP id and either loads stored tariff data at once or starts a download that
 * reports back through onTarifUpdated. The methods share the fields items, showingStops and
 * searchActive.
 */
package de.norlalin.htd.android.lib;

import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.analytics.util.ParamsPrepareUtil;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.network.data.DownloadProcessDataPreset;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.ui.view.navigation.NavigationViewHandler;
import de.norlalin.htd.android.lib.update.TarifUpdateListener;
import de.norlalin.htd.android.lib.update.TarifUpdateManager;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.OrgListEntryContainer;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.ipsi.BusStopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The fragment is its own listener for list clicks, the search field's keys and text changes, the
 * buttons, pull-to-refresh, finished downloads and tariff updates, so every callback reads and
 * writes the same fields.
 */
public class RegionswahlFragment extends FragmentBase implements
        DownloadThreadListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnKeyListener,
        TextWatcher, TarifUpdateListener, SwipeRefreshLayout.OnRefreshListener {

    public ListView listView = null;
    /**
     * Holds OrgListEntry and OrgListEntryContainer objects side by side, hence the Object type.
     * Its final order comes from the TreeSet sort in finalizeList.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Kept in the same order as the stop adapter's rows, so onItemClick can map a clicked position
     * back to an entry while showingStops is true.
     */
    public List<OrgListEntry> stopEntries = new ArrayList<>();
    /**
     * Created in onViewCreated and null before it. popup actions and selectRegion rely on it being
     * set.
     */
    public TarifUpdateManager tarifUpdateManager = null;
    public SharedPreferences prefs;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Set by onItemLongClick and read by handlePopupAction once a popup command is chosen, then
     * cleared again.
     */
    public OrgListEntry selectedEntry = null;
    public ImageButton locateButton = null;
    public ImageButton searchButton = null;
    public EditText searchEdit = null;
    /**
     * While true, finalizeList keeps whatever items already holds, such as server search or
     * location results, instead of reloading the stored regions.
     */
    public boolean searchActive = false;
    // Zeigt die gerade angezeigte Liste Regionen (false) oder Haltestellen (true) an
    public boolean showingStops = false;
    // Handler + aktueller Autocomplete-Task
    public Handler searchHandler = null;
    /**
     * The most recently scheduled autocomplete task, kept so a later keystroke or an explicit
     * search can cancel it.
     */
    public Runnable pendingSearch = null;
    // Wartezeit in ms, bevor die Autocomplete-Suche startet
    public static final int AUTOCOMPLETE_DELAY = 1500;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_list_filter_with_refresh, container, false);
        swipeRefresh = v.findViewById(R.id.swipe_refresh_container);
        swipeRefresh.setOnRefreshListener(this);
        // Must be set before finalizeList runs, because that method reads ACTIVE_KVP from these
        // preferences.
        prefs = EjcGlobal.getSharedPreferences();

        // The field gets two listeners: onKey submits on Enter, and afterTextChanged schedules the
        // delayed autocomplete.
        searchEdit = v.findViewById(R.id.frag_list_edittext);
        searchEdit.setOnKeyListener(this);
        searchEdit.addTextChangedListener(this);

        locateButton = v.findViewById(R.id.btnLocalizeOrt);
        locateButton.setVisibility(View.VISIBLE);
        locateButton.setOnClickListener(this);

        searchButton = v.findViewById(R.id.btn_suche);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(this);

        // Click listeners for the list are attached in finalizeList, not here, so the list only
        // reacts after the first finalizeList call.
        this.listView = v.findViewById(R.id.main_listview);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One manager per created view. subscribe makes it call onTarifUpdated when a tariff
        // download finishes.
        this.tarifUpdateManager = new TarifUpdateManager(this.getActivity(), this.getActivity().getWindowManager().getDefaultDisplay(),
                null, true, false);
        this.tarifUpdateManager.subscribe(this);
        EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
        // Loads the stored regions. If none are stored yet, the full list is requested from the
        // server and arrives later in onDataAvailable.
        this.items.clear();
        this.items.addAll(DBHandler.getInstance(this.getActivity()).getOrderedTMList());
        if (this.items.size() == 0) {
            this.requestRegions(null);
        }
        this.updateHeader(this.getString(R.string.menu_Regionswechsel));
        // Rebuilds and groups the list right away from the stored regions (searchActive is false
        // here), so the screen is not empty while a request runs.
        finalizeList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu_update, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        // The update entry is handled only when the base class did not already consume the item.
        if (!handled && item.getItemId() == R.id.menu_item_UpdateList) {
            handled = true;
            this.requestRegions(null);
            // Removes every stored region except the current one. The new list is written by
            // updateTMs when the response reaches onDataAvailable.
            DBHandler.getInstance(this.getActivity()).deleteNotCurrentRegions(CurrentData.getKvpId());
        }
        return handled;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the full list. The spinner is stopped in onDataAvailable.
        this.requestRegions(null);
    }

    /**
     * Builds the long-press menu for one region in one of three layouts. Stored and current:
     * update, reload list. Stored but not current: select, update, delete, reload list. Not
     * stored: select, reload list. handlePopupAction matches the chosen label text, so these
     * labels must stay distinct.
     */
    public final List<PopupItem> buildPopupItems(OrgListEntry orgListEntry) {
        List<PopupItem> popupItems = new ArrayList<>();

        if (orgListEntry.isDataOfflineAvailable()) {
            if (orgListEntry.getOrgId() == CurrentData.getKvpId()) {
                popupItems.add(new PopupItem(getString(R.string.menu_Aktualisieren)));
                popupItems.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
            } else {
                popupItems.add(new PopupItem(getString(R.string.polish_command_select)));
                popupItems.add(new PopupItem(getString(R.string.menu_Aktualisieren)));
                popupItems.add(new PopupItem(getString(R.string.polish_command_delete)));
                popupItems.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
            }
        } else {
            popupItems.add(new PopupItem(getString(R.string.polish_command_select)));
            popupItems.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
        }

        return popupItems;
    }

    /**
     * Dispatches on the label text returned by the popup and compares it against the same string
     * resources used in buildPopupItems. Requires selectedEntry to be set, which onItemLongClick
     * does before showing the popup.
     */
    public final void handlePopupAction(String cmd) {
        if (getString(R.string.polish_command_delete).equals(cmd)) {
            // Deletes the stored tariff data of the entry, then rebuilds the list so its offline
            // state is shown again.
            DBHandler.getInstance(getActivity()).deleteTarifData(selectedEntry.getOrgId(), false);
            this.finalizeList();
        } else if (getString(R.string.polish_command_select).equals(cmd)) {
            this.selectRegion(selectedEntry);
        } else if (getString(R.string.menu_Aktualisieren).equals(cmd)) {
            // The entry becomes the current KVP before its tariff data is downloaded. The result
            // comes back in onTarifUpdated.
            CurrentData.setKvpId(selectedEntry.getOrgId());
            this.tarifUpdateManager.setTrigger(TarifUpdateManager.Trigger.REGION_CHANGED);
            this.tarifUpdateManager.performUpdateTarifdaten(selectedEntry.getOrgId());
        } else if (getString(R.string.regliste_aktualisieren).equals(cmd)) {
            this.requestRegions(null);
        }
        // Cleared after every command, so a stale entry is never reused by a later popup.
        selectedEntry = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // What position refers to depends on showingStops: an index into items for the region
        // list, or an index into stopEntries for the stop list.
        Object selectedItem = null;
        // Haltestellen-Liste → entsprechenden Tarifverbund-Eintrag suchen
        if (!this.showingStops) {
            selectedItem = items.get(position);
        } else {
            if (!stopEntries.isEmpty() && stopEntries.size() > position) {
                stopEntries.get(position).getOrgId();
                // In der items-Liste den passenden Eintrag suchen
                items.clear();
                // Reloads the stored regions so findListEntry searches regions, not the displayed
                // stops. If no region has the stop's org id, selectedItem stays null and the click
                // does nothing.
                items.addAll(DBHandler.getInstance(this.getActivity()).getOrderedTMList());
                selectedItem = findListEntry(stopEntries.get(position));
            }
        }
        if (selectedItem != null) {
            if (selectedItem instanceof OrgListEntry) {
                this.selectRegion((OrgListEntry) selectedItem);
                // Suchergebnis zurücksetzen
                this.searchEdit.setText("");
                this.searchActive = false;
            } else if (selectedItem instanceof OrgListEntryContainer) {
                // A click on a container opens its grouped entries in a sub screen instead of
                // selecting anything.
                this.openSubFragment((OrgListEntryContainer) selectedItem);
            }
        }
    }

    /*
     * Findet in der Liste den Eintrag mit der gleichen Org-ID wie der übergebene Eintrag
     */
    public final Object findListEntry(OrgListEntry<?> tag) {
        // A linear scan over items that skips containers and returns the first OrgListEntry whose
        // org id matches, or null when none does.
        int posId = tag.getOrgId();
        for (Object item : items) {
            if (item instanceof OrgListEntry) {
                OrgListEntry orgListEntry = (OrgListEntry) item;
                if (orgListEntry.getOrgId() == posId) {
                    return orgListEntry;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        Object clicked = null;
        // The bounds check keeps an out-of-range position from throwing. A long press on a
        // container opens no menu.
        if (position >= 0 && position < items.size()) {
            clicked = items.get(position);
        }
        if (clicked instanceof OrgListEntry) {
            this.selectedEntry = (OrgListEntry) clicked;
            HtdDialog.MenuContext.show(this.getActivity(), this.buildPopupItems(selectedEntry), new ListPopupClickListener() {
                @Override
                public void onItemClick(String dialogId, String cmd) {
                    handlePopupAction(cmd);
                }
            });
        }
        // Always returns true, so the long press is consumed and no normal item click follows.
        return true;
    }

    @Override
    public void onDataAvailable(final String processName) {
        Logger.i("Regionswahl", "onDataAvailable(" + processName + ")");
        // An empty error message means the request succeeded. Any other text is shown in the error
        // dialog below.
        String errMsg = ProcessDataHandler.getErrorMsg();
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            if (errMsg.length() == 0) {
                // Only the organisation-list process updates the lists. Any other finished process
                // just refreshes the menu bar.
                if (processName.compareTo("generic.ListOrganisationProzess") == 0) {
                    // showingStops decides whether the response is read as a region list or a stop
                    // list.
                    if (!this.showingStops) {
                        List<OrgListEntry> orgList = ProcessDataHandler.getOrgList();
                        if (orgList.size() == 0) {
                            HtdDialog.Error.show(new ErrorData.Builder()
                                    .context(this.getActivity())
                                    .processName(processName)
                                    .msg(errMsg)
                                    .msgIfNoErrAvailable(this.getString(R.string.err_keine_region))
                                    .build());
                        } else {
                            // Stored only when non-empty. An empty answer shows the error dialog,
                            // and items is still replaced with the empty list.
                            DBHandler.getInstance(activity).updateTMs(orgList);
                        }
                        // After a plain refresh, searchActive is false, so finalizeList below
                        // clears these items again and reloads from the database that updateTMs
                        // just filled. After a search it keeps these server results.
                        this.items.clear();
                        this.items.addAll(orgList);
                    } else {
                        List<OrgListEntry> stopList = ProcessDataHandler.getStopList();
                        stopEntries.clear();
                        // A copy typed as List<Object> for the adapter. stopEntries gets the same
                        // entries in the same order, so a row position maps straight to its entry.
                        List <Object> mutStopList = new ArrayList<>(stopList);
                        stopEntries.addAll(stopList);
                        BusStopAdapter adapter = new BusStopAdapter(activity, mutStopList, R.layout.regions_row);
                        listView.setAdapter(adapter);
                        if (stopList.isEmpty()) {
                            HtdDialog.Info.showRegionNotFound(activity);
                        }
                    }
                } else {
                    ((NavigationViewHandler) activity).updateMenuBarItems();
                }
                // Skipped for the stop list, because finalizeList would replace the stop adapter
                // with a RegionAdapter.
                if (!this.showingStops) {
                    this.finalizeList();
                }
            } else {
                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(this.getActivity())
                        .processName(processName)
                        .msg(errMsg)
                        .msgIfNoErrAvailable(this.getString(R.string.msg_Timeout))
                        .build());
            }
            // Header and footer are refreshed on both success and error.
            this.updateHeader(this.getString(R.string.menu_Regionswechsel));
            ((NavigationViewHandler) activity).updateFooter(R.id.btn_Regionen);
        }
    }

    /**
     * Passes the container to RegionswahlSubFragment as a serializable argument under
     * "keyOrgListEntryContainer" and navigates there with switch2Next.
     */
    public final void openSubFragment(final OrgListEntryContainer<?> oleContainer) {
        Logger.d(getTAG(), "openSubFragment 4 " + oleContainer.getTitle());
        final Bundle args = new Bundle();
        args.putSerializable("keyOrgListEntryContainer", oleContainer);
        Fragment subFragment = new RegionswahlSubFragment();
        subFragment.setArguments(args);
        this.switch2Next(subFragment);
    }

    @Override
    public String getTAG() {
        return "Regionswahl";
    }

    /**
     * Drops the view reference and swaps in a new empty list. listView is set again only in
     * onCreateView, and finalizeList uses it.
     */
    @Override
    public FragmentBase reset() {
        this.listView = null;
        this.items = new ArrayList<>();
        return this;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = this.getActivity();
        // The locate button asks the activity for the last known location. A null location makes
        // the whole action do nothing.
        if (v == locateButton) {

            if (activity != null) {
                ((LocationHandler) activity).getCurrentLocation(new HtdLocationManager.LastLocationListener() {
                    @Override
                    public void onLastLocation(Location lastLocation) {
                        if (lastLocation != null) {
                            // Sends the coordinates as an XML body in the same organisation-list
                            // request that a text search uses, so the server returns regions for
                            // that position.
                            String uploadData = "<gps><longitude>" + lastLocation.getLongitude() + "</longitude><latitude>" + lastLocation.getLatitude() + "</latitude></gps>";
                            DownloadProcess.getDataFromServer(DownloadProcessDataPreset.getListOrganisationData(RegionswahlFragment.this).body(uploadData).build());
                            // Clears the search text, then sets searchActive so finalizeList keeps
                            // the regions found near the location instead of reloading the stored
                            // ones.
                            searchEdit.setText("");
                            searchActive = true;
                        }
                    }
                });
            }
        } else if (v == searchButton) {
            // A non-empty field runs a server search. An empty field ends the search and shows the
            // stored regions again.
            if (searchEdit.getText().length() > 0) {
                this.requestRegions(searchEdit.getText().toString());
                // Laufende Autocomplete-Suche abbrechen, da die explizite Suche jetzt übernimmt
                if (pendingSearch != null && searchHandler != null) {
                    searchHandler.removeCallbacks(pendingSearch);
                }
            } else {
                this.searchActive = false;
                this.finalizeList();
            }
        }
    }

    /**
     * Requests the organisation list, either in full or filtered by searchTerm. A null or empty
     * term resets the search state and empties the field.
     */
    public final void requestRegions(final String searchTerm) {
        DownloadProcessData.Builder builder =  DownloadProcessDataPreset.getListOrganisationData(this);

        if (TextUtil.isFull(searchTerm)) {
            // htmlEncode escapes the term for the XML body. For example, A&B is sent as
            // <search>A&amp;B</search>.
            String uploadData = "<search>" + TextUtils.htmlEncode(searchTerm) + "</search>";
            this.searchActive = true;
            builder.body(uploadData);
        }
        else {
            this.searchActive = false;
            // Emptying the field fires afterTextChanged. Its delayed task does nothing unless
            // showingStops is true.
            this.searchEdit.setText("");
        }
        DownloadProcess.getDataFromServer(builder.build());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacts only to the release of Enter in the search field. It returns true to consume that
        // key, and every other key passes through.
        if (v == this.searchEdit) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_ENTER) {
                if (this.searchEdit.getText().length() > 0) {
                    this.requestRegions(this.searchEdit.getText().toString());
                } else {
                    this.searchActive = false;
                    this.finalizeList();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * beforeTextChanged and onTextChanged are required by TextWatcher but unused. Only
     * afterTextChanged drives the search.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a field holding " ab " counts as two characters and does not reach the
        // autocomplete threshold.
        final String search = s.toString().trim();
        // Vorherigen Autocomplete-Request abbrechen
        if (searchHandler == null) {
            // The handler is created lazily on the main looper, so the scheduled task runs on the
            // UI thread and may touch views.
            searchHandler = new Handler(Looper.getMainLooper());
        } else if (pendingSearch != null) {
            // Debounces typing. If B, e, r, l are typed less than 1500 ms apart, each keystroke
            // cancels the previous task, and only one request for Berl is sent, 1500 ms after the
            // last key.
            searchHandler.removeCallbacks(pendingSearch);
        }
        // Neuen Request nach der Wartezeit planen
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay. Without this check,
                // getString and view access in the request would fail.
                if (!isAdded()) return;
                // Three or more characters start a server search. Shorter text only restores the
                // stored list, and only if stops were being shown.
                if (search.length() > 2) {
                    // Ab 3 Zeichen → Autocomplete-Anfrage senden
                    requestRegions(search);
                } else if (showingStops) {
                    // Weniger als 3 Zeichen → lokale Regionsliste wiederherstellen
                    finalizeList();
                    // Reset after rebuilding, so later short inputs no longer trigger a rebuild.
                    showingStops = false;
                }
            }
        };
        searchHandler.postDelayed(pendingSearch, AUTOCOMPLETE_DELAY);
    }

    /**
     * Groups the entries in items into containers by their list tags, lifts single-entry groups
     * back to the top level, sorts everything and attaches a RegionAdapter. It also attaches the
     * item click and long-click listeners.
     */
    public final void finalizeList() {
        Logger.i("Regionswahl", "finalizeList");
        FragmentActivity activity = this.getActivity();
        // The active KVP id is read from preferences and stamped on every entry and container. The
        // active region also stays on the top level even when it belongs to a group.
        int activeKvp = this.prefs.getInt("ACTIVE_KVP", -1);
        // Liste lokaler Regionen nur aufbauen wenn keine Suche aktiv ist
        if (!this.searchActive) {
            this.items.clear();
            if (activity != null) {
                this.items.addAll(DBHandler.getInstance(activity).getOrderedTMList());
            }
        }
        // Dies ist der Start der Container-Behandlung
        HashMap<String, OrgListEntryContainer<OrgListEntry>> idHolderTmp = new HashMap<>();
        // Jetzt alles in Container einsortieren (OrgListEntry um OrgListEntryContainer anreichern)
        for (Iterator<Object> iterator = this.items.iterator(); iterator.hasNext();) {
            boolean remove = false;
            Object item = iterator.next();
            if (item instanceof OrgListEntry) {
                OrgListEntry entry = (OrgListEntry) item;
                entry.setActiveKVP(activeKvp);
                // An entry with several tags is added to each matching container. It is removed
                // from the top level unless it is the active region.
                if (TextUtil.isFull(entry.getListToShowIn())) {
                    for (String tag : (Vector<String>) entry.getListToShowInVector()) {
                        if (idHolderTmp.containsKey(tag)) {
                            idHolderTmp.get(tag).addOrgListEntry(entry);
                        } else {
                            // Zum Container mit der passenden Kategorie hinzufügen
                            OrgListEntryContainer<OrgListEntry> container = new OrgListEntryContainer<>();
                            container.setActiveKVP(activeKvp);
                            container.setTitle(tag);
                            container.addOrgListEntry(entry);
                            idHolderTmp.put(tag, container);
                        }
                        // Alle Elemente, die sich irgendwo eingereiht haben, müssen auf der obersten Ebene raus
                        if (entry.getOrgId() != activeKvp) {
                            remove = true;
                        }
                    }
                }
                if (remove) {
                    // iterator.remove is used because items is being iterated. Removing through
                    // the list would throw ConcurrentModificationException.
                    iterator.remove();
                }
            } else {
                // Kein OrgListEntry?!
                Logger.e(this.getTAG(), "Das sollte hier eigentlich NICHT möglich sein!");
            }
        }
        // Jetzt sind alle zusammengehörenden Container zusammengefasst
        Set<String> keys = idHolderTmp.keySet();
        // Alle Container sammeln, die mehr als einen (Sub-)Eintrag haben
        for (String key : keys) {
            // Groups are judged by size. A one-entry group is dissolved and its child put back on
            // the top level once. A larger group is added to the top level as a container.
            OrgListEntryContainer<OrgListEntry> container = idHolderTmp.get(key);
            if (container.getOrgListEntries().size() == 0) {
                // unmöglich
                Logger.e(this.getTAG(), "Wie ist das möglich?");
                idHolderTmp.remove(key);
            } else if (container.getOrgListEntries().size() == 1) {
                OrgListEntry child = container.getOrgListEntries().get(0);
                if (!this.items.contains(child)) {
                    this.items.add(child);
                }
                idHolderTmp.remove(container);
            } else {
                // Container nach oben "eskalieren"
                this.items.add(container);
            }
        }
        // Alle Container sortieren (damit die Reihenfolge hinterher auch stimmt)
        for (String key : keys) {
            // Each container's entries are re-sorted through a TreeSet by their natural ordering.
            // The TreeSet keeps only one of any entries that compare as equal.
            OrgListEntryContainer<OrgListEntry> container = idHolderTmp.get(key);
            // TreeSet sortiert alles, was geaddet wird
            TreeSet<OrgListEntry<?>> ts = new TreeSet<>(container.getOrgListEntries());
            container.getOrgListEntries().clear();
            container.getOrgListEntries().addAll(ts);
        }
        // Problem: Wenn sich nur ein Container auf oberster Ebene befindet, geht das schief.
        // Also müssen wir den Inhalt in die oberste Ebene nach oben eskalieren.
        if ((this.items.size() == 1) && (this.items.get(0) instanceof OrgListEntryContainer)) {
            OrgListEntryContainer<?> escaleContainer = (OrgListEntryContainer<?>) this.items.get(0);
            this.items.clear();
            this.items.addAll(escaleContainer.getOrgListEntries());
        }
        // Alle Container nach oben escalien und dann das gesamte oberste Level sortieren
        TreeSet<Object> ts = new TreeSet<>(this.items);
        this.items.clear();
        this.items.addAll(ts); // Re-Add Objects (Container und OrgListEntries)
        // The adapter is only built while the fragment is attached, because the activity is needed
        // as context.
        if ((activity != null) && this.isAdded()) {
            RegionAdapter adapter = new RegionAdapter(activity, this.items, R.layout.stop_row);
            this.listView.setAdapter(adapter);
        }
        // The listeners are attached on every call and require listView to be non-null, which
        // fails after reset until onCreateView runs again.
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
    }

    /**
     * Schaltet auf die übergebene Tarifregion um
     *
     * @param ole der neue Tarifbereich
     */
    public final void selectRegion(OrgListEntry<?> ole) {

        // Selects a region. The current KVP id is set first, because the feature config, the
        // tariff update and the else branch below all use it.
        CurrentData.setKvpId(ole.getOrgId());

        // Drops cached feature settings and loads the config for the newly set region.
        FeatureManager.getInstance().clearCache();
        FeatureManager.getInstance().getFeatureConfig(this.getContext());
        this.tarifUpdateManager.setTrigger(TarifUpdateManager.Trigger.REGION_CHANGED);

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Region data stored on the device allows an immediate switch. Without it, the tariff
            // data is downloaded first and the switch completes in onTarifUpdated.
            if (ole.isDataOfflineAvailable()) {
                ObjServer.setTarifServer(EjcTarifServer.getInstance(activity));
                String data = ole.getData();
                if (data != null && !data.isEmpty()) {
                    // The tariff server is initialised from the stored data string only when that
                    // string is non-empty.
                    ObjServer.getTarifServer(activity).initFromString(data);
                }
                // Storing the new active KVP before finalizeList lets the rebuilt list mark and
                // keep the new region.
                EjcGlobal.setAktivKvp(activity, ole.getOrgId());
                this.finalizeList();
                StyleServer.reset(activity);
                ((HeaderHandler) activity).initHeader();
                this.updateHeader(this.getString(R.string.menu_Regionswechsel));
                // Clears the back stack down to this screen, then moves to the home function.
                this.cleanupBackstack("Regionswahl");
                NavigationHandler navigationHandler = getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(R.id.btn_Home);
                }
                // Nach Regionswechsel wieder Regionsliste anzeigen
                this.showingStops = false;
                this.tarifUpdateManager.checkTarif();
            } else {
                // CurrentData now holds ole's id, so this downloads the tariff data of the chosen
                // region.
                this.tarifUpdateManager.performUpdateTarifdaten(CurrentData.getKvpId());
            }
            // Runs in both branches, so styles, footer, menu bar and cached Auskunft responses are
            // refreshed and the keyboard is hidden, whether or not a download is still pending.
            StyleServer.reset(activity);
            NavigationViewHandler nviewHandler = ((NavigationViewHandler) activity);
            nviewHandler.updateFooter(R.id.btn_Regionen);
            nviewHandler.updateMenuBarItems();
            AuskunftResponseHandler.resetAll();
            this.hideKeyboard();
            /* Analytics */
            BaseTracker.trackSelectContent("region",
                    ParamsPrepareUtil.getRegionParam(ole.getName(), ole.getOrgId()));
        }
    }

    /**
     * Called by TarifUpdateManager when a tariff download ends. On success it refreshes the header
     * and menu and moves to home. On failure it shows an error and restores the region screen.
     */
    @Override
    public void onTarifUpdated(TarifUpdateManager.Trigger trigger) {
        String errMsg = ProcessDataHandler.getErrorMsg();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // An empty error message means the download succeeded.
            if (errMsg.length() == 0) {
                ((HeaderHandler) activity).initHeader();
                ((NavigationViewHandler) activity).updateMenuBarItems();
                NavigationHandler navigationHandler = this.getNavigationHandler();
                if (navigationHandler != null) {
                    navigationHandler.selectFunction(R.id.btn_Home);
                }
            } else {
                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(this.getActivity())
                        .processName("generic.DownloadProzess")
                        .msg(errMsg)
                        .msgIfNoErrAvailable(this.getString(R.string.msg_Timeout))
                        .build());
                // After a failed download, the region list is rebuilt only when regions, not
                // stops, are on screen, so the stop list stays intact.
                if (!this.showingStops) {
                    this.finalizeList();
                }
                this.updateHeader(this.getString(R.string.menu_Regionswechsel));
                ((NavigationViewHandler) activity).updateFooter(R.id.btn_Regionen);
            }
        }
    }
}
