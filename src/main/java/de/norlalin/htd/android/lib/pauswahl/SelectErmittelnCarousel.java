/*
 * Shows the routes from a price-level query as a swipeable image carousel with a matching spinner,
 * and applies the chosen route to the shared ticket. onActivityCreated reads the active
 * organisation id, builds the query from the ObjServer ticket and starts a DownloadTask under
 * "generic.PreisstufenAuskunftProzess". onDataAvailable copies AuskunftResponseHandler.getRouten()
 * into routes and calls finalizeList, which fills the spinner labels and the carousel images in
 * route order. The spinner and the pager mirror each other's position, and the confirm button
 * applies the route at the pager's current page. When the ticket write returns false, the route
 * waits in pendingRoute while ApplicationStateManager switches organisation, and
 * onHtdRegionChanged completes it.
 */
package de.norlalin.htd.android.lib.pauswahl;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.adapter.RegionCarouselAdapter;
import de.norlalin.htd.android.lib.ausk.Route;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pageindicator.CirclePageIndicator;
import de.norlalin.htd.android.lib.pauswahl.obj.AuskunftAnfrageParams;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;

public class SelectErmittelnCarousel extends FragmentBase implements DownloadThreadListener, IHtdRegionChangedListener {

    public ViewPager viewPager;
    public Spinner spinner;
    /**
     * Null until the first successful download; index i matches spinner entry i and carousel page
     * i, which selectRegion relies on.
     */
    public ArrayList<Route> routes;
    public TextView startText;
    public TextView detailsText;
    /**
     * Set while the download runs so hideProgress can dismiss it.
     */
    public Dialog progressDialog7;
    public CirclePageIndicator pageIndicator;
    /**
     * -1 means not yet known; buildParams fills it once and reuses it on later calls.
     */
    public int needFromTo = -1;
    /**
     * Only changed to false, when the ticket has no price level set, and then stays false for this
     * fragment.
     */
    public boolean usePreisStufe = true;
    public int orgId;
    public Button confirmButton;
    /**
     * Route kept during an organisation switch for onHtdRegionChanged.
     */
    public Route pendingRoute;

    public SelectErmittelnCarousel() {
    }

    /**
     * Reads the ticket straight from ObjServer without restoring it from the arguments, so it uses
     * whatever ticket is current when the activity is created.
     */
    public final AuskunftAnfrageParams buildParams() {
        EjcTarifServer tarifServer = EjcTarifServer.getInstance(getActivity());
        EjcTicketProp mainTicketProperties = tarifServer.getTicketProp(0, 0);
        EjcTicketProp ticketProperties = EjcTarifServer.getInstance(getActivity()).getTicketProp(1, EjcGlobal.getLog2(ObjServer.getTicket().m_param[1]));

        int nTarifspace = mainTicketProperties.nTarifspace;

        AuskunftAnfrageParams params = new AuskunftAnfrageParams();
        params.setOrgId(orgId);
        params.setOrgPv( nTarifspace);

        if (needFromTo == -1) {
            needFromTo = ticketProperties.needsFromTo();
        }

        params.setNeedFromTo(needFromTo);
        params.setStartTyp(4);
        params.setZielTyp(4);
        params.setStartOrt(ObjServer.getTicket().strParam[7]);
        params.setStartHst(ObjServer.getTicket().m_strStartHst);
        params.setZielOrt(ObjServer.getTicket().strParam[8]);
        params.setZielHst(ObjServer.getTicket().m_strZielHst);
        params.setAuskunftTyp(2);
        // The level is the getLog2 result for m_param[1] plus one, e.g. 2 gives 3; otherwise it is
        // -1 and the flag is cleared.
        if (ObjServer.getTicket().set[1] && usePreisStufe) {
            params.setPreisStufe(EjcGlobal.getLog2(ObjServer.getTicket().m_param[1]) + 1);
        } else {
            usePreisStufe = false;
            params.setPreisStufe(-1);
        }
        return params;
    }

    public final void requestPreisstufen(AuskunftAnfrageParams params) {
        AsyncTask<String, Integer, Void> task = new DownloadTask(
                this, "generic.PreisstufenAuskunftProzess");

        progressDialog7 = HtdDialog.Progress.showDefault(getContext());
        task.execute(AuskunftResponseHandler.composePSARequest(params),
                null, null);
    }

    @Override
    public String getTAG() {
        return "SelectErmittelnCarousel";
    }

    @Override
    public FragmentBase reset() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // -1 when no active organisation is stored; selectRegion also uses this id for the
        // organisation switch.
        orgId = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);
        AuskunftAnfrageParams params = buildParams();
        requestPreisstufen(params);
    }

    @Override
    public void hideProgress() {
        // Clearing the field makes a repeated call a no-op.
        if (progressDialog7 != null) {

            progressDialog7.dismiss();
            progressDialog7 = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.i("SelectErmittelnCarousel", "onCreateView()");
        View v = inflater.inflate(R.layout.frag_image_carousel, container, false);
        viewPager = (ViewPager) v.findViewById(R.id.pager);
        startText = (TextView) v.findViewById(R.id.start_text);
        detailsText = (TextView) v.findViewById(R.id.details_text);
        spinner = (Spinner) v.findViewById(R.id.pager_item_spinner);
        confirmButton = (Button) v.findViewById(R.id.btn_confirm);
        // Button and spinner stay hidden until finalizeList has at least one route.
        confirmButton.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner choice moves the pager to the same index; getViewPager reads the field
                // at call time.
                getViewPager(SelectErmittelnCarousel.this).setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        pageIndicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the spinner entry in step with a swipe, so both always point at the same
                // route index.
                getSpinner(SelectErmittelnCarousel.this).setSelection(position);
            }
        });

        return v;
    }



    @Override
    public void onDataAvailable(String strKey) {
        // Only the price-level download key is handled; other keys are ignored.
        if (strKey.compareTo("generic.PreisstufenAuskunftProzess") == 0) {
            String errorMessage = ProcessDataHandler.getErrorMsg();
            if (TextUtil.isFull(errorMessage)) {

                ErrorData errorData = new ErrorData.Builder()
                        .context(getActivity())
                        .processName(strKey)
                        .msg(errorMessage)
                        .msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse))
                        .clickListener(new DialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // Goes back only while still attached, since getActivity() is null
                                // after the fragment is detached.
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        })
                        .build();

                HtdDialog.Error.show(
                        errorData);

            } else {
                Logger.e("SelectErmittelnCarousel", "PSA done!");

                // A new list each time, holding the routes in response order.
                routes = new ArrayList<>();
                for (Route route : AuskunftResponseHandler.getRouten()) {
                    routes.add(route);

                }

                finalizeList();
            }
        }
    }

    @Override
    public void onHtdRegionChanged() {
        // 1. Setze das Ticket
        ObjTicket ticket = ObjServer.getTicket();
        // Completes the route kept by selectRegion once the region change is reported, then
        // continues as a direct confirm would.
        ticket.setTicketValuesAndBuy(pendingRoute.getProdParams(), pendingRoute.getPv(), pendingRoute.getVias(), 2);
        switch2Next(ParamSelector.getNextFragment(null, this));
    }

    /**
     * Rebuilds spinner labels and carousel pages from routes; with null or empty routes both
     * adapters get no items and the button, spinner and texts are not touched. Called from
     * onResume as well, so it needs the views from onCreateView.
     */
    public final void finalizeList() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item_aligned);
        adapter.setDropDownViewResource(R.layout.simple_spinner_item_two_lines);

        ArrayList<String> list = new ArrayList<>();

        if (routes != null && !routes.isEmpty()) {
            confirmButton.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);
            // Start and destination text come from the first route only.
            Point start = routes.get(0).getProdParams().getStart();
            Point ziel = routes.get(0).getProdParams().getZiel();
            String startPnt = start.getUniversalTyp();
            String zielPnt = ziel.getUniversalTyp();
            startText.setText(getString(R.string.von_nach_format, startPnt, zielPnt));
            // Via names are separated by '#'; each one is replaced by notify_und padded with
            // spaces, e.g. "A#B" becomes "A " + notify_und + " B".
            String und = " " + getString(R.string.notify_und) + " ";
            for (Route route : routes) {
                String uebersetztaVias = route.getVias();
                if (uebersetztaVias.contains("#")) {
                    uebersetztaVias = uebersetztaVias.replace("#", und);
                }
                // Label and image are added in the same loop, so spinner entry, page and route
                // share one index.
                adapter.add(getString(R.string.lbl_Ueber) + " " + uebersetztaVias);
                list.add(route.getViaImage());
            }

            detailsText.setText(R.string.select_region_hint);

            // The confirm listener is only attached when there are routes to choose from.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectRegion();
                }
            });
        }

        spinner.setAdapter(adapter);
        // A new RegionCarouselAdapter over the image list on each call; the indicator is rebound
        // so it follows the new pages.
        viewPager.setAdapter(new RegionCarouselAdapter(getChildFragmentManager(), list));
        pageIndicator.setViewPager(viewPager);

        // Header title comes from the first match in m_param[0].
        String strTitle = EjcTarifServer.getInstance(getActivity())
                .getTitle(EjcGlobal.getFirstMatch(ObjServer.getTicket().m_param[0]), 1);

        updateHeader(strTitle);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v("SelectErmittelnCarousel", "onResume");
        Bundle arguments = getArguments();
        if (arguments != null) {
            ObjTicketArguments ticketArguments = ObjTicketArguments
                    .fromBundle(arguments);
            // Restores only when the arguments carry a non-empty saved ticket.
            if (!TextUtil.isEmpty(ticketArguments.getCurrTicket())) {
                ObjServer.getTicket().fromSave(ticketArguments);
            }
        }
        // Rebuilds from the routes already held, if any, so the carousel returns after a pause.
        finalizeList();
    }

    public void selectRegion() {
        // The pager's current page picks the route, which holds because pages follow the order of
        // routes.
        Route route = routes.get(viewPager.getCurrentItem());
        boolean b = ObjServer.getTicket().setTicketValuesAndBuy(route.getProdParams(), route.getPv(), route.getVias(), 2);
        // On false the route is parked and ApplicationStateManager switches to orgId with the
        // route's pv, with this fragment as listener; on true the flow goes straight to the next
        // fragment.
        if (!b) {
            pendingRoute = route;
            ApplicationStateManager manager = new ApplicationStateManager(getActivity(), this);
            manager.switchToOrg(orgId, route.getPv());

        } else {
            switch2Next(ParamSelector.getNextFragment(null, this));
        }
    }

    /**
     * Static accessors used by the anonymous listeners in onCreateView; they read the fields at
     * call time.
     */
    public static ViewPager getViewPager(SelectErmittelnCarousel carousel) {
        return carousel.viewPager;
    }

	public static Spinner getSpinner(SelectErmittelnCarousel carousel) {
		return carousel.spinner;
	}
}
