/*
 * Shows one connection from the shared trip-query results in AuskunftResponseHandler as a list of
 * leg rows and lets the user page through connections or go on to buy a ticket. onViewCreated
 * wires the views and calls onDataAvailable, which reports an error when there are no results and
 * otherwise runs updateList (builds teilstreckeContainers for the chosen layout) and then
 * updateViews (title, price, continue button, adapter). The earlier and later buttons shift the
 * selected index held by the handler. When the index leaves the result range, the fill methods
 * clamp it, set a new query time from the boundary connection and start a new request, whose
 * DownloadTask reports back through onDataAvailable. The continue button leads to the
 * passenger-count screen or the ticket purchase flow, possibly after an info dialog.
 */
package de.norlalin.htd.android.lib.vba;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.ConnectionInfoParams;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.ausk.Fahrzeug;
import de.norlalin.htd.android.lib.ausk.Teilstrecke;
import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.client.dao.Vehicle;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.dialog.model.error.ErrorData;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.ausknft.AusknftProzessRequest;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.network.DownloadTask;
import de.norlalin.htd.android.lib.network.DownloadThreadListener;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.sachsen.ui.PassengerCountFragment;
import de.norlalin.htd.android.lib.ui.view.branded.BrandedButton;
import de.norlalin.htd.android.lib.util.ConnectionUtils;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for download results, list row taps and button clicks, so each callback
 * reads and updates the same fields.
 */
public class VBAVerbindungFragment extends FragmentBase
        implements DownloadThreadListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows bound to the list adapter; updateViews hands this same list to a new adapter, so rows
     * changed here are what the list shows.
     */
    public ArrayList<VBATeilstreckeContainer> teilstreckeContainers = new ArrayList<>();
    public ListView listView = null;
    public BrandedButton continueButton = null;
    public TextView titleView;
    /**
     * Passed to both adapters; the value from the arguments set in newInstance wins, since
     * onViewCreated reads it after onCreate restores the saved copy.
     */
    public VBAConfig config = null;
    /**
     * Filled when a request starts and consumed in onDataAvailable, which sends it to tracking and
     * replaces it with an empty set.
     */
    public ConnectionInfoParams trackedParams;

    /**
     * Straight-line distance in metres between a leg's start and destination, which
     * Location.distanceBetween writes into element 0 of the array; callers treat 0 as "no distance
     * to show".
     */
    public final float calculateDistance(Teilstrecke teilstrecke) {
        float[] distance = {0};

        try {
            Location.distanceBetween(
                    teilstrecke.getStart().getLocation().getLatitude(),
                    teilstrecke.getStart().getLocation().getLongitude(),
                    teilstrecke.getZiel().getLocation().getLatitude(),
                    teilstrecke.getZiel().getLocation().getLongitude(),
                    distance);
        } catch (Exception e) {
            // Any failure while reading the coordinates yields 0, so the caller leaves the
            // distance out of its text instead of failing.
            distance[0] = 0;
        }
        return distance[0];
    }

    /**
     * Builds the compact layout with one row per leg, holding start and destination texts with
     * real and planned times, the vehicle text, icon, line, direction and info text.
     */
    public final void fillDefaultList() {
        // Replaces the list object instead of clearing it, so an adapter built earlier still holds
        // the old rows until updateViews sets a new adapter.
        teilstreckeContainers = new ArrayList<>();

        int selectedVerbindung = AuskunftResponseHandler.getSelectedVerbindung();
        int cntVerbindungen = AuskunftResponseHandler.getVerbindungen().size();

        // An index outside the results comes from the earlier or later buttons. Example with 3
        // connections: index -1 becomes 0 and the query time is taken from connection 0's earlier
        // value; index 3 becomes 2 and uses connection 2's later value. Either way a new request
        // is sent and no rows are built now.
        if ((selectedVerbindung < 0) || (selectedVerbindung >= cntVerbindungen)) {
            if (selectedVerbindung < 0) {
                selectedVerbindung = 0;
                AuskunftResponseHandler.setDateTime(
                        AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung).getFrueher());
            } else {
                selectedVerbindung = cntVerbindungen - 1;
                AuskunftResponseHandler.setDateTime(
                        AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung).getSpaeter());
            }

            // The clamped index is stored before the request, so updateViews, which runs right
            // after in onClick, reads a valid connection.
            AuskunftResponseHandler.setSelectedVerbindung(selectedVerbindung);
            startConnectionRequest();
        } else {
            VBATeilstreckeContainer tsc;
            Vehicle vehicle;
            double distance;
            Verbindung verbindung = AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung);

            for (Teilstrecke teilstrecke : verbindung.getTeilstrecken()) {
                vehicle = teilstrecke.getVehicle();

                tsc = new VBATeilstreckeContainer();
                tsc.teilstrecke = teilstrecke;
                tsc.startLocation = teilstrecke.getStart().getPointText();
                tsc.startTimeReal = DateUtil.getGermanTextTime(teilstrecke.getTimeStartReal());
                tsc.startDateReal = DateUtil.getGermanTextDate(teilstrecke.getTimeStartReal());
                tsc.startTimePlan = DateUtil.getGermanTextTime(teilstrecke.getTimeStartPlan());
                tsc.startDatePlan = DateUtil.getGermanTextDate(teilstrecke.getTimeStartPlan());

                tsc.destinationLocation = teilstrecke.getZiel().getPointText();
                tsc.destinationTimeReal = DateUtil.getGermanTextTime(teilstrecke.getTimeZielReal());
                tsc.destinationDateReal = DateUtil.getGermanTextDate(teilstrecke.getTimeZielReal());
                tsc.destinationTimePlan = DateUtil.getGermanTextTime(teilstrecke.getTimeZielPlan());
                tsc.destinationDatePlan = DateUtil.getGermanTextDate(teilstrecke.getTimeZielPlan());

                // Legs with type code -1 get a text built from duration and distance; all other
                // legs show only the vehicle's type text.
                if (vehicle.getTypeCode() == -1) {
                    if ((tsc.teilstrecke.getStart().getLocation() != null) && (tsc.teilstrecke.getZiel().getLocation() != null))
                        distance = calculateDistance(teilstrecke);
                    else
                        distance = 0;

                    if (vehicle instanceof Fahrzeug) {
                        // Example: a Fahrzeug with duration 5 and a distance of 350.8 gives the
                        // type text, then " (5 " plus the minutes label and ")", then " 350 m",
                        // because the distance is cut to an int.
                        tsc.type = vehicle.getTypeText() + " (" + ((Fahrzeug) vehicle).getDuration() + " " +
                                getString(R.string.relZeit_Minuten) + ")";
                    } else {
                        tsc.type = getString(R.string.ausk_Fussweg);
                    }

                    if (distance > 0) {
                        tsc.type += " " + (int) distance + " m";
                    }
                } else {
                    tsc.type = vehicle.getTypeText();
                }

                tsc.icon = vehicle.getIcon();
                tsc.route = vehicle.getLine();
                tsc.direction = vehicle.getDirection();
                tsc.info = teilstrecke.getInfoText();

                teilstreckeContainers.add(tsc);
            }


        }
    }

    /**
     * Builds the detailed layout. For each leg it emits a begin row (lineType 1), a vehicle row
     * (2), an info row (3) only when the leg has info text, one row per intermediate stop (15) and
     * an end row (4). It appends to teilstreckeContainers without clearing, relying on updateList
     * having cleared it first.
     */
    public final void fillExtendedList() {
        int selectedVerbindung = AuskunftResponseHandler.getSelectedVerbindung();
        int cntVerbindungen = AuskunftResponseHandler.getVerbindungen().size();

        if ((selectedVerbindung < 0) || (selectedVerbindung >= cntVerbindungen)) {
            if (selectedVerbindung < 0) {
                selectedVerbindung = 0;
                AuskunftResponseHandler.setDateTime(
                        AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung).getFrueher());
            } else {
                selectedVerbindung = cntVerbindungen - 1;
                AuskunftResponseHandler.setDateTime(
                        AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung).getSpaeter());
            }

            AuskunftResponseHandler.setSelectedVerbindung(selectedVerbindung);
            startConnectionRequest();
        } else {
            Verbindung verbindung = AuskunftResponseHandler.getVerbindungen().get(selectedVerbindung);
            List<VBATeilstreckeContainer> list = new ArrayList<>();

            for (Teilstrecke teilstrecke : verbindung.getTeilstrecken()) {
                Vehicle vehicle = teilstrecke.getVehicle();

                VBATeilstreckeContainer beginn = new VBATeilstreckeContainer();
                beginn.teilstrecke = teilstrecke;
                beginn.startLocation = teilstrecke.getStart().getPointText();
                beginn.startTimeReal = DateUtil.getGermanTextTime(teilstrecke.getTimeStartReal());
                beginn.startDateReal = DateUtil.getGermanTextDate(teilstrecke.getTimeStartReal());
                beginn.startTimePlan = DateUtil.getGermanTextTime(teilstrecke.getTimeStartPlan());
                beginn.startDatePlan = DateUtil.getGermanTextDate(teilstrecke.getTimeStartPlan());
                beginn.lineType = 1;
                list.add(beginn);

                VBATeilstreckeContainer info = new VBATeilstreckeContainer();
                info.teilstrecke = teilstrecke;
                info.route = vehicle.getLine();
                info.direction = vehicle.getDirection();
                info.typeCode = vehicle.getTypeCode();
                info.type = buildVehicleText(teilstrecke, vehicle);
                info.icon = vehicle.getIcon();
                info.lineType = 2;
                list.add(info);

                // The same variable is reused for the stop rows below; this first object is added
                // only when the leg has info text.
                VBATeilstreckeContainer zwToggle = new VBATeilstreckeContainer();
                if (TextUtil.isFull(teilstrecke.getInfoText())) {
                    zwToggle.teilstrecke = teilstrecke;
                    zwToggle.info = teilstrecke.getInfoText();
                    zwToggle.lineType = 3;
                    list.add(zwToggle);
                }

                for (Point halteInfo : teilstrecke.getZwischenhalte()) {
                    zwToggle = new VBATeilstreckeContainer();
                    zwToggle.teilstrecke = teilstrecke;
                    zwToggle.destinationLocation = halteInfo.getPointText();
                    zwToggle.lineType = 15;
                    // Stop times are filled only when the stop has a timestamp, so rows for stops
                    // without one keep those fields unset.
                    if (halteInfo.getTimeStampIst() != null) {
                        zwToggle.destinationTimeReal = DateUtil.getGermanTextTime(halteInfo.getTimeStampIst());
                        zwToggle.destinationDateReal = DateUtil.getGermanTextDate(halteInfo.getTimeStampIst());
                    }
                    if (halteInfo.getTimeStampSoll() != null) {
                        zwToggle.destinationTimePlan = DateUtil.getGermanTextTime(halteInfo.getTimeStampSoll());
                        zwToggle.destinationDatePlan = DateUtil.getGermanTextDate(halteInfo.getTimeStampSoll());
                    }
                    list.add(zwToggle);
                }

                VBATeilstreckeContainer ende = new VBATeilstreckeContainer();
                ende.teilstrecke = teilstrecke;
                ende.destinationLocation = teilstrecke.getZiel().getPointText();
                ende.destinationTimeReal = DateUtil.getGermanTextTime(teilstrecke.getTimeZielReal());
                ende.destinationDateReal = DateUtil.getGermanTextDate(teilstrecke.getTimeZielReal());
                ende.destinationTimePlan = DateUtil.getGermanTextTime(teilstrecke.getTimeZielPlan());
                ende.destinationDatePlan = DateUtil.getGermanTextDate(teilstrecke.getTimeZielPlan());
                ende.lineType = 4;
                list.add(ende);
            }

            // merge an end line with the following begin line
            for (int i = 0; i < list.size(); i++) {
                VBATeilstreckeContainer container = list.get(i);
                // Each leg's rows end with 4 and the next leg's rows start with 1, so every end
                // row except the last one absorbs the following begin row. Example with two legs A
                // and B: [1,2,4,1,2,4] becomes [1,2,5,2,4]. The 5 row holds A's arrival, B's
                // departure and teilstreckeNext = B, and i++ skips the absorbed begin row.
                if (container.lineType == 4 && (i + 1) < list.size()) {
                    VBATeilstreckeContainer container1 = list.get(i + 1);
                    if (container1.lineType == 1) {
                        container.lineType = 5;
                        container.startDateReal = container1.startDateReal;
                        container.startTimeReal = container1.startTimeReal;
                        container.startDatePlan = container1.startDatePlan;
                        container.startTimePlan = container1.startTimePlan;
                        container.startLocation = container1.startLocation;
                        container.teilstreckeNext = container1.teilstrecke;
                        teilstreckeContainers.add(container);
                        i++;
                    } else {
                        teilstreckeContainers.add(container);
                    }
                } else {
                    teilstreckeContainers.add(container);
                }
            }
        }
    }

    /**
     * Both branches depend on the same layout setting that updateViews uses to choose the adapter,
     * so rows and adapter always come from the same layout.
     */
    public final void updateList() {
        teilstreckeContainers.clear();

        if (EjcGlobal.useDefaultVbaLayout(getActivity())) {
            fillDefaultList();
        } else {
            fillExtendedList();
        }
    }

    /**
     * Builds the query from the handler's current options, keeps its tracking data (or an empty
     * set when it has none) and runs it in a DownloadTask that calls onDataAvailable on this
     * fragment.
     */
    public final void startConnectionRequest() {
        DownloadTask task = new DownloadTask(this, "generic.AuskunftProzess");

        AusknftProzessRequest request = AuskunftResponseHandler.composeVBARequest(
                AuskunftResponseHandler.composeVBARequestOptionen(getActivity()));
        trackedParams =
                request.getTrackedParams() == null ? new ConnectionInfoParams.Builder().build() : request.getTrackedParams();

        StringBuilder requestText = new StringBuilder(request.toString());

        // smSearch feature - enabled
        if (ProcessDataHandler.getFeatureConfig().isSachsenMobilEnabled() && EjcGlobal.smSearchEnabled()) {
            // When both search flags are on, the search flag and a passenger count of 1 are put
            // before the request text.
            requestText.insert(0, "<smSearch>true</smSearch><passengerCount>1</passengerCount>");
        }

        task.execute(requestText.toString(), null, null);
    }

    /**
     * Reads the selected connection directly; the index must be valid, which the fill methods
     * ensure by clamping before this runs. A new adapter is set on every call over the rows built
     * by updateList.
     */
    public final void updateViews() {
        Verbindung verbindung = AuskunftResponseHandler.getVerbindungen().get(
                AuskunftResponseHandler.getSelectedVerbindung());

        if (TextUtil.isFull(verbindung.getPpeParameters())) {
            // A connection with ppe parameters gets a green-tinted continue button.
            continueButton.setBrandedBackgroundTint(getResources().getColor(R.color.hintGreen));
        }

        // Anzeige Preis
        String text = verbindung.getTitle();

        if (TextUtil.isFull(verbindung.getDefaultPrice())) {
            text += " " + getString(R.string.msg_price_from, verbindung.getDefaultPrice());
        }

        //set to null if no fare can be bought (ppe/ndp)
        if (verbindung.getProduktParameter() == null && TextUtil.isEmpty(verbindung.getPpeParameters())) {
            // With neither product nor ppe parameters there is nothing to buy, so the click
            // listener is removed as well as the button being disabled.
            continueButton.setOnClickListener(null);
            titleView.setText(text);
            continueButton.setEnabled(false);
        } else {
            continueButton.setOnClickListener(this);
            titleView.setText(text);
            continueButton.setEnabled(true);
        }

        if (EjcGlobal.useDefaultVbaLayout(getActivity())) {
            listView.setAdapter(new VBAVerbindungListDefaultAdapter(getActivity(), teilstreckeContainers, config));
        } else {
            listView.setAdapter(new VBAVerbindungListExtendedAdapter(getActivity(), teilstreckeContainers, config));
        }

        listView.setOnItemClickListener(this);
    }

    /**
     * Returns -1 unless the current ticket's third string parameter is "HappyHourTicket" and a
     * tariff instance exists. In that case it returns the message id of the first screen item with
     * that title, or -1 if none has it.
     */
    public final int getHappyHourMessageId() {
        EjcTarifServer tarifObj = EjcTarifServer.getInstance();
        int messageId = -1;
        if ("HappyHourTicket".equals(ObjServer.getTicket().strParam[2]) && tarifObj != null) {
            final String happyHourLabel = "HappyHourTicket";

            for (Screen2ListItem item : tarifObj.getScreen2ListItems()) {
                if (happyHourLabel.equals(item.getTitle())) {
                    messageId = item.getMessageId();
                    break;
                }
            }
        }

        return messageId;
    }

    /**
     * Vehicle text for the detailed layout. It differs from the compact one by putting the
     * distance inside the brackets. Example: a Fahrzeug with duration 5 and a distance of 350.8
     * gives the type text, " (5 ", the minutes label, ", 350 m)".
     */
    public final String buildVehicleText(Teilstrecke teilstrecke, Vehicle vehicle) {
        double distance = 0;
        StringBuffer txt = new StringBuffer();

        if (vehicle.getTypeCode() == -1) {
            if ((teilstrecke.getStart().getLocation() != null) && (teilstrecke.getZiel().getLocation() != null)) {
                distance = calculateDistance(teilstrecke);
            } else {
                distance = 0;
            }

            txt.append(vehicle.getTypeText());

            if (vehicle instanceof Fahrzeug) {
                txt.append(" (");
                txt.append(((Fahrzeug) vehicle).getDuration());
                txt.append(" ");
                txt.append(getString(R.string.relZeit_Minuten));
            }

            if (distance > 0) {
                txt.append(", ");
                txt.append((int) distance);
                txt.append(" m");
            }

            txt.append(")");
        } else {
            txt.append(vehicle.getTypeText());
        }

        return txt.toString();
    }

    /**
     * Static entry point that the anonymous dialog listeners in onClick use to continue the
     * purchase.
     */
    public static void proceedToBuyFrom(final VBAVerbindungFragment frag) {
        frag.proceedToBuy();
    }

    /**
     * Connections with ppe parameters go to the passenger-count screen. Others go to the ticket
     * flow, which needs the host activity to implement NavigationHandler and reads ticket
     * arguments from this fragment's arguments.
     */
    public final void proceedToBuy() {
        Verbindung verbindung = AuskunftResponseHandler.getVerbindungen().get(
                AuskunftResponseHandler.getSelectedVerbindung());

        if (TextUtil.isFull(verbindung.getPpeParameters())) {
            switch2Next(PassengerCountFragment.Companion.newInstance(verbindung));
        } else {
            AuskunftResponseHandler.goAndBuyTicket((NavigationHandler) getActivity(), false, ObjTicketArguments.fromBundle(getArguments()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_ziel) {
            switch2Next(AuskunftResponseHandler.getFragment(10, getArguments()));
        } else if (view.getId() == R.id.continue_btn) {
            // The purchase info dialog appears only outside the VRR KVP variant, when the tariff
            // server provides warn text and the user has not switched it off under the key
            // "DO_NOT_SHOW_VBA_SOFORT". The purchase then goes on only after a positive click.
            final String warnBuyFromInfo = EjcTarifServer.getInstance(getActivity())
                    .getWarnBuyFromInfo();

            boolean shouldNotShowVbaSofort = EjcGlobal.shouldNotShowThisInfo("DO_NOT_SHOW_VBA_SOFORT");
            if (!KvpUtils.isVrrKvp() && !TextUtil.isEmpty(warnBuyFromInfo) && !shouldNotShowVbaSofort) {
                final int messageId = this.getHappyHourMessageId();
                // Without a happy-hour message the warn text is shown with
                // "DO_NOT_SHOW_VBA_SOFORT" as its opt-out key. Otherwise the happy-hour message is
                // shown under the key "msg" plus its id.
                if (messageId == -1) {
                    HtdDialog.InfoWithMessageId.show(
                            getActivity(),
                            EjcTarifServer.getMessageById(messageId),
                            warnBuyFromInfo,
                            "DO_NOT_SHOW_VBA_SOFORT", 0, new DialogClickListener() {

                                @Override
                                public void onPositiveClick() {
                                    proceedToBuyFrom(VBAVerbindungFragment.this);
                                }
                            },
                            true);
                } else {
                    HtdDialog.InfoWithMessageId.show(
                            getActivity(),
                            getString(R.string.title_Informations),
                            EjcTarifServer.getMessageById(messageId),
                            "msg" + messageId, new DialogClickListener() {

                                @Override
                                public void onPositiveClick() {
                                    proceedToBuyFrom(VBAVerbindungFragment.this);
                                }
                            });
                }

            } else {
                proceedToBuy();
            }
        } else if (view.getId() == R.id.btn_frueher) {
            // May step to -1 or past the last connection; the fill methods called next handle that
            // by clamping and loading a new result page.
            AuskunftResponseHandler.setSelectedVerbindung(AuskunftResponseHandler.getSelectedVerbindung() - 1);
            updateList();
            updateViews();
        } else if (view.getId() == R.id.btn_spaeter) {
            AuskunftResponseHandler.setSelectedVerbindung(AuskunftResponseHandler.getSelectedVerbindung() + 1);
            updateList();
            updateViews();
        }
    }

    /**
     * Restores config from saved state; onViewCreated later sets it again from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            config = (VBAConfig) savedInstanceState.getSerializable("keyVbaConfig");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain every id that onViewCreated and onClick look up.
        return inflater.inflate(R.layout.screen_vba_verbindung, container, false);
    }

    /**
     * Drops the current rows; the adapter keeps its old list until updateViews sets a new one.
     */
    @Override
    public FragmentBase reset() {
        teilstreckeContainers = new ArrayList<>();
        return this;
    }

    /**
     * Called both by the download task and directly from onViewCreated. With no connections it
     * shows the handler's error, or a "no results" text when there is none, and keeps the current
     * rows. Tracking runs in both cases, and the parameters are reset so a later call does not
     * send them again.
     */
    @Override
    public void onDataAvailable(String process) {
        if (AuskunftResponseHandler.getVerbindungen().size() == 0) {
            HtdDialog.Error.show(new ErrorData.Builder().context(getActivity()).processName(process)
                    .msg(AuskunftResponseHandler.getError())
                    .msgIfNoErrAvailable(getString(R.string.err_keine_Ergebnisse)).build());
        } else {
            updateList();
            updateViews();
        }

        BaseTracker.trackViewSearchResults(process, ProcessDataHandler.getErrorMsg(), trackedParams);
        trackedParams = new ConnectionInfoParams.Builder().build();
    }

    /**
     * Looks up the tapped row in whichever adapter is set. Rows with info text open a dialog.
     * Otherwise, legs with type code -1 open a maps link for the leg when both ends have locations
     * and the network is up, and vehicle rows toggle whether the leg's intermediate stops are
     * shown.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VBATeilstreckeContainer tsc = null;

        ListAdapter adapter = listView.getAdapter();

        if (adapter instanceof VBAVerbindungListDefaultAdapter) {
            VBAVerbindungListDefaultAdapter defAdapter = (VBAVerbindungListDefaultAdapter) adapter;
            tsc = defAdapter.getItem(position);
        } else if (adapter instanceof VBAVerbindungListExtendedAdapter) {
            VBAVerbindungListExtendedAdapter extAdapter = (VBAVerbindungListExtendedAdapter) adapter;
            tsc = extAdapter.getItem(position);
        }

        if ((tsc.info != null) && (tsc.info.length() != 0)) {
            HtdDialog.Info.showWithPositiveOnly(getActivity(), tsc.info, null);
        } else {
            // Anzeige Zielort an einem Punkt auf Google Maps Karte
            if (tsc.teilstrecke.getVehicle().getTypeCode() == -1) {
                if ((tsc.teilstrecke.getStart().getLocation() != null) &&
                        (tsc.teilstrecke.getZiel().getLocation() != null)) {
                    if (ConnectionUtils.isNetworkAvailable(getContext())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(Api.Google.getMapsUrl(tsc.teilstrecke)));
                        startActivity(intent);
                    } else {
                        HtdDialog.Error.showNoInternetConnection(getActivity());
                    }
                }
            } else if (tsc.lineType == 2) {
                // lineType 2 is set only by fillExtendedList, so the adapter here is the extended
                // one, and notifying it redraws the rows with the toggled flag.
                tsc.teilstrecke.showZwischenhalte(!tsc.teilstrecke.isShowZwischenhalte());
                ((VBAVerbindungListExtendedAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the same key that newInstance uses for the arguments.
        outState.putSerializable("keyVbaConfig", config);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the arguments unconditionally, so the fragment needs to be created through
        // newInstance or given a bundle with this key.
        config = (VBAConfig) getArguments().getSerializable("keyVbaConfig");
        updateHeader(getString(R.string.menu_VBA));

        // Start and destination come from the handler's shared state and must be set before this
        // screen opens.
        final Point start = AuskunftResponseHandler.getPointStart();
        final Point ziel = AuskunftResponseHandler.getPointZiel();

        TextView tv_start = (TextView) view.findViewById(R.id.tv_Start);
        TextView tv_ziel = (TextView) view.findViewById(R.id.tv_Ziel);

        tv_start.setText(start.getPointText());
        tv_ziel.setText(ziel.getPointText());

        view.findViewById(R.id.start_ziel).setOnClickListener(this);

        view.findViewById(R.id.btn_frueher).setOnClickListener(this);
        view.findViewById(R.id.btn_spaeter).setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.lv_verbindungen);
        continueButton = (BrandedButton) view.findViewById(R.id.continue_btn);
        titleView = (TextView) view.findViewById(R.id.text2);

        // Runs last because it ends in updateViews, which needs listView, continueButton and
        // titleView assigned above; it renders the results the handler already holds without a new
        // request.
        onDataAvailable("generic.AuskunftProzess");
    }

    @Override
    public String getTAG() {
        return "VBAVerbindung";
    }

    /**
     * Puts the config under "keyVbaConfig", the key that onViewCreated reads back from the
     * arguments.
     */
    public static VBAVerbindungFragment newInstance(VBAConfig vbaConfig) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("keyVbaConfig", vbaConfig);

        VBAVerbindungFragment result = new VBAVerbindungFragment();
        result.setArguments(bundle);
        return result;
    }
}
