/*
 * Builds and shows a tariff product list and turns a tapped row into the next ticket-selection
 * step. When the view is created, a tariff-menu version check either builds the list through
 * finalizeList (which fills items via initializeItemList, then sets the adapter and adds header
 * and footer views by feature flag) or clears tariff data and switches organisation instead. A tap
 * either requests the location and sends a topseller GIS query, or sends an entitlement-status
 * request, or builds ticket arguments in selectItem and navigates onward. Server replies come back
 * through onDataAvailable, which branches on the process name. Shared state is the items list,
 * whose index 0 is the topseller entry when topsellerAdded is set, and the global ticket in
 * ObjServer, which is restored from originalTicket on back.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.UploadEntitlementFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.client.dao.TopSeller;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.entitlement.EntitlementStatus;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadProcess;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.network.data.DownloadProcessData;
import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListAdapterImpl;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.CredentialsUtils;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.GisObject;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

public class ProduktAuswahl extends FragmentBase implements AdapterView.OnItemClickListener, DownloadThreadListener, IHtdRegionChangedListener {

    /**
     * Assigned in onCreateView, so finalizeList, which sets the adapter on it, must run only after
     * the view exists.
     */
    public ListView listView = null;
    /**
     * Replaced with a new Vector on every initializeItemList call; indexes match adapter rows once
     * header views are subtracted.
     */
    public List<Screen2ListItem> items = new Vector<>();
    /**
     * Filled by addTopsellerItem and read by the GIS branch of onDataAvailable, which matches
     * these entries against the returned locations.
     */
    public List<TopsellerListItem> topsellerItems = null;
    /**
     * Read once in onCreate, before any list is built, so addTopsellerItem sees the configured
     * value.
     */
    public boolean showTopSeller = false;
    /**
     * True only when the topseller entry was actually appended; selectItem then treats position 0
     * as that entry instead of a tariff product.
     */
    public boolean topsellerAdded = false;
    /**
     * Copy of the ticket decoded from the arguments in initializeItemList; it stays null when the
     * list was built without a current ticket, and onBackPressed writes it back to ObjServer.
     */
    public ObjTicket originalTicket;

    @Override
    public String getTAG() {
        return "ProduktAuswahl";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Must be set before onViewCreated, which builds the list through addTopsellerItem.
    	showTopSeller = AppMetaData.getInstance(getContext()).showTopSeller();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.frag_list, container, false);
        listView = v.findViewById(R.id.main_listview);
        // The fragment handles clicks itself in onItemClick, which subtracts header rows before
        // indexing items.
        listView.setOnItemClickListener(this);

        return v;
    }

    @Override public void onPause() {
        super.onPause();
        // This pairs with the subscription in onResume, so hidden fragments do not receive
        // back presses.
        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.unsubscribeForBackButton();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Subscribing only while resumed mirrors the unsubscribe in onPause.
        final BackButtonHandler backButtonHandler = getBackButtonHandler();
        if (backButtonHandler != null) {
            backButtonHandler.subscribeForBackButton(this);
        }
    }

    /**
     * Appends the topseller entry only when the tariff server returns a non-empty list and the
     * flag from onCreate is on. Because initializeItemList calls this on a fresh list before
     * adding anything else, the entry lands at index 0. topsellerItems is kept even when no entry
     * is added, and topsellerAdded is reset first so a rebuild does not keep a stale true.
     */
    public final void addTopsellerItem(EjcTarifServer ejcTarifServer, List<Screen2ListItem> items)
    {
    	topsellerItems = ejcTarifServer.getTopsellerItemList();
    	topsellerAdded = false;
    	if(topsellerItems != null && topsellerItems.size() > 0)
    	{
    		if (showTopSeller) {
    			Screen2ListItem topseller = new Screen2ListItem(-1, getString(R.string.lbl_Topseller), null, null, 0, 0);
    			topseller.setIconName("ic_eintrag");
    			items.add(topseller);
    			topsellerAdded = true;
			}
    	}
    }

    /**
     * Fills the XML template by plain string replacement. ACTIVE_KVP falls back to -1 when unset,
     * and coordinates use String.valueOf, so a latitude of 51.5 becomes "51.5". The location must
     * be non-null.
     */
    public final String buildTopsellerQuery(final Location location)
    {
    	SharedPreferences prefs = EjcGlobal.getSharedPreferences();
    	return ("<gisQueryTopSeller kvpId=\"$KVP$\" pv=\"$PV$\" ver=\"3.0.1\" lat=\"$LATITUDE$\" lon=\"$LONGITUDE$\">" +
    			"</gisQueryTopSeller>")
    			.replace("$KVP$", String.valueOf(prefs.getInt("ACTIVE_KVP", -1)))
    			.replace("$PV$", String.valueOf(AuskunftResponseHandler.getPV()))
    			.replace("$LATITUDE$", String.valueOf(location.getLatitude()))
    			.replace("$LONGITUDE$", String.valueOf(location.getLongitude()));
    }

    /**
     * Linear scan for the first item whose title equals the literal. It returns -1 when there is
     * none, and callers pass the result straight to selectItem.
     */
    public final int findYoungTicketPlusIndex()
    {
		int index = -1;
		for(int i = 0; i < items.size(); i++)
		{
			if(items.get(i).getTitle().equals("YoungTicketPLUS"))
			{
				index = i;
				break;
			}

		}
		return index;
    }

    /**
     * Request body shared by the status and delete requests; with kvp id 7 it reads
     * "<kvp>7</kvp><ticketType>YoungTicketPLUS</ticketType>".
     */
    public final String buildYoungTicketPlusBody()
    {
    	SharedPreferences prefs = EjcGlobal.getSharedPreferences();
		String body = "<kvp>"+CurrentData.getKvpId()+"</kvp><ticketType>YoungTicketPLUS</ticketType>";
		return body;
    }

    /**
     * Maps the server status to a dialog or a navigation. Positive answers continue the purchase
     * by selecting the matching item, and upload actions open UploadEntitlementFragment, with true
     * passed only for MISSING. For the in-check statuses, the negative answer asks for a second
     * confirmation before deleting. An unrecognised status continues only when isCiboUse is set.
     */
    public final void handleEntitlementStatus(@EntitlementStatus String status, boolean isCiboUse) {
        switch (status) {
            case "AWAITING":
                HtdDialog.Entitlement.show(getContext(), status, null);
                break;
            case "EXPIRING":
                HtdDialog.Entitlement.show(getContext(),
                        status,
                        new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                selectItem(findYoungTicketPlusIndex());
                            }

                            @Override
                            public void onNegativeClick() {
                                switch2Next(new UploadEntitlementFragment(false));
                            }
                        });
                break;
            case "REJECTED":
            case "EXPIRED":
                HtdDialog.Entitlement.show(getContext(),
                        status,
                        new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                switch2Next(new UploadEntitlementFragment(false));
                            }
                        });
                break;
            case "MISSING":
                switch2Next(new UploadEntitlementFragment(true));
                break;
            case "INCHECK":
                HtdDialog.Entitlement.show(getContext(),
                        status,
                        new DialogClickListener() {
                            @Override
                            public void onNegativeClick() {
                                HtdDialog.Entitlement.deleteWarning(getContext(), new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        deleteEntitlement();
                                    }
                                });
                            }
                        });
                break;
            case "EXPIRINGANDINCHECK":
                HtdDialog.Entitlement.show(getContext(),
                        status,
                        new DialogClickListener() {
                            @Override
                            public void onNegativeClick() {
                                HtdDialog.Entitlement.deleteWarning(getContext(), new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        deleteEntitlement();
                                    }
                                });
                            }

                            @Override
                            public void onPositiveClick() {
                                selectItem(findYoungTicketPlusIndex());
                            }
                        });
                break;
            case "ACTIVE":
                selectItem(findYoungTicketPlusIndex());
                break;
            default:
                if (isCiboUse) {
                    selectItem(findYoungTicketPlusIndex());
                }
                break;
        }
    }

    public final void loadTopsellerWithLocation(Location location)
    {
    	Logger.i("ProduktAuswahl", "call loadTopsellerWithLocation: " + location);
    	// The DownloadTask reports back to this fragment, so the answer arrives in onDataAvailable
    	// under "generic.GisServiceProcess".
    	new DownloadTask(ProduktAuswahl.this, "generic.GisServiceProcess").execute(buildTopsellerQuery(location), null, null);
    }

    public final void deleteEntitlement()
    {
		final String body = buildYoungTicketPlusBody();
		final String pin = CredentialsUtils.getPinOrScode();
    	DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
				.listener(ProduktAuswahl.this)
				.processName("web.DeleteEntitlementProcess")
				.body(body)
				.pin(pin)
				.build());
    }

    /**
     * Position is an index into items with header rows already removed. Position 0 with the
     * topseller entry present starts the location lookup instead. Otherwise it prepares the global
     * ticket and bundle for ParamSelector in one of two ways: refining a ticket passed in the
     * arguments, or starting a new one from the item's filters.
     */
    public final void selectItem(int position)
    {
		if(topsellerAdded && position == 0) {
			requestCurrentLocation();
		} else {
			Screen2ListItem item = items.get(position);
			int[] nextParms = item.getNextParams();

			String currTicket = null;
			final Bundle arguments = getArguments();
			if (arguments != null) {
				ObjTicketArguments objTicketArguments = ObjTicketArguments.fromBundle(arguments);
				currTicket = objTicketArguments.getCurrTicket();
			}

			final ObjTicketArguments.Builder bundleBuilder = new ObjTicketArguments.Builder();

			//validFromDate von der vorherigen Eingabe merken
			Long validFromDate = ObjTicketArguments.fromBundle(getArguments()).getValidFromDate();
			ObjTicket ticket = ObjServer.getTicket();
			if (currTicket != null) {
				ticket.fromSave(currTicket);
				// Narrows the restored ticket's parameter-2 mask to the item's filter bits; for
				// example, 0b0110 & 0b0100 leaves 0b0100.
				ticket.m_param[2] &= item.getFilter()[2];
				if (KvpUtils.isVrrKvp(CurrentData.getKvpId())) {
					ticket.setParams(nextParms);
				}
				boolean isNeedVfd = ObjServer.isNeedVfd(nextParms);
				if (isNeedVfd) {
					ObjServer.setVfdDate(validFromDate);
				}
				// In this branch the bundle carries the ticket's own parameters, which only the
				// VRR case above overwrites with the item's next parameters.
				bundleBuilder.nextParams(ticket.getParams())
					.currTicket(ticket.toSave())
					.needVfd(isNeedVfd)
					.validFromDate(isNeedVfd ? validFromDate : null);
			} else {
				// A fresh global ticket replaces any earlier one, so nothing from a previous
				// selection carries over.
				ObjServer.setTicket(new ObjTicket());
				ticket = ObjServer.getTicket();
				ticket.setParams(nextParms);
				ticket.setAcceptAgbType(item.getAcceptAgbTyp());
				// Applies filter entries 0 to 5, so every item's filter array must have at least
				// six entries.
				for (int i = 0; i <= 5; i++) {
					ticket.filterParam(i, item.getFilter()[i]);
				}

				// Skip the first parameter if it is already fixed by the filter
				if (ticket.isFiltered(nextParms[0])) {
					// Drops the head of the parameter list, so {3,5,7} with parameter 3 already
					// fixed becomes {5,7}; nextParms must be non-empty here.
					int tmpNextParms[] = new int[nextParms.length - 1];
					for (int i = 0; i < nextParms.length - 1; i++) {
						tmpNextParms[i] = nextParms[i + 1];
					}
					nextParms = tmpNextParms;
				}
				boolean isNeedVfd = ObjServer.isNeedVfd(nextParms);
				if (isNeedVfd) {
					ObjServer.setVfdDate(validFromDate);
				}
				bundleBuilder.nextParams(nextParms)
					.currTicket(ticket.toSave())
					.needVfd(isNeedVfd)
					.validFromDate(isNeedVfd ? validFromDate : null);
			}

			String msg = EjcTarifServer.getMessageById(item.getMessageId());
			// The item's info message is shown before navigation, so the dialog opens alongside
			// the next fragment.
			HtdDialog.InfoWithMessageId.show(getActivity(), getString(R.string.title_Informations), msg);

			switch2Next(ParamSelector.getNextFragment(ObjTicketArguments.toBundle(bundleBuilder.build()),
				null));
		}
    }

    public final void showGpsDisabledDialog() {
        // The dialog cannot be dismissed without a button. "Einstellungen" opens the system
        // location-source settings, and "Abbrechen" only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("GPS ist deaktiviert. F\u00fcr die Bestimmung Ihres Standortes wird GPS ben\u00f6tigt. Wollen Sie es aktivieren?")
                .setCancelable(false)
                .setPositiveButton("Einstellungen", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public final void requestCurrentLocation() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            ((LocationHandler) activity).getCurrentLocation(new HtdLocationManager.LastLocationListener() {
                @Override
                public void onLastLocation(final Location lastLocation) {
                    // A null last location shows the no-GPS error; otherwise the topseller query
                    // is sent with that position.
                    if (lastLocation == null) {
                        HtdDialog.Error.showNoGps(getActivity());
                    } else {
                        Logger.i(ProduktAuswahl.class.getSimpleName(), new Point(lastLocation, AuskunftResponseHandler.getPV()).toString());
                        loadTopsellerWithLocation(lastLocation);
                    }
                }
            });
        } else {
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subscription request is sent only for logged-in users arriving from the connection
        // search, and its reply rebuilds the list through onDataAvailable.
        if (isLoggedIn() && getArguments() != null) {
            boolean fromConnectionSearch = getArguments().getBoolean("from_connection_search", false);
            if (fromConnectionSearch) {
                getSubscriptionStatus();
            }
        }

        updateHeader(getString(R.string.menu_TicketErwerb));
        final int[] tarifStrukturVersion = EjcGlobal.getTarifStrukturVersion(getActivity());
        // The version check runs only for tariff structure versions above 5.4; for example, {5,5}
        // and {6,0} enter it, while {5,4} builds the list directly.
        if (tarifStrukturVersion[0] > 5 || (tarifStrukturVersion[0] == 5 && tarifStrukturVersion[1] > 4)) {


            SharedPreferences prefs = EjcGlobal.getSharedPreferences();
            String tmAktive = prefs.getString("ACTIVE_TM_VERSION", "");
            int kvpID = prefs.getInt("ACTIVE_KVP", -1);
            EjcTarifServer ejcTS = EjcTarifServer.getInstance(getActivity());
            // On the first run no version is stored yet, so the current tariff menu version is
            // saved and the list is built.
            if (tmAktive.equals("")) {
                SharedPreferences.Editor editor = prefs.edit();
                String tmNew = ejcTS.getTarifMenuVersion();
                editor.putString("ACTIVE_TM_VERSION", tmNew);
                editor.commit();
                finalizeList();
            } else {
                // Exact string equality with the stored version means the tariff data is current.
                if (ejcTS.getTarifMenuVersion().compareTo(tmAktive) == 0) {
                    finalizeList();
                } else {
                    // Both versions are split into three numeric parts. isNewer is true when the
                    // stored major part is greater, or the majors match and the stored minor part
                    // is greater; stored "3.2.0" against new "3.1.5" gives true and deletes the
                    // favourites. A part that does not parse, or fewer than three parts, lands in
                    // the catch, which skips the favourites step.
                    try {
                        String[] aIsTmVers = tmAktive.split("\\.");
                        int[] iTmTmpAktiv = new int[3];
                        iTmTmpAktiv[0] = Integer.parseInt(aIsTmVers[0]);
                        iTmTmpAktiv[1] = Integer.parseInt(aIsTmVers[1]);
                        iTmTmpAktiv[2] = Integer.parseInt(aIsTmVers[2]);
                        String[] aNewTmVers = ejcTS.getTarifMenuVersion().split("\\.");
                        int[] iTmTmpNew = new int[3];
                        iTmTmpNew[0] = Integer.parseInt(aNewTmVers[0]);
                        iTmTmpNew[1] = Integer.parseInt(aNewTmVers[1]);
                        iTmTmpNew[2] = Integer.parseInt(aNewTmVers[2]);
                        boolean isNewer = false;
                        if (iTmTmpAktiv[0] > iTmTmpNew[0] ? true : false) {
                            isNewer = true;
                        } else if (iTmTmpNew[0] != iTmTmpAktiv[0] ? false : true) {
                            isNewer = iTmTmpAktiv[1] > iTmTmpNew[1] ? true : false;
                        }

                        if (isNewer) {
                            DBHandler.getInstance(getActivity()).deleteFavorits(kvpID);
                            DBHandler.getInstance(getActivity()).insertMitteilung(
                                    new Mitteilung(getString(R.string.title_Tarifupdate),
                                            getString(R.string.msg_del_fav_on_update), false));
                        }


                    } catch (Exception ex) {
                    }
                    // Any version mismatch clears the tariff data for the active KVP and switches
                    // organisation instead of building the list.
                    DBHandler.getInstance(getActivity()).deleteTarifData(kvpID, false);

                    ApplicationStateManager appState = new ApplicationStateManager(getActivity(), ProduktAuswahl.this);
                    appState.switchToOrg(kvpID);
                }
            }
        } else {
            finalizeList();
        }
    }

    /**
     * If the feature configuration is not yet loaded, a fetch starts, and its callback builds the
     * list again if the fragment is still attached. The flag set in that callback prevents a
     * second fetch. Meanwhile the list is built right away with the current configuration, so it
     * may be built twice.
     */
    public final void finalizeList(){
        if(!featureConfigAlreadyUpdated && !FeatureManager.getInstance().isFeatureConfigInitialized()){
            FeatureManager.getInstance().getFeatureConfig(getContext(), new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean value) {
                    featureConfigAlreadyUpdated = true;
                    if (isAdded()) {
                        finalizeList();
                    }
                }
            });

        }

        initializeItemList();
        // The adapter is created over the freshly rebuilt items list, so it must come after
        // initializeItemList.
        final ColorableListAdapterImpl adapter = new ColorableListAdapterImpl<>(getActivity(), items, R.layout.menu_row);
        listView.setAdapter(adapter);

        if (ProcessDataHandler.getFeatureConfig().isCiBoAvailable()) {
            // Each header and footer can be suppressed by the mere presence of its key in the
            // arguments, whatever the key's value.
            if (CiBoManager.INSTANCE.getInitialized() && (getArguments() == null || !getArguments().containsKey("hide_cibo"))) {
                addCiBoHeaderView(listView);
            }
        }

        if (FeatureManager.getInstance().isDTAboEnabled() && (getArguments() == null || !getArguments().containsKey("hide_dt_ticket"))) {
            addAboHeaderView(listView,true);
        }

        if (FeatureManager.getInstance().isAdditionalTicketsEnabled() && (getArguments() == null || !getArguments().containsKey("hide_additional_ticket"))) {
            addAdditionalTicketsFooterView(listView);
        }

        if (FeatureManager.getInstance().isFlexEnabled() && (getArguments() == null || !getArguments().containsKey("hide_flex_ticket"))) {
            addFlexTicketFooterView(listView);
        }

        String info = EjcGlobal.getShowDialogTextBeforeBuyFromInfo(getActivity());
        // The pre-purchase notice appears only when the configured text is non-empty.
        if (!TextUtil.isEmpty(info)) {
            HtdDialog.InfoWithMessageId.showDialogBeforeBuy(getActivity(), info);
        }
    }

    public final void getSubscriptionStatus() {
        final String pin = CredentialsUtils.getPinOrScode();
        // The reply is handled in onDataAvailable, which rebuilds the list so flex filtering uses
        // the new subscription data.
        DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                .listener(ProduktAuswahl.this)
                .processName("flexticket.GetFlexTicketSubscriptionStatusProcess")
                .pin(pin)
                .build());
    }

    public void initializeItemList(){
        final EjcTarifServer ejcTarifServer = ObjServer.getTarifServer(getActivity());

        items = new Vector<>();

        // "NO_PRODUCT" stands for no active subscription when there is no response yet, and later
        // excludes flex items.
        String flexProduktName = "NO_PRODUCT";
        if(ProcessDataHandler.getFlexTicketSubscriptionStatusResponse() != null) {
            flexProduktName = ProcessDataHandler.getFlexTicketSubscriptionStatusResponse().getActiveProductId();
        }


        // Called before any tariff item is added, so the topseller entry, if added, is always at
        // index 0.
        addTopsellerItem(ejcTarifServer, items);

        int[] showItems = null;
        String currTicket = null;
        ObjTicketArguments objTicketArguments = new ObjTicketArguments.Builder().build();
        final Bundle arguments = getArguments();
        if(arguments != null) {
            objTicketArguments = ObjTicketArguments.fromBundle(arguments);
            showItems = objTicketArguments.getScreen2Items();
            currTicket = objTicketArguments.getCurrTicket();
        }

        final List<Screen2ListItem> permanentItems = ejcTarifServer.getScreen2ListItems();

            // With a current ticket, a product is kept when its filter mask shares a bit with the
            // ticket's parameter 2, or parameter 1 for VRR. For example, 0b0011 & 0b0010 = 2 keeps
            // it. Only the first product for each parameter-2 filter value is added.
            if (currTicket != null) {
                Set<Long> duplicateCheck = new HashSet<Long>();
                ObjTicket currentTicket = new ObjTicket();
                currentTicket.fromSave(objTicketArguments);
                originalTicket = currentTicket.copy();
                for (final Screen2ListItem item : permanentItems) {
                    boolean addParam2 = (currentTicket.m_param[2] & item.getFilter()[2]) > 0;
                    if (KvpUtils.isVrrKvp()) {
                        addParam2 = (currentTicket.m_param[1] & item.getFilter()[1]) > 0;
                    }
                    // Titles containing "flex" in any case are kept only when the feature is
                    // enabled and a product is active. An active product id containing "25" keeps
                    // only titles containing "25", and likewise for "35". An empty product id
                    // skips these rules.
                    if (item.getTitle().toLowerCase().contains("flex") && TextUtil.isFull(flexProduktName)) {
                        if (!FeatureManager.getInstance().isFlexEnabled() || flexProduktName.equals("NO_PRODUCT")){
                            addParam2 = false;
                        } else {
                            if (flexProduktName.contains("25")) {
                                final boolean is25Ticket = item.getTitle().contains("25");
                                if (!is25Ticket) {
                                    addParam2 = false;
                                }
                            }
                            if (flexProduktName.contains("35")){
                                final boolean is35Ticket = item.getTitle().contains("35");
                                if (!is35Ticket) {
                                    addParam2 = false;
                                }
                            }
                        }
                    }

                    if(addParam2 == true)
                    {
                        // The set compares parameter-2 filter values, so a later product with the
                        // same mask is skipped even if its title differs.
                        if (!duplicateCheck.contains(item.getFilter()[2])) {
                            items.add(item);
                            duplicateCheck.add(item.getFilter()[2]);
                        }
                    }
                }
            } else {
                // Without a current ticket, every product is shown unless the arguments list
                // 1-based indexes; {2,4} picks the second and fourth permanent items.
                if (showItems == null) {
                    items.addAll(permanentItems);
                } else {
                    for (int showItem : showItems) {
                        items.add(permanentItems.get(showItem - 1));
                    }
                }

            }
}

    @Override public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {
        // Rows whose tag is 16 or 11 are ignored here.
        if (!view.getTag().equals(16) && !view.getTag().equals(11)) {
            Logger.i(ProduktAuswahl.class.getSimpleName(), "position: " + position);
            if(listView.getHeaderViewsCount() > 0)
            {
                // Header views count as adapter rows, so with two headers a tap on row 3 maps to
                // items index 1.
                position -= listView.getHeaderViewsCount();
            }

            // This title needs an entitlement check before purchase. Logged-in users trigger a
            // status request answered in onDataAvailable, and others get a warning.
            if (items.get(position).getTitle().equals("YoungTicketPLUS"))
            {
                if (isLoggedIn()) {
                    final String body = buildYoungTicketPlusBody();
                    final String pin = CredentialsUtils.getPinOrScode();
                    DownloadProcess.getDataFromServer(new DownloadProcessData.Builder()
                            .listener(ProduktAuswahl.this)
                            .processName("web.GetEntitlementStatusProcess")
                            .body(body)
                            .pin(pin)
                            .build());
                } else {
                    HtdDialog.Info.showYoungTicketPlusWarning(getContext());
                }
            }
            else
            {
                selectItem(position);
            }
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        // Restores the ticket snapshot taken when the list was built, which undoes changes made by
        // selectItem. It is null when the list was not built from a current ticket.
        ObjServer.setTicket(originalTicket);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onHtdRegionChanged() {
        // A region change rebuilds the list and the adapter through the same path as the initial
        // load.
        finalizeList();
    }

    @Override public void onDataAvailable(String process) {
        Logger.i("ProduktAuswahl", "onDataAvailable(" + process + ")");
        // A non-empty error message takes precedence, so none of the per-process success handling
        // below runs for that reply.
        final String errorMsg = ProcessDataHandler.getErrorMsg();
        if (TextUtil.isFull(errorMsg)) {
            ErrorData errorData = new ErrorData.Builder()
                .context(getActivity())
                .processName(process)
                .msg(errorMsg)
                .msgIfNoErrAvailable(getString(R.string.msg_Timeout))
                .build();
            HtdDialog.Error.show(errorData);
        }
        else if (process.equals("web.DeleteEntitlementProcess"))
        {
            HtdDialog.Info.show(getActivity(), getString(R.string.ent_delete_success));
        }
        else if (process.equals("web.GetEntitlementStatusProcess"))
        {
            @EntitlementStatus final String entitlementStatus = ProcessDataHandler.getEntitlementStatus();
            boolean ciboUse = ProcessDataHandler.isEntitlementStatusCanBuy();
            // An empty status is ignored without showing a dialog.
            if (TextUtil.isFull(entitlementStatus)) {
                handleEntitlementStatus(entitlementStatus, ciboUse);
            }
        }
        else if (process.equals("generic.GisServiceProcess"))
        {
            // Each topseller entry is compared with each GIS result after turning the 1-based area
            // and quality values into bit masks; area 3 becomes 1<<2 = 4. A match needs exact
            // equality with filter entries 1 and 5, not just an overlapping bit. A title is added
            // at most once, and this local list hides the items field.
            List<GisObject> responses = ProcessDataHandler.getGisObjects();
            List<TopsellerListItem> items = new ArrayList<>();
            for(TopsellerListItem item : topsellerItems)
            {
                for(GisObject resp : responses)
                {
                    Logger.i("ProduktAuswahl", item.toString());
                    Logger.i("ProduktAuswahl", resp.toString());
                    // Area and quality values are 1-based bit positions in the filter masks
                    long shiftAreaVal = 1L << (resp.getAreaValue() - 1);
                    long shiftQualValue = 1L << (resp.getQualityValue() - 1);
                    Logger.i("ProduktAuswahl", "(Shifted) Area: " + shiftAreaVal + " / Qual: " + shiftQualValue);
                    if(item.getFilter()[1] == shiftAreaVal && item.getFilter()[5] == shiftQualValue)
                    {
                        boolean alreadyHave = false;
                        for(TopSeller seller : items)
                        {
                            if(Objects.equals(item.getTitle(), seller.getTitle()))
                            {
                                alreadyHave = true;
                                break;
                            }
                        }
                        if(items.size() == 0 || !alreadyHave)
                        {
                            items.add(item);
                        }
                    }
                }
            }

            // With at least one match the topseller selection opens; otherwise a notice says that
            // none are available at this location.
            if(items.size() > 0)
            {
                switch2Next(new TopsellerAuswahl(items));
            }
            else
            {
                HtdDialog.Info.show(this.getActivity(), "Es sind leider keine Topseller an deinem Standort verfügbar.");
            }
        } else if (process.equals("flexticket.GetFlexTicketSubscriptionStatusProcess")) {
            // The updated subscription status feeds the flex filtering in initializeItemList, so
            // the list is rebuilt.
            finalizeList();
        }
    }
}
