/*
 * Fragment that shows the first level of the ticket menu as a list and starts ticket selection
 * from it. When the view is created it loads screen1 from EjcTarifServer and compares the stored
 * active tariff menu version with the current one. Depending on the result it builds the list, or
 * deletes old tariff data and switches organisation. Clicks map list rows to Screen1Item entries
 * and either open ProduktAuswahl or resolve a single Screen2ListItem. The "YoungTicketPLUS" entry
 * first needs an entitlement status request, whose answer comes back through onDataAvailable and
 * handleEntitlementStatus before selectTicket stores a new ObjTicket in ObjServer and navigates
 * on.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.UploadEntitlementFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.entitlement.EntitlementStatus;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListAdapterImpl;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen1;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen1Item;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

public class Screen1Auswahl extends FragmentBase implements AdapterView.OnItemClickListener, IHtdRegionChangedListener,
        DownloadThreadListener {
    /**
     * Set in onCreateView and used by finalizeList and onItemClick, so it is null before the view
     * exists.
     */
    public ListView listView = null;
    /**
     * Loaded in onViewCreated before any finalizeList call, so it must not be read earlier.
     */
    public Screen1 screen1 = null;

    /**
     * Linear scan by exact title, returning the first matching index. For example, items titled
     * "A", "YoungTicketPLUS" give 1, and -1 when no title matches.
     */
    public final int findYoungTicketPlusIndex() {
        for (int i = 0; i < screen1.getItems().size(); i++) {
            if (screen1.getItems().get(i).getTitle().equals("YoungTicketPLUS")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Follows the first Screen2 reference of the matching Screen1 item. References are 1-based, so
     * reference 3 selects list index 2.
     */
    public final void proceedWithYoungTicket() {
        final int screen1Pos = findYoungTicketPlusIndex();
        final int screen2Pos = screen1.getItems().get(screen1Pos).getRefEntriesScreen2()[0];
        final Screen2ListItem selectedScreen2ListItem = EjcTarifServer.getInstance(getActivity())
                .getScreen2ListItems().get(screen2Pos - 1);
        selectTicket(selectedScreen2ListItem);
    }

    /**
     * Builds the XML-like request body shared by the status and delete requests from the current
     * kvp id and the stored REG_MOB preference, with a fixed ticket type.
     */
    public final String buildEntitlementBody() {
        final String regMob = EjcGlobal.getSharedPreferences().getString("REG_MOB", "");
        return "<kvp>" + CurrentData.getKvpId() + "</kvp><user>" + regMob +
                "</user><ticketType>YoungTicketPLUS</ticketType>";
    }

    /**
     * Each status decides which dialog appears and whether the buyer may continue to
     * proceedWithYoungTicket, upload a proof, or delete it. Unknown statuses fall to the default,
     * where canBuyTicket alone decides.
     */
    public final void handleEntitlementStatus(@EntitlementStatus String entitlementStatus, boolean canBuyTicket) {
        switch (entitlementStatus) {
            case "INCHECK":
                HtdDialog.Entitlement.show(getContext(), entitlementStatus, new DialogClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // Warnung anzeigen, Option: Löschen
                        HtdDialog.Entitlement.deleteWarning(getContext(), new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Sends the delete request; the confirmation dialog is shown later
                                // by onDataAvailable.
                                deleteEntitlement();
                            }
                        });
                    }
                });
                break;
            case "EXPIRING":
                // Hinweis anzeigen, Optionen: Weiter und zum Upload springen.
                HtdDialog.Entitlement.show(getContext(), entitlementStatus, new DialogClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // Here upload is optional, since the positive button still lets the buyer
                        // continue with the ticket.
                        switch2Next(new UploadEntitlementFragment(false));
                    }

                    @Override
                    public void onPositiveClick() {
                        proceedWithYoungTicket();
                    }
                });
                break;
            case "EXPIRED":
            case "REJECTED":
                // Hinweis anzeigen, danach direkt zum Upload springen.
                HtdDialog.Entitlement.show(getContext(), entitlementStatus, new DialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        switch2Next(new UploadEntitlementFragment(false));
                    }
                });
                break;
            case "EXPIRINGANDINCHECK":
                // Hinweis anzeigen, Optionen: Weiter oder Nachweis löschen.
                HtdDialog.Entitlement.show(getContext(), entitlementStatus, new DialogClickListener() {
                    @Override
                    public void onNegativeClick() {
                        // Warnung anzeigen, Option: Löschen
                        HtdDialog.Entitlement.deleteWarning(getContext(), new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                deleteEntitlement();
                            }
                        });
                    }

                    @Override
                    public void onPositiveClick() {
                        proceedWithYoungTicket();
                    }
                });
                break;
            case "AWAITING":
                // Nur Hinweis anzeigen.
                HtdDialog.Entitlement.show(getContext(), entitlementStatus, null);
                break;
            case "ACTIVE":
                // Alles fein. Ticket anbieten.
                proceedWithYoungTicket();
                break;
            case "MISSING":
                // Direkt zum Upload springen.
                switch2Next(new UploadEntitlementFragment(true));
                break;
            default:
                // Ticket nur anbieten, wenn der Kauf erlaubt ist.
                if (canBuyTicket) {
                    proceedWithYoungTicket();
                }
        }
    }

    /**
     * Replaces the shared ticket in ObjServer, copies parameters, AGB type and six filter values
     * (indices 0 to 5, so getFilter needs at least six entries), then opens the fragment for the
     * next parameter.
     */
    public final void selectTicket(Screen2ListItem selectedScreen2ListItem) {

        int[] nextparams = selectedScreen2ListItem.getNextParams();
        ObjServer.setTicket(new ObjTicket());

        ObjTicket ticket = ObjServer.getTicket();

        ticket.setParams(nextparams);
        ticket.setAcceptAgbType(selectedScreen2ListItem.getAcceptAgbTyp());

        for (int i = 0; i <= 5; i++) {
            ticket.filterParam(i, selectedScreen2ListItem.getFilter()[i]);
        }

        // Allocated one shorter than nextparams, so an empty nextparams array throws here.
        int[] nextparams2 = new int[nextparams.length - 1];

        // A filtered first parameter needs no screen and is dropped. For example, {2,3,5} with
        // parameter 2 filtered becomes {3,5}; otherwise the original array is passed on unchanged.
        if (ticket.isFiltered(nextparams[0])) {
            for (int i = 0; i < nextparams.length - 1; i++) {
                nextparams2[i] = nextparams[i + 1];
            }
        } else {
            nextparams2 = nextparams;
        }

        // The ticket travels as its saved form inside the bundle, next to the remaining parameter
        // ids.
        Fragment frag = ParamSelector.getNextFragment(
                ObjTicketArguments.toBundle(new ObjTicketArguments.Builder()
                        .nextParams(nextparams2)
                        .currTicket(ObjServer.getTicket().toSave())
                        .build()), null);
        switch2Next(frag);
    }

    /**
     * Asynchronous request with this fragment as listener. The result arrives in onDataAvailable
     * under "web.DeleteEntitlementProcess".
     */
    public final void deleteEntitlement() {
        final String body = buildEntitlementBody();
        final String pin = CredentialsUtils.getPinOrScode();
        final DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                .listener(this)
                .processName("web.DeleteEntitlementProcess")
                .body(body)
                .pin(pin)
                .build();
        DownloadProcess.getDataFromServer(downloadProcessData);
    }

    public final void finalizeList() {
        // When the feature config is missing, it is requested once; the flag stops a second
        // request. The list below is still built at once with the current config, and the callback
        // builds it again if the fragment is still attached.
        if (!featureConfigAlreadyUpdated && !FeatureManager.getInstance().isFeatureConfigInitialized()) {
            FeatureManager.getInstance().getFeatureConfig(getContext(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean result) {
                    featureConfigAlreadyUpdated = true;
                    if (isAdded()) {
                        finalizeList();
                    }
                }
            });
        }
        // Menu items are bound first; the header views added below shift click positions, which
        // onItemClick corrects.
        final ColorableListAdapterImpl<Screen1Item> adapter = new ColorableListAdapterImpl<>(getActivity(),
                screen1.getItems(), R.layout.menu_row);
        listView.setAdapter(adapter);

        if (ProcessDataHandler.getFeatureConfig().isCiBoAvailable() && CiBoManager.INSTANCE.getInitialized()) {
            addCiBoHeaderView(listView);
        }

        String tarifMenuVersionName = EjcTarifServer.getInstance(getActivity()).getTarifMenuName();
        updateHeader(tarifMenuVersionName);

        // Runs on every list build, so the dialog reappears whenever finalizeList runs and the
        // text is non-empty.
        String dialogInfo = EjcGlobal.getShowDialogTextBeforeBuyFromInfo(getActivity());
        if (!TextUtil.isEmpty(dialogInfo)) {
            HtdDialog.InfoWithMessageId.showDialogBeforeBuy(getActivity(), dialogInfo);
        }

        if (KvpUtils.isRheinbahnRegion() && AppMetaData.getInstance(getContext()).showAboItem()) {
            addAboHeaderView(listView, false);
        }

        if (FeatureManager.getInstance().isDTAboEnabled()) {
            addAboHeaderView(listView, true);
        }

        if (FeatureManager.getInstance().isAdditionalTicketsEnabled()) {
            addAdditionalTicketsFooterView(listView);
        }

        if (FeatureManager.getInstance().isFlexEnabled()) {
            addFlexTicketFooterView(listView);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the container adds it.
        final View view = inflater.inflate(R.layout.frag_list, container, false);
        listView = view.findViewById(R.id.main_listview);
        // Row clicks go to onItemClick of this fragment.
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDataAvailable(String processName) {
        Logger.i("Screen1Auswahl", "onDataAvailable(" + processName + ")");
        // One callback serves both requests. An error message takes precedence over the
        // process-specific handling, and msg_Timeout is the fallback when no error text exists.
        final String errMsg = ProcessDataHandler.getErrorMsg();

        if (TextUtil.isFull(errMsg)) {
            // Es gab einen Fehler
            final ErrorData errorData = new ErrorData.Builder()
                    .context(getActivity())
                    .processName(processName)
                    .msg(errMsg)
                    .msgIfNoErrAvailable(getString(R.string.msg_Timeout))
                    .build();
            HtdDialog.Error.show(errorData);
        } else {
            switch (processName) {
                case "web.GetEntitlementStatusProcess":
                    final String entitlementStatus = ProcessDataHandler.getEntitlementStatus();
                    final boolean entitlementStatusCanBuy = ProcessDataHandler.isEntitlementStatusCanBuy();
                    // An empty status triggers nothing, so no dialog or navigation follows.
                    if (TextUtil.isFull(entitlementStatus)) {
                        handleEntitlementStatus(entitlementStatus, entitlementStatusCanBuy);
                    }
                    break;
                case "web.DeleteEntitlementProcess":
                    HtdDialog.Info.show(getActivity(), getString(R.string.ent_delete_success));
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        boolean isCiBoView = false;
        // Rows tagged 11, 12 or 16 are not menu entries and are ignored here.
        if (view.getTag().equals(12) || view.getTag().equals(16)) {
            isCiBoView = true;
        }

        if (view.getTag().equals(11)) {
            isCiBoView = true;
        }

        if (!isCiBoView) {
            Logger.i("Screen1Auswahl", "position: " + position);
            // List positions count header views, so they are subtracted. For example, with two
            // headers, position 3 maps to item index 1.
            int realPosition = position;
            if (listView.getHeaderViewsCount() > 0) {
                realPosition -= listView.getHeaderViewsCount();
            }
            final Screen1Item selectedItem = screen1.getItems().get(realPosition);

            // With several Screen2 references, ProduktAuswahl lists them, and the four flags hide
            // its extra entries.
            if (selectedItem.getRefEntriesScreen2().length > 1) {
                Bundle args = new Bundle();
                args.putIntArray("screen2Items", selectedItem.getRefEntriesScreen2());
                args.putBoolean("hide_flex_ticket", true);
                args.putBoolean("hide_dt_ticket", true);
                args.putBoolean("hide_additional_ticket", true);
                args.putBoolean("hide_cibo", true);

                Fragment fragment = new ProduktAuswahl();
                fragment.setArguments(args);
                switch2Next(fragment);
            } else {
                // Exactly one reference; it is 1-based like in proceedWithYoungTicket.
                final int screen2Pos = selectedItem.getRefEntriesScreen2()[0];
                final Screen2ListItem selectedScreen2ListItem = EjcTarifServer.getInstance(getActivity())
                        .getScreen2ListItems().get(screen2Pos - 1);
                // This ticket needs a login and a server status check. The method returns early,
                // so selectTicket only runs later through handleEntitlementStatus.
                if (selectedScreen2ListItem.getTitle().equals("YoungTicketPLUS")) {
                    if (isLoggedIn()) {
                        final String body = buildEntitlementBody();
                        final String pin = CredentialsUtils.getPinOrScode();
                        final DownloadProcessData downloadProcessData = new DownloadProcessData.Builder()
                                .listener(this)
                                .processName("web.GetEntitlementStatusProcess")
                                .body(body)
                                .pin(pin)
                                .build();
                        DownloadProcess.getDataFromServer(downloadProcessData);
                        return;
                    } else {
                        // Voraussetzung sind nicht gegeben.
                        HtdDialog.Info.showYoungTicketPlusWarning(getContext());
                        return;
                    }
                }
                selectTicket(selectedScreen2ListItem);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be loaded before any finalizeList call below, which reads screen1.
        screen1 = EjcTarifServer.getInstance(getActivity()).getScreen1();

        // Only 'new' Tarifmenu-Webservice needs to use this behaviour (TMVersion >= 5.5)
        int[] tarifStrukturVersion = EjcGlobal.getTarifStrukturVersion(getActivity());

        // Only structure versions above 5.4 use the check. For example, {5,5} and {6,0} pass,
        // while {5,4} goes straight to finalizeList.
        if (tarifStrukturVersion[0] > 5 || (tarifStrukturVersion[0] == 5 && tarifStrukturVersion[1] > 4)) {
            SharedPreferences prefs = EjcGlobal.getSharedPreferences();
            String activeTarifMenu = prefs.getString("ACTIVE_TM_VERSION", "");
            int activeKvp = prefs.getInt("ACTIVE_KVP", -1);

            EjcTarifServer inst = EjcTarifServer.getInstance(getActivity());

            if (activeTarifMenu == "") {
                // Aktives Tarifmenü wurde noch nicht gesetzt, setzen...
                SharedPreferences.Editor ed = prefs.edit();
                // With no stored version yet, the current one becomes active and the list is built
                // normally.
                ed.putString("ACTIVE_TM_VERSION", inst.getTarifMenuVersion());
                ed.commit();
                finalizeList();
            } else if (inst.getTarifMenuVersion().compareTo(activeTarifMenu) != 0) {
                // Tarifmenü hat sich geändert. Ist die neue Version niedriger als die aktive,
                // werden die Favoriten gelöscht...
                try {
                    // aktuelle TM Version ermitteln
                    String[] activeTMparts = activeTarifMenu.split("\\.");
                    // Versions are parsed as three dot-separated numbers, such as "3.2.1". Fewer
                    // parts or non-numeric parts throw and are swallowed by the catch below.
                    int[] activeTMversion = {Integer.parseInt(activeTMparts[0]), Integer.parseInt(activeTMparts[1]),
                            Integer.parseInt(activeTMparts[2])};
                    String[] newTMparts = inst.getTarifMenuVersion().split("\\.");
                    int[] tmVersion = {Integer.parseInt(newTMparts[0]), Integer.parseInt(newTMparts[1]),
                            Integer.parseInt(newTMparts[2])};
                    // Favourites are deleted only when the active version is higher in major, or
                    // equal in major and higher in minor; patch is ignored. For example, active
                    // 3.2.0 against new 3.1.9 deletes them, but against 3.2.5 it keeps them.
                    boolean delFavs = false;
                    if (activeTMversion[0] > tmVersion[0])
                        delFavs = true;
                    else if (activeTMversion[0] == tmVersion[0] && activeTMversion[1] > tmVersion[1])
                        delFavs = true;
                    if (delFavs) {
                        DBHandler.getInstance(getActivity()).deleteFavorits(activeKvp);
                        DBHandler.getInstance(getActivity()).insertMitteilung(
                                new Mitteilung(getString(R.string.title_Tarifupdate), getString(R.string.msg_del_fav_on_update),
                                        false));
                    }

                } catch (Exception e) {
                    // darf beim Initialwert fehlschlagen
                }

                // Runs whenever the versions differ, even if parsing failed. This branch neither
                // calls finalizeList nor updates ACTIVE_TM_VERSION; onHtdRegionChanged, which this
                // fragment implements, builds the list.
                DBHandler.getInstance(getActivity()).deleteTarifData(activeKvp, false);
                ApplicationStateManager appManager = new ApplicationStateManager(getActivity(), this);
                appManager.switchToOrg(activeKvp);

            } else {
                finalizeList();
            }

        } else {
            finalizeList();
        }
    }

    @Override
    public String getTAG() {
        return "Screen1Auswahl";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onHtdRegionChanged() {
        // Rebuilds adapter, headers and footers for the current region.
        finalizeList();

    }
}
