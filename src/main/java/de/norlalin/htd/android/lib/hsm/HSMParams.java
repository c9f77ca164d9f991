/*
 * Station-monitor parameter screen that shows the chosen start stop, a date and time field, an
 * arrival and departure switch, a live toggle and a list of earlier requests. Shared state lives
 * in static AuskunftResponseHandler calls: start point, arrival flag, date and time, and live
 * flag. onResume reads that state into the views, and user actions write it back. onCreateView
 * only binds views; most listeners, the field texts and the history adapter are set in onResume,
 * which reloads the history from DBHandler each time. The start field leads to fragment 21, and
 * the search button and history taps lead to fragment 22.
 */
package de.norlalin.htd.android.lib.hsm;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.AuskunftAnfrage;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

/**
 * Stellt die Oberfläche für die Stationsmonitor-Parameter zur Verfügung. Diese
 * Oberfläche stellt ein Feld für den Haltestellennamen und ein Zeitfeld bereit.
 */
public class HSMParams extends FragmentBase implements
    View.OnClickListener, View.OnFocusChangeListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    DateCallback {

    /**
     * These views stay null until onCreateView runs; the static getters below let the anonymous
     * location callback reach two of them.
     */
    public TextView startEdit = null;
    public View timeButtons = null;
    public Button departButton = null;
    public Button arrivalButton = null;
    public TextView timeEdit = null;
    public ImageButton searchButton = null;
    public ListView historyList = null;
    public ToggleButton liveToggle = null;

    /**
     * Each row map holds "start" (text), "iconStart" (drawable id) and "anfrage" (the stored
     * request). The same list backs the adapter, so list positions index it directly.
     */
    public ArrayList<HashMap<String, Object>> historyData =
        new ArrayList<HashMap<String, Object>>();

    /**
     * Disables the button of the active mode and enables the other. Both buttons are made
     * non-clickable in onCreateView, so switching goes through the timeButtons click in onClick.
     */
    public final void updateArrivalButtons() {
        if (AuskunftResponseHandler.getIsArrival()) {
            this.arrivalButton.setEnabled(false);
            this.departButton.setEnabled(true);
        } else {
            this.arrivalButton.setEnabled(true);
            this.departButton.setEnabled(false);
        }
    }

    /**
     * Übernimmt den Startpunkt des Verlaufseintrags an der gegebenen Position;
     * beim aktuellen Ort wird zuvor die Position ermittelt.
     *
     * @param position
     * @param search   true to start the search once the start point is set
     */
    public final void selectStartFromHistory(final int position, final boolean search) {
        // position must be a valid row index; the cast relies on onResume having put an
        // AuskunftAnfrage under "anfrage".
        AuskunftAnfrage anf =
            (AuskunftAnfrage) this.historyData.get(position).get("anfrage");

        // Only the first point of the stored request is used as the start.
        final Point[] points = anf.getPoints();
        // A GPS entry whose text is the current-location label is located afresh. The start field
        // and search button are updated, and the search started, only when the callback runs.
        if (points[0].isGps()
            && (0 == points[0].getPointText().compareTo(getString(R.string.aktueller_Ort)))) {
            // Without an attached activity no location is requested and nothing changes.
            final FragmentActivity act = getActivity();
                               if (act != null) {
                                   final LocationHandler lh = (LocationHandler) act;
                                   lh.getCurrentLocation(new HtdLocationManager.LastLocationListener() {
                                       @Override
                                       public void onLastLocation(final Location loc) {
                                           if (loc == null) {
                                               HtdDialog.Error.showNoGps(getActivity());
                                               return;
                                           }
                                           // The fix is written into the history request's own
                                           // point object before that object becomes the start.
                                           points[0].setLocation(loc);
                                           AuskunftResponseHandler.setPointStart(points[0]);
                                           HSMParams.getStartEdit(HSMParams.this)
                                                    .setText(points[0].getPointText());
                                           HSMParams.getSearchButton(HSMParams.this).setEnabled(true);
                                           if (search) {
                                               switch2Next(AuskunftResponseHandler.getFragment(22, getArguments()));
                                           }
                                       }
                                   });
                               }


        } else {
            // Any other entry is applied at once, with no location lookup.
            AuskunftResponseHandler.setPointStart(points[0]);
            this.startEdit.setText(points[0].getPointText());
            this.searchButton.setEnabled(true);
            if (search) {
                switch2Next(AuskunftResponseHandler.getFragment(22, getArguments()));
            }
        }

    }

    /**
     * When checked, the time field can be neither edited nor focused and the live flag is set;
     * when unchecked, both are reversed. onResume also calls this to bring the field in line with
     * the stored flag.
     */
    public void actionToggleLiveAuskunft(ToggleButton toggleButton) {
        Logger.i(this.getClass().getName(), "actionToggleLiveAuskunft");
        if (toggleButton.isChecked()) {
            Logger.i(this.getClass().getName(), "actionToggleLiveAuskunft::isChecked(true)");
            timeEdit.setEnabled(false);
            timeEdit.setFocusable(false);
            AuskunftResponseHandler.setLiveRequest(true);
        } else {
            Logger.i(this.getClass().getName(), "actionToggleLiveAuskunft::isChecked(false)");
            timeEdit.setEnabled(true);
            timeEdit.setFocusable(true);
            AuskunftResponseHandler.setLiveRequest(false);
        }
    }

    @Override
    public void onClick(final View v) {
        // next stays null for the time buttons, the time field and the live toggle, so only the
        // start field and the search button change fragments.
        FragmentBase next = null;
        if (v == this.startEdit) {
            next = AuskunftResponseHandler.getFragment(21, getArguments());
        } else if (v == this.timeButtons) {
            // Only the first configuration is consulted; an empty array would throw here.
            final HSMConfig[] config = EjcTarifServer.getInstance(getActivity()).getHstMonConfigs();
            final boolean allowed = config[0].isChooseAnkunftAbfahrt();

            if (allowed) {
                AuskunftResponseHandler.setIsArrival(!AuskunftResponseHandler.getIsArrival());
                updateArrivalButtons();
            }
        } else if (v == this.timeEdit) {
            // Passes dialog type 4 when arrival is active and 3 otherwise; the chosen value comes
            // back through onDateResult.
            final int dialogType = AuskunftResponseHandler.getIsArrival() ? 4 : 3;
                               HtdDialog.Date.createDateTimePickerDialog(getActivity(), dialogType, this);

        } else if (v == this.searchButton) {
            next = AuskunftResponseHandler.getFragment(22, getArguments());
            // The target fragment is fetched first, then the current request is added to the
            // history before the switch.
            AuskunftResponseHandler.addToHSMHistory();
        } else if (v == this.liveToggle) {
            actionToggleLiveAuskunft(liveToggle);
        }

        if (next != null) {
            switch2Next(next);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
        final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass call runs for its side effects; its returned view is not used, because
        // this layout replaces it.
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.screen_hsm_params_with_toggle,
            container, false);
        this.startEdit = (TextView) view.findViewById(R.id.hsm_start_edittext);
        this.timeButtons = view.findViewById(R.id.screen_hsm_params_time_buttons);
        this.departButton = (Button) view.findViewById(R.id.screen_hsm_params_time_button_abfahrt);
        // Both mode buttons ignore taps, so only the surrounding timeButtons view reacts to
        // clicks.
        this.departButton.setClickable(false);
        this.arrivalButton = (Button) view.findViewById(R.id.screen_hsm_params_time_button_ankunft);
        this.arrivalButton.setClickable(false);
        this.timeEdit = (TextView) view.findViewById(R.id.hsm_time_edittext);
        this.searchButton = (ImageButton) view.findViewById(R.id.hsm_suche_button);

        liveToggle = (ToggleButton) view.findViewById(R.id.toggleLiveAuskunft);
        // Only the toggle gets its listener here; the other views get theirs in onResume.
        liveToggle.setOnClickListener(this);

        // Even when the toggle is hidden, onResume still sets its checked state from the stored
        // flag, so the time field follows that flag.
        if (AppMetaData.getInstance(getContext()).showHSMLiveBtn()) {
            liveToggle.setVisibility(View.VISIBLE);
        } else {
            liveToggle.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDateResult(final Calendar date) {
        AuskunftResponseHandler.setDateTime(date);
        this.timeEdit.setText(DateUtil.getGermanTextDateTime(date));
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Gaining focus on the start or time field acts like a click, so focusing by keyboard
        // opens the same fragment or picker.
        Logger.d("HSMParams", "onFocusChange: " + v.getId() + " / " + hasFocus);
        if ((v == this.startEdit) && hasFocus) {
            this.onClick(this.startEdit);
        } else if ((v == this.timeEdit) && hasFocus) {
            this.onClick(this.timeEdit);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1,
        final int position, final long id) {
        // A tap selects the entry and starts the search. A long press only selects.
        selectStartFromHistory(position, true);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1,
        final int position, final long id) {
        selectStartFromHistory(position, false);
        // Returns true to mark the long press as consumed.
        return true;
    }

    @Override
    public void onResume() {

        super.onResume();
        updateHeader(getString(R.string.menu_HSM));
        HSMConfig[] config = EjcTarifServer.getInstance(getActivity()).getHstMonConfigs();

        // Eingabefeld Startort
        Point p = AuskunftResponseHandler.getPointStart();
        // Any start type other than 3 or 4 is replaced by a new empty point of type 4 and stored.
        // For example, a stored type 1 point leaves the field showing the empty point's text.
        final int typ = p.getTyp();
        if ((typ != 3)
            && (typ != 4)) {
            p = new Point();
            p.setTyp(4);
            AuskunftResponseHandler.setPointStart(p);
        }
        this.startEdit.setText(p.getPointText());
        this.startEdit.setOnClickListener(this);
        this.startEdit.setOnFocusChangeListener(this);
        this.searchButton.setOnClickListener(this);
        // Search is enabled only when the handler reports a selected start.
        this.searchButton.setEnabled(AuskunftResponseHandler.isStartSelected());

        // The arrival and departure switch depends on the first configuration again; when hidden,
        // the stored arrival flag stays as it is.
        if (config[0].isChooseAnkunftAbfahrt()) {
            // Ankunft / Abfahrt Schalter
            this.timeButtons.setClickable(true);
            this.timeButtons.setOnClickListener(this);
            updateArrivalButtons();
        } else {
            this.timeButtons.setVisibility(View.GONE);

        }

        // Zeitfeld
        this.timeEdit.setOnClickListener(this);
        this.timeEdit.setOnFocusChangeListener(this);
        // Joins the date and time texts with a space, whereas onDateResult uses the single
        // combined formatter.
        String time =
            DateUtil.getGermanTextDate(AuskunftResponseHandler.getDateTime()) + " ";
        time += DateUtil.getGermanTextTime(AuskunftResponseHandler
            .getDateTime());
        this.timeEdit.setText(time);

        // The list is looked up and given its listeners here, and again after the adapter is
        // attached below.
        this.historyList = (ListView) findViewById(R.id.lv_ausk_history);
        this.historyList.setOnItemClickListener(this);
        this.historyList.setOnItemLongClickListener(this);

        // Load History
        final DBHandler db = DBHandler.getInstance(getActivity());
        // Loads the stored requests for the current KVP, passing 4 as the second argument.
        final Collection<AuskunftAnfrage> anfragen =
            db.loadAuskunftAnfragen(AuskunftResponseHandler.getKVP(),
                4);

        this.historyData = new ArrayList<HashMap<String, Object>>();
        for (AuskunftAnfrage act : anfragen) {
            HashMap<String, Object> anfHash = new HashMap<String, Object>();
            final Point[] pointList = act.getPoints();
            // An arrival request (true) gets the ic_an icon and any other request gets ic_ab.
            final boolean isDep = act.getIsArrival();
            // Requests without points are skipped, so row positions count only the added entries.
            if (pointList != null) {
                anfHash.put("iconStart", isDep ? R.drawable.ic_an : R.drawable.ic_ab);
                anfHash.put("start", pointList[0].getPointText());
                anfHash.put("anfrage", act);
                this.historyData.add(anfHash);
            }
        }

        // Maps "start" to txt_title and "iconStart" to img_user; "anfrage" is not shown and is
        // kept only for selection.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(),
            this.historyData, R.layout.menu_row,
            new String[] { "start", "iconStart" },
            new int[] { R.id.txt_title, R.id.img_user });

        this.historyList = (ListView) findViewById(R.id.lv_ausk_history);
        this.historyList.setAdapter(adapter);
        this.historyList.setOnItemClickListener(this);
        this.historyList.setOnItemLongClickListener(this);

        // Restores the toggle from the stored flag, then applies it so that the time field's
        // enabled state matches.
        if (AuskunftResponseHandler.isLiveRequest()) {
            liveToggle.setChecked(true);
        } else {
            liveToggle.setChecked(false);
        }
        actionToggleLiveAuskunft(liveToggle);
    }

    @Override
    public FragmentBase reset() {
        // Clears all handler state and returns this same fragment.
        AuskunftResponseHandler.resetAll();
        return this;
    }

    /**
     * Static accessors used by the location callback in selectStartFromHistory to reach the views
     * of this instance.
     */
    public static ImageButton getSearchButton(final HSMParams hsmParams) {
        return hsmParams.searchButton;
    }

    public static TextView getStartEdit(final HSMParams hsmParams) {
        return hsmParams.startEdit;
    }

    @Override
    public String getTAG() {
        return "HSMParams";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
