/*
 * Shows the regions passed in as a serialized container argument, lets the user pick one by
 * tapping or act on it through a long-press popup, and reacts to download and tariff-update
 * callbacks. onViewCreated creates the TarifUpdateManager and subscribes this fragment, so popup
 * commands and selectRegion rely on it being set first. onStart then reads the container from the
 * arguments, refills regionEntries and rebinds the list through finalizeList. A long press stores
 * the row in selectedEntry, which handlePopupCommand reads and then clears. onDataAvailable
 * replaces the list with a freshly downloaded organisation list and selects the region itself when
 * exactly one comes back.
 */
package de.norlalin.htd.android.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.analytics.util.ParamsPrepareUtil;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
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
import de.norlalin.htd.android.payment.logpay.FeatureManager;

import java.util.ArrayList;
import java.util.List;

public class RegionswahlSubFragment extends FragmentBase
        implements DownloadThreadListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        TarifUpdateListener {

    private static final String TAG = "RegionswahlSub";

    /**
     * Typed as Object so the adapter gets the raw list; onItemLongClick therefore checks the
     * element type before casting.
     */
    public ArrayList<Object> regionEntries = new ArrayList<Object>();
    /**
     * Set only by a long press, read by the popup command handler, and reset to null after every
     * command whatever it was.
     */
    public OrgListEntry<?> selectedEntry = null;
    public String title = "";

    public ListView regionListView = null;

    public TarifUpdateManager tarifUpdateManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ansicht = inflater.inflate(R.layout.frag_list_filter,
                container, false);

        regionListView = (ListView) ansicht.findViewById(R.id.main_listview);

        return ansicht;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first creation title is still empty; onStart sets the header and list again once the
        // arguments have been read.
        updateHeader(title);
        finalizeList();

        FragmentActivity activity = getActivity();
        // Created anew on every view creation and subscribed so that updates started from this
        // fragment report back through onTarifUpdated.
        tarifUpdateManager = new TarifUpdateManager(
                activity, activity.getWindowManager().getDefaultDisplay(), null, true, false);
        tarifUpdateManager.subscribe(this);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    final MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu_update, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean eventConsumed = super.onOptionsItemSelected(item);
        // The update menu item is handled only if the base class did not already consume the
        // event; it reloads the region list by opening RegionswahlFragment.
        if (eventConsumed == false) {

            if (item.getItemId() == R.id.menu_item_UpdateList) {
                eventConsumed = true;
                switch2Next(new RegionswahlFragment());
            }
        }

        return eventConsumed;
    }

    @Override
    public void onStart() {

        super.onStart();

        // The shared list layout contains a locate table that this screen hides.
        findViewById(R.id.locate_tablelayout).setVisibility(
                View.GONE
        );

        // Requires an OrgListEntryContainer under this key; if it is missing, getSerializable
        // yields null and the next line throws.
        OrgListEntryContainer orgListEntryContainer = (OrgListEntryContainer)
                getArguments().getSerializable("keyOrgListEntryContainer");
        title = orgListEntryContainer.getTitle();
        regionEntries.clear();
        regionEntries.addAll(orgListEntryContainer.getOrgListEntries());
        updateHeader(title);
        finalizeList();
    }

    public final List<PopupItem> buildPopupItems(OrgListEntry<?> entry) {
        List<PopupItem> result = new ArrayList<>();

        // The popup options depend on two facts: whether tariff data is stored offline, and
        // whether the entry is the currently active region (its org id equals the current KVP id).
        // Only the order of display depends on this list, because commands are matched by their
        // text.
        if (entry.isDataOfflineAvailable()) {
            // active entry has only update options
            if (entry.getOrgId() == CurrentData.getKvpId()) {
                result.add(new PopupItem(getString(R.string.menu_Aktualisieren)));
                result.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
            } else { //inactive entries have all options
                result.add(new PopupItem(getString(R.string.polish_command_select)));
                result.add(new PopupItem(getString(R.string.menu_Aktualisieren)));
                result.add(new PopupItem(getString(R.string.polish_command_delete)));
                result.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
            }
        } else { // other entries without downloaded data can only be selected/downloaded
            result.add(new PopupItem(getString(R.string.polish_command_select)));
            result.add(new PopupItem(getString(R.string.regliste_aktualisieren)));
        }

        return result;
    }

    /**
     * Commands are matched against the same localized strings used to build the popup. An
     * unmatched command does nothing but still clears selectedEntry. Delete removes the stored
     * tariff data, rebinds the list and then reopens the region list screen.
     */
    public final void handlePopupCommand(String command) {
        if (getString(R.string.polish_command_delete).equals(command)) {
            DBHandler.getInstance(getActivity()).deleteTarifData(selectedEntry.getOrgId(), false);
            finalizeList();
            switch2Next(new RegionswahlFragment());
        } else if (getString(R.string.polish_command_select).equals(command)) {
            this.selectRegion(selectedEntry);
        } else if (getString(R.string.menu_Aktualisieren).equals(command)) {
            // The current KVP id is switched to the entry before the update is started, so the
            // update and later reads of the current region refer to it.
            CurrentData.setKvpId(selectedEntry.getOrgId());
            tarifUpdateManager.setTrigger(TarifUpdateManager.Trigger.REGION_CHANGED);
            tarifUpdateManager.performUpdateTarifdaten(selectedEntry.getOrgId());
        } else if (getString(R.string.regliste_aktualisieren).equals(command)) {
            switch2Next(new RegionswahlFragment());
        }
        selectedEntry = null;
    }

    /**
     * Makes the entry the current region and drops the cached feature configuration. With offline
     * data, the stored tariff string is loaded into a fresh tariff server, the region is marked
     * active, style and header are rebuilt, the back stack is cleaned down to this tag and the
     * tariff is checked. Without offline data, a tariff download is started for it, and its result
     * arrives in onTarifUpdated.
     */
    public final void selectRegion(OrgListEntry<?> entry) {
        CurrentData.setKvpId(entry.getOrgId());
        tarifUpdateManager.setTrigger(TarifUpdateManager.Trigger.REGION_CHANGED);
        // The feature cache reset runs before the activity null check, so it happens even when the
        // fragment is detached.
        FeatureManager.getInstance().clearCache();
        FeatureManager.getInstance().getFeatureConfig(getContext());
        FragmentActivity activity = getActivity();

        if (activity != null) {

            if (entry.isDataOfflineAvailable()) {

                ObjServer.setTarifServer(EjcTarifServer.getInstance(activity));
                ObjServer.getTarifServer(activity).initFromString(entry.getData());

                EjcGlobal.setAktivKvp(activity, entry.getOrgId());

                finalizeList();

                // The casts here and below assume the host activity implements HeaderHandler and
                // NavigationViewHandler; any other host throws ClassCastException.
                StyleServer.reset(activity);
                ((HeaderHandler) activity).initHeader();
                updateHeader(title);
                cleanupBackstack(TAG);

                tarifUpdateManager.checkTarif();

            } else {
                tarifUpdateManager.performUpdateTarifdaten(CurrentData.getKvpId());
            }

            // Runs in both branches, so the style is reset again after the offline path already
            // reset it.
            StyleServer.reset(activity);

            NavigationViewHandler viewHandler = ((NavigationViewHandler) activity);
            viewHandler.updateMenuBarItems();
            viewHandler.updateFooter(R.id.btn_Kaufen);
            AuskunftResponseHandler.resetAll();

            BaseTracker.trackSelectContent("region", ParamsPrepareUtil.
                    getRegionParam(entry.getName(), entry.getOrgId()));
        }
    }

    /**
     * Each call builds a new RegionAdapter over the current regionEntries and re-registers both
     * listeners. It needs regionListView, which reset sets to null.
     */
    public final void finalizeList() {

        Logger.i(TAG, "finalizeList");

        RegionAdapter adapter = new RegionAdapter(getActivity(),
                regionEntries, R.layout.menu_row);
        RegionswahlSubFragment.this.regionListView.setAdapter(adapter);

        regionListView.setOnItemClickListener(this);
        regionListView.setOnItemLongClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not OrgListEntry instances get no popup. Returning true in every case
        // consumes the long press so it is not also delivered as a tap.
        if(regionEntries.get(position) instanceof OrgListEntry) {
            selectedEntry = (OrgListEntry<?>) regionEntries.get(position);
            HtdDialog.MenuContext.
                    show(getActivity(), buildPopupItems(selectedEntry), new ListPopupClickListener() {
                        @Override
                        public void onItemClick(String title, String command) {
                            handlePopupCommand(command);
                        }
                    });
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap selects the region directly, without the popup.
        selectRegion(((OrgListEntry<?>) regionEntries.get(position)));
    }

    @Override
    public void onDataAvailable(String processName) {

        Logger.i(TAG, "onDataAvailable(" + processName + ")");

        final String errMsg = ProcessDataHandler.getErrorMsg();

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // An empty error message means the download succeeded; the process name then decides
            // whether this was the organisation list or some other download.
            if (errMsg.length() == 0) {

                if (processName.compareTo("generic.ListOrganisationProzess") == 0) {

                    List<OrgListEntry> organisationList = ProcessDataHandler.getOrgList();

                    // With zero results an error dialog is shown; because errMsg is empty here,
                    // the no-region text is used. With one result it is stored and selected at
                    // once; with more, it is only stored, for the user to choose.
                    if (organisationList.size() == 0) {
                        HtdDialog.Error.show(new ErrorData.Builder()
                                .context(getActivity()).processName("generic.DownloadProzess")
                                .msg(errMsg)
                                .msgIfNoErrAvailable(getString(R.string.err_keine_region))
                                .build());
                    } else if (organisationList.size() == 1) {
                        DBHandler.getInstance(activity).updateTMs(organisationList);
                        selectRegion(organisationList.get(0));
                    } else {
                        DBHandler.getInstance(activity).updateTMs(organisationList);
                    }

                    // The list is replaced even when the result is empty, so an empty download
                    // leaves an empty list.
                    regionEntries.clear();
                    regionEntries.addAll(organisationList);

                } else {
                    ((NavigationViewHandler) activity).updateMenuBarItems();
                }

                finalizeList();
            } else {
                HtdDialog.Error.show(new ErrorData.Builder().context(getActivity())
                        .processName("generic.DownloadProzess").msg(errMsg)
                        .msgIfNoErrAvailable(getString(R.string.msg_Timeout))
                        .build());
            }

            // The header and the regions footer button are refreshed after both success and error.
            updateHeader(title);

            ((NavigationViewHandler) activity).updateFooter(R.id.btn_Regionen);
        }
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public FragmentBase reset() {
        // After this, finalizeList cannot run until onCreateView assigns a new list view.
        regionListView = null;
        regionEntries = new ArrayList<>();
        return this;
    }

    @Override
    public void onTarifUpdated(final TarifUpdateManager.Trigger trigger) {
        final String errMsg = ProcessDataHandler.getErrorMsg();

        final FragmentActivity activity = getActivity();
        if (activity != null) {

            // The trigger argument is not consulted. On success the header and menu bar are
            // rebuilt and navigation switches to the home function; on error a dialog shows the
            // message, or a timeout text if the message is empty.
            if (errMsg.length() == 0) {
                ((HeaderHandler) activity).initHeader();
                ((NavigationViewHandler) activity).updateMenuBarItems();

                NavigationHandler navHandler = getNavigationHandler();
                if (navHandler != null) {
                    navHandler.selectFunction(R.id.btn_Home);
                }
            } else {
                HtdDialog.Error.show(new ErrorData.Builder().context(getActivity())
                        .processName("generic.DownloadProzess").msg(errMsg)
                        .msgIfNoErrAvailable(getString(R.string.msg_Timeout))
                        .build());
            }
        }
    }

}
