/*
 * Lists fare-level query results for a start and destination, and turns a chosen route into a
 * ticket. onResume either reuses the routes already held by AuskunftResponseHandler or builds a
 * request with buildParams and downloads it with loadPrices. onDataAvailable turns the routes into
 * title and icon rows, and finalizeList binds them to the list. A tap creates a fresh ObjTicket in
 * ObjServer and remembers the route. It then continues through onHtdRegionChanged or first asks
 * ApplicationStateManager to switch organisation. onHtdRegionChanged chooses the next parameter
 * screen and switches to it.
 */
package de.norlalin.htd.android.lib.psa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ViewSwitcherFragment;
import de.norlalin.htd.android.lib.ausk.Route;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.SelectTime;
import de.norlalin.htd.android.lib.pauswahl.obj.AuskunftAnfrageParams;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PSAOverview extends ViewSwitcherFragment implements DownloadThreadListener, View.OnClickListener, AdapterView.OnItemClickListener, IHtdRegionChangedListener {
    /**
     * The rows are built in the same order as AuskunftResponseHandler.getRouten(), so a list
     * position indexes that route list directly.
     */
    public ArrayList<HashMap<String, Object>> routeItems;
    public AdapterView<ListAdapter> mlvVbaResult;
    public String start, ziel;
    /**
     * Read from the shared preference "ACTIVE_KVP", or -1 if it is absent.
     */
    public int activeOrg;
    /**
     * Stays null with the no-argument constructor. buildParams dereferences it, so loading
     * requires the three-argument constructor.
     */
    public PsaConfig psaConfig = null;
    /**
     * Set in onItemClick before a possible organisation switch, and read again in
     * onHtdRegionChanged.
     */
    public Route selectedRoute;

    public PSAOverview() {
        start = "";
        ziel = "";
    }

    public PSAOverview(String start, String ziel, PsaConfig config) {
        this.start = start;
        this.ziel = ziel;
        this.psaConfig = config;
    }

    public final AuskunftAnfrageParams buildParams() {
        // The tarif space of ticket property (0, 0) becomes the organisation pv. activeOrg is
        // refreshed from preferences on each build.
        int orgPv = EjcTarifServer.getInstance(getActivity()).getTicketProp(0, 0).nTarifspace;
        this.activeOrg = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
        AuskunftAnfrageParams rq = new AuskunftAnfrageParams();
        rq.setOrgId(this.activeOrg);
        rq.setOrgPv(orgPv);
        rq.setNeedFromTo(this.psaConfig.getFromTo());
        rq.setStartTyp(4);
        rq.setZielTyp(4);
        rq.setStartOrt(this.start);
        rq.setZielOrt(this.ziel);
        rq.setAuskunftTyp(2);

        return rq;
    }

    public final void loadPrices(AuskunftAnfrageParams rq) {
        // The result arrives in onDataAvailable under the same process name, and that method
        // filters on this name.
        showProgress();
        DownloadTask dlTask = new DownloadTask(this, "generic.PreisstufenAuskunftProzess");
        String inXml = AuskunftResponseHandler.composePSARequest(rq);
        dlTask.execute(inXml, null, null);
    }

    @Override
    public String getTAG() {
        return "PSAOverview";
    }

    public final void finalizeList() {
        // The list view and its click listener are looked up again here, because this can run
        // before or after onActivityCreated's lookup.
        mlvVbaResult = (ListView) findViewById(R.id.lv_vba_result);
        mlvVbaResult.setOnItemClickListener(this);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), routeItems, R.layout.htd_psa_eintrag_mit_icon, new String[]{"title", "icon"}, new int[]{R.id.text1, R.id.imageView1});
        mlvVbaResult.setAdapter(adapter);
        // A successful answer with zero routes ends up here, so it shows the no-results state
        // without an error dialog.
        if (routeItems.isEmpty()) {
            showNoResults();
        } else {
            showResults();
        }

        EjcTarifServer dataservice = EjcTarifServer.getInstance(getActivity());
        // This header replaces the menu_PSA title that onResume sets.
        String tit = dataservice.getTitle(EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]), 1);
        updateHeader(tit);
    }

    @Override
    public void onActivityCreated(Bundle inState) {
        super.onActivityCreated(inState);
        mlvVbaResult = (ListView) findViewById(R.id.lv_vba_result);
        mlvVbaResult.setOnItemClickListener(this);
        findViewById(R.id.screen_vba_overview_footer).setVisibility(View.GONE);

        this.activeOrg = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInState) {
        super.onCreateView(inflater, container, savedInState);

        View layoutMain = inflater.inflate(R.layout.screen_vba_overview, container, false);

        return layoutMain;
    }

    @Override
    public void onDataAvailable(String processName) {
        // Results from other processes are ignored.
        if (processName.compareTo("generic.PreisstufenAuskunftProzess") == 0) {
            String err = ProcessDataHandler.getErrorMsg();
            // A non-empty error message shows a dialog and the no-results view.
            // msgIfNoErrAvailable supplies the text used when no server message is available.
            if (TextUtil.isFull(err)) {
                HtdDialog.Error.show(new ErrorData.Builder()
                        .context(getActivity())
                        .processName(processName)
                        .msg(err)
                        .msgIfNoErrAvailable(getString(R.string.err_keine_PSA_Ergebnisse))
                        .build());
                showNoResults();
            } else {
                Logger.i("PSAOverview", "PSA done!");
                // The row list is rebuilt on every call, and every row gets the same icon.
                routeItems = new ArrayList<HashMap<String, Object>>();
                for (Route route : AuskunftResponseHandler.getRouten()) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("title", String.valueOf(route.getDetail()));
                    item.put("icon", R.drawable.ic_eintrag);
                    routeItems.add(item);
                }
                finalizeList();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onHtdRegionChanged() {
        ObjTicket ticket = ObjServer.getTicket();

        // The ticket is filled again from the remembered route, because this also runs after an
        // organisation switch that onItemClick could not complete in place.
        ticket.setTicketValuesAndBuy(selectedRoute.getProdParams(), selectedRoute.getPv(),
                selectedRoute.getVias(), 2);
        List<Screen2ListItem> screen2ListItems = ticket.getPossibleScreen2Items();
        // Exactly one possible screen-2 item means its next params are taken directly. Otherwise a
        // default order is used, which includes step 9 and clears strParam 7 and 8 only when
        // m_iNeedFromTo is 0.
        if (screen2ListItems.size() == 1) {
            ObjServer.getTicket().setParams(screen2ListItems.get(0).getNextParams());
            Logger.e("PSAOverview", "genau 1 treffer -> wurde gew\u00e4hlt");
        } else {
            Logger.e("PSAOverview", "kein treffer -> standart");
            int[] params;
            if (ticket.m_iNeedFromTo == 0) {
                ticket.strParam[7] = "";
                ticket.strParam[8] = "";
                params = new int[]{1, 7, 8, 9, 2, 11, 3, 4, 5, 6};
            } else
                params = new int[]{1, 7, 8, 2, 11, 3, 4, 5, 6};
            ObjServer.getTicket().setParams(params);
        }

        // The next params and the saved ticket are bundled, and ParamSelector chooses the
        // following fragment from them.
        Bundle bundle = ObjTicketArguments.toBundle(new ObjTicketArguments.Builder().nextParams(ObjServer.getTicket().getParams()).currTicket(ObjServer.getTicket().toSave()).build());
        Fragment nextFragment = ParamSelector.getNextFragment(bundle, null);
        // If time selection would come next, it is replaced by ProduktAuswahl with the same
        // arguments, so this path skips choosing a time.
        if (nextFragment instanceof SelectTime) {
            SelectTime selectTime = (SelectTime) nextFragment;
            Bundle args = selectTime.getArguments();
            nextFragment = new ProduktAuswahl();
            nextFragment.setArguments(args);
        }
        switch2Next(nextFragment);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("PSAOverview", AuskunftResponseHandler.getRouten().get(position).getTitle());
        // The position maps straight into getRouten(), which relies on the row order built in
        // onDataAvailable.
        Route route = AuskunftResponseHandler.getRouten().get(position);

        // The new ticket replaces the global one before it is filled, so later screens read this
        // route's values.
        ObjTicket ticket = new ObjTicket();
        ObjServer.setTicket(ticket);

        boolean result = ticket.setTicketValuesAndBuy(route.getProdParams(), route.getPv(),
                route.getVias(), 2);

        // Route merken, sie wird in onHtdRegionChanged() verwendet
        selectedRoute = route;

        // A false result leads to an organisation switch with activeOrg and the route's pv, and
        // this fragment is passed along. Otherwise it continues immediately.
        if (!result) {
            new ApplicationStateManager(getActivity(), this).switchToOrg(activeOrg, route.getPv());
        } else {
            onHtdRegionChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        updateHeader(getString(R.string.menu_PSA));
        ((TextView) findViewById(R.id.tv_Start)).setText(this.start);
        ((TextView) findViewById(R.id.tv_Ziel)).setText(this.ziel);

        // If routes are already present, no request is sent and onDataAvailable is replayed. That
        // replay still checks ProcessDataHandler.getErrorMsg first.
        if (AuskunftResponseHandler.getRouten().size() == 0) {
            loadPrices(buildParams());
        } else {
            onDataAvailable("generic.PreisstufenAuskunftProzess");
        }
    }

}
