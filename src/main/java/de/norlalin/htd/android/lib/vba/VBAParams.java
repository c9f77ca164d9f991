/*
 * Screen for entering a journey search: start, destination, date and time, and whether that time
 * is a departure or an arrival, plus a list of earlier searches. The search state is read and
 * written through static calls on AuskunftResponseHandler. onCreateView binds the widgets and
 * listeners. onResume fills them from that state and reloads the history from DBHandler. Clicks
 * and focus gains both run through onClick, which may pick a next fragment for switch2Next.
 * History rows carry their stored request under "anfrage", and tapping or long-pressing a row
 * copies its points back into the handler and the fields.
 */
package de.norlalin.htd.android.lib.vba;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.callback.DateCallback;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.AuskunftAnfrage;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.ui.view.listpopup.ListPopupClickListener;
import de.norlalin.htd.android.lib.ui.view.listpopup.PopupItem;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Eingabe der Fahrtdaten zum Suchen nach einer Fahrt .
 */
public class VBAParams
        extends FragmentBase
        implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DateCallback {

    /**
     * The view fields are assigned in onCreateView and stay null before it, so every method that
     * touches them needs the view to exist first.
     */
    public TextView startEdit = null;
    public TextView destinationEdit = null;
    public ImageButton searchButton = null;
    public TextView timeEdit = null;
    public ImageButton shuffleButton = null;
    public ListView historyList = null;
    public View timeButtons = null;
    public Button departureButton = null;
    public Button arrivalButton = null;
    /**
     * hasSmSearchEnabled reads these two together: the container's visibility and the toggle's
     * checked state.
     */
    public SwitchCompat smSearchToggle;
    public View smFeatureContainer;

    /**
     * There is one map per stored request. The keys "start", "iconStart", "ziel" and "iconZiel"
     * feed the adapter, and "anfrage" holds the AuskunftAnfrage itself. List index equals row
     * position, which searchWithCurrentLocation and deleteHistoryEntry rely on, so the list must
     * be rebuilt whenever the database changes.
     */
    public ArrayList<HashMap<String, Object>> historyItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the row last long-pressed, because the popup callback receives only item text and
     * handleMenuCommand needs this to find the entry.
     */
    public int selectedPosition;

    @Override
    public String getTAG() {
        return VBAParams.class.getSimpleName();
    }

    @Override
    public FragmentBase reset() {
        // Clears all search state held by AuskunftResponseHandler and returns this so calls can be
        // chained.
        AuskunftResponseHandler.resetAll();
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu_cfg, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass gets the item first. Only an item it did not consume and that is the
        // app-config entry is handled here, and that item counts as handled even when no
        // navigation handler exists.
        boolean result = super.onOptionsItemSelected(item);
        if (!result && (item.getItemId() == R.id.menu_item_AppConfig)) {
            result = true;
            NavigationHandler handler = getNavigationHandler();
            if (handler != null) {
                handler.selectFunction(R.string.title_app_cfg);
            }
        }
        return result;
    }

    /**
     * Liest alle Werte in die Oberfläche
     */
    @Override
    public void onResume() {
        super.onResume();

        // Titelzeile setzen!
        updateHeader(getString(R.string.menu_VBA));

        // Re-read on every resume, so points chosen in the start or destination fragments show up
        // after returning here.
        Point start = AuskunftResponseHandler.getPointStart();
        Point ziel = AuskunftResponseHandler.getPointZiel();

        startEdit.setText(start.getPointText());
        destinationEdit.setText(ziel.getPointText());
        // Search is enabled only when both start and destination are selected.
        searchButton.setEnabled(
                AuskunftResponseHandler.isStartSelected() && AuskunftResponseHandler.isZielSelected());

        // The displayed text is the German date, a space, then the German time, both taken from
        // the same stored date-time.
        String timeText = DateUtil.getGermanTextDate(AuskunftResponseHandler
                .getDateTime());
        timeText += " ";
        timeText += DateUtil.getGermanTextTime(AuskunftResponseHandler
                .getDateTime());
        timeEdit.setText(timeText);
        // The history is reloaded from the database on every resume.
        finalizeList();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Logger.d(VBAParams.class.getSimpleName(), "onFocusChange: " + view.getId()
                + " / " + hasFocus);
        // Gaining focus acts like a click on the same field. The search button also has this
        // listener but matches no branch, so its focus changes do nothing.
        if (view == startEdit && hasFocus) {
            onClick(startEdit);
        } else if (view == destinationEdit && hasFocus) {
            onClick(destinationEdit);
        } else if (view == timeEdit && hasFocus) {
            onClick(timeEdit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.screen_vba_params_with_toggle, container, false);

        startEdit = (TextView) root.findViewById(R.id.vba_start_edittext);
        destinationEdit = (TextView) root.findViewById(
                R.id.vba_destination_edittext);
        timeButtons = root.findViewById(R.id.screen_vba_params_time_buttons);

        // The two mode buttons take no clicks themselves. Taps land on the timeButtons container,
        // and their enabled state only shows the current mode, as set by updateTimeButtons.
        departureButton = (Button) root.findViewById(R.id.screen_vba_params_time_button_abfahrt);
        departureButton.setClickable(false);
        arrivalButton = (Button) root.findViewById(R.id.screen_vba_params_time_button_ankunft);
        arrivalButton.setClickable(false);

        timeEdit = (TextView) root.findViewById(R.id.vba_time_edittext);
        searchButton = (ImageButton) root.findViewById(R.id.vba_suche_button);
        shuffleButton = (ImageButton) root.findViewById(R.id.vba_shuffle);
        historyList = (ListView) root.findViewById(R.id.lv_ausk_history);


        // The toggle starts from the saved setting, while the container shows only if the feature
        // config enables it. hasSmSearchEnabled needs both to be on.
        boolean smSearch = EjcGlobal.smSearchEnabled();
        smFeatureContainer = root.findViewById(R.id.container_sm_feature);
        smFeatureContainer.setVisibility(
                ProcessDataHandler.getFeatureConfig().isSachsenMobilEnabled() ? View.VISIBLE : View.GONE);
        smSearchToggle = (SwitchCompat) root.findViewById(R.id.toggle_sm_search);
        smSearchToggle.setChecked(smSearch);
        smSearchToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching mode clears both points and both fields before saving the new setting.
                // Switching it on also shows a hint dialog.
                resetPoints();
                EjcGlobal.saveSmSearchEnabled(isChecked);

                if (isChecked) {
                    HtdDialog.Info.showWithPositiveOnly(getContext(), getString(R.string.msg_hint_sm_toggle), null);
                }
            }
        });

        root.findViewById(R.id.image_sm_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtdDialog.Info.Sachsen.showSMInfo(getContext());
            }
        });

        startEdit.setOnClickListener(this);
        startEdit.setOnFocusChangeListener(this);
        destinationEdit.setOnClickListener(this);
        destinationEdit.setOnFocusChangeListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setOnFocusChangeListener(this);
        timeButtons.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        timeEdit.setOnFocusChangeListener(this);

        historyList.setOnItemClickListener(this);
        historyList.setOnItemLongClickListener(this);

        // Sets the mode buttons before the first display, since onResume does not call this.
        updateTimeButtons();
        return root;
    }

    @Override
    public void onClick(View v) {
        // Only the start, destination and a successful search branch set this. The other branches
        // update the screen in place.
        FragmentBase nextFragment = null;

        if (v == startEdit) {
            // Copying the arguments keeps the added SM_SEARCH flag out of this fragment's own
            // bundle.
            Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
            if (hasSmSearchEnabled()) {
                args.putBoolean("SM_SEARCH", true);
            }
            // The number passed chooses which fragment AuskunftResponseHandler builds. The
            // destination branch passes 12 and the search branch 14.
            nextFragment = AuskunftResponseHandler.getFragment(11, args);
        } else if (v == destinationEdit) {
            Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
            if (hasSmSearchEnabled()) {
                args.putBoolean("SM_SEARCH", true);
            }
            nextFragment = AuskunftResponseHandler.getFragment(12, args);
        } else if (v == timeButtons) {
            // Flips the stored arrival flag, then refreshes the buttons to match.
            AuskunftResponseHandler.setIsArrival(!AuskunftResponseHandler
                    .getIsArrival());
            updateTimeButtons();
        } else if (v == shuffleButton) {
            AuskunftResponseHandler.switchStartZiel();
            startEdit.setText(AuskunftResponseHandler.getPointStart().getPointText());
            destinationEdit.setText(AuskunftResponseHandler.getPointZiel().getPointText());
        } else if (v == timeEdit) {
            // Asks for dialog type 4 in arrival mode and 3 otherwise. The picked value comes back
            // through onDateResult, because this fragment is the callback.
            int dialogType = (AuskunftResponseHandler.getIsArrival() ? 4 : 3);
            HtdDialog.Date.createDateTimePickerDialog(
                    getActivity(), dialogType, this);
        } else if (v == searchButton) {
            // The check is repeated here, so a tap while either point is missing does nothing.
            if (AuskunftResponseHandler.isStartSelected()
                    && AuskunftResponseHandler.isZielSelected()) {
                // Old connections are removed before the result fragment is built, and the request
                // is added to the history after.
                AuskunftResponseHandler.removeVerbindungen();
                Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
                if (hasSmSearchEnabled()) {
                    // The passenger count of 1 is added only in SM mode.
                    args.putInt("smPassengerCount", 1);
                }
                nextFragment = AuskunftResponseHandler.getFragment(14, args);
                AuskunftResponseHandler.addToVBAHistory();
            }
        }
        if (nextFragment != null) {
            switch2Next(nextFragment);
        }
    }

    public final boolean hasSmSearchEnabled() {
        // Both conditions are required, so a checked toggle inside a hidden container counts as
        // off.
        return smFeatureContainer.getVisibility() == View.VISIBLE && smSearchToggle.isChecked();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Applies the row's points, then opens the result fragment only if search is still
        // enabled. For example, when a current-location point gets no fix,
        // searchWithCurrentLocation disables the button and this callback returns without
        // navigating.
        searchWithCurrentLocation(position, new HtdLocationManager.LastLocationListener() {
            @Override
            public void onLastLocation(Location location) {
                if (!searchButton.isEnabled()) {
                    return;
                }
                AuskunftResponseHandler.removeVerbindungen();
                switch2Next(AuskunftResponseHandler.getFragment(14, getArguments()));
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        selectedPosition = position;
        HtdDialog.MenuContext.show(getActivity(), createPopupItems(), new ListPopupClickListener() {
            @Override
            public void onItemClick(String s, String s2) {
                // Only the second string is checked against the command texts.
                VBAParams.this.handleMenuCommand(s2);
            }
        });
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    public final void finalizeList() {
        // Loads the stored requests for the current KVP value, passing 2 as the second argument.
        Collection<AuskunftAnfrage> items = DBHandler.getInstance(getActivity()).loadAuskunftAnfragen(
                AuskunftResponseHandler.getKVP(),
                2);

        historyItems = new ArrayList<HashMap<String, Object>>();
        for (AuskunftAnfrage item : items) {
            HashMap<String, Object> itemData = new HashMap<String, Object>();
            Point[] points = item.getPoints();
            // Entries without a points array are skipped. An entry whose start or destination
            // point is null is still listed, but without that side's keys.
            if (points != null) {
                if (points[0] != null) {
                    itemData.put("iconStart", points[0].getIcon());
                    itemData.put("start", points[0].getPointText());
                }
                if (points[1] != null) {
                    itemData.put("iconZiel", points[1].getIcon());
                    itemData.put("ziel", points[1].getPointText());
                }

                itemData.put("anfrage", item);
                historyItems.add(itemData);
            }
        }

        // The key and id arrays pair up by position: start with textStart, iconStart with
        // imageStart, ziel with textZiel, and iconZiel with imageZiel.
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), historyItems,
                R.layout.vba_history_listitem, new String[]{"start", "iconStart",
                "ziel", "iconZiel"}, new int[]{R.id.textStart,
                R.id.imageStart, R.id.textZiel, R.id.imageZiel});
        historyList.setAdapter(adapter);
    }

    public final void updateTimeButtons() {
        // The button for the active mode is the disabled one. In arrival mode, for example,
        // arrival is disabled and departure is enabled.
        if (AuskunftResponseHandler.getIsArrival()) {
            arrivalButton.setEnabled(false);
            departureButton.setEnabled(true);
        } else {
            arrivalButton.setEnabled(true);
            departureButton.setEnabled(false);
        }
    }

    public final void applyValidFromDate(Calendar calendar) {
        // Rebuilds the arguments through ObjTicketArguments with the valid-from date set to the
        // calendar's epoch milliseconds, then replaces this fragment's bundle.
        setArguments(ObjTicketArguments.toBundle(ObjTicketArguments.fromBundleToBuilder(getArguments())
                .validFromDate(calendar.getTimeInMillis()).build(), getArguments()));
    }

    /**
     * A null start or destination leaves that side's stored point and field unchanged. Search is
     * enabled afterwards even when one side was null.
     */
    public final void applyPoints(Activity activity, Point[] points) {
        Point start = points[0];
        if (start != null) {
            AuskunftResponseHandler.setPointStart(start);
            startEdit.setText(start.getPointText());
            startEdit.setCompoundDrawablesWithIntrinsicBounds(start.getIcon(),
                    0, 0, 0);
        }
        Point ziel = points[1];
        if (ziel != null) {
            AuskunftResponseHandler.setPointZiel(ziel);
            destinationEdit.setText(ziel.getPointText());
            destinationEdit.setCompoundDrawablesWithIntrinsicBounds(ziel.getIcon(),
                    0, 0, 0);
        }
        // The single-field input flag always comes from the first VBA config in the array.
        AuskunftResponseHandler.setIsEinfeld(EjcTarifServer.getInstance(activity).getVbaConfigs()[0].isEinfeldEingabe());
        searchButton.setEnabled(true);
    }

    public final void handleMenuCommand(String itemValue) {
        // Matches against the same localized strings that createPopupItems shows, so both must use
        // the same resources.
        if (getString(R.string.polish_command_select).equals(itemValue)) {
            searchFromHistory(selectedPosition);
        } else if (getString(R.string.polish_command_delete).equals(itemValue)) {
            deleteHistoryEntry(selectedPosition);
            // The list is rebuilt after deleting so that row positions match the database again.
            finalizeList();
        }
    }

    public final void searchFromHistory(int pos) {
        // With no callback, this only fills the start and destination from the entry. No result
        // fragment is opened here.
        searchWithCurrentLocation(pos, null);
    }

    /**
     * Copies the entry's points into the search state. If either point is the current-location
     * marker and an activity is attached, it first waits asynchronously for a location fix. The
     * callback, when given, runs after either path, receiving the fix or null.
     */
    public final void searchWithCurrentLocation(int index, final HtdLocationManager.LastLocationListener callback) {
        AuskunftAnfrage start = (AuskunftAnfrage) historyItems.get(index).get(
                "anfrage");
        final Point points[] = start.getPoints();
        final FragmentActivity activity = getActivity();
        if (activity != null && (isCurrentLocationPoint(points[0])
                || isCurrentLocationPoint(points[1]))) {
            // Assumes the hosting activity implements LocationHandler. Otherwise the cast throws.
            final LocationHandler aH = (LocationHandler) activity;

            aH.getCurrentLocation(new HtdLocationManager.LastLocationListener() {
                public void onLastLocation(Location location) {
                    // Without a fix the points are not applied and search is disabled, but the
                    // callback still runs so it can see the disabled button.
                    if (location == null) {
                        HtdDialog.Info.show(getActivity(), getString(R.string.err_no_loc));
                        searchButton.setEnabled(false);
                    } else {
                        // Only marker points get the new location. An ordinary point in the same
                        // entry keeps its stored position.
                        if (isCurrentLocationPoint(points[0])) {
                            points[0].setLocation(location);
                        }
                        if (isCurrentLocationPoint(points[1])) {
                            points[1].setLocation(location);
                        }
                        applyPoints(activity, points);
                    }
                    if (callback != null) {
                        callback.onLastLocation(location);
                    }
                }
            });
        } else {
            // With no marker points, no location is requested and the callback receives null.
            applyPoints(activity, points);
            if (callback != null) {
                callback.onLastLocation(null);
            }
        }
    }

    /**
     * The order is select then delete. handleMenuCommand matches on the text, not on the position.
     */
    public final List<PopupItem> createPopupItems() {
        List<PopupItem> items = new ArrayList<>();
        items.add(new PopupItem(getString(R.string.polish_command_select)));
        items.add(new PopupItem(getString(R.string.polish_command_delete)));
        return items;
    }

    public final void deleteHistoryEntry(int pos) {
        AuskunftAnfrage anfrage = (AuskunftAnfrage) historyItems.get(pos).get(
                "anfrage");
        // Removes the entry only from the database. The caller must rebuild historyItems, as
        // handleMenuCommand does through finalizeList.
        DBHandler.getInstance(getActivity()).deleteAuskunftAnfrage(anfrage);
    }

    /**
     * Clears both fields and both stored points. The date-time and the arrival flag are kept.
     */
    public final void resetPoints() {
        startEdit.setText("");
        destinationEdit.setText("");
        AuskunftResponseHandler.resetStart();
        AuskunftResponseHandler.resetZiel();
    }

    public final boolean isCurrentLocationPoint(Point point) {
        // A point counts as the current location only when it is non-null, flagged as GPS, and its
        // text equals the localized current-location string exactly.
        return point != null && point.isGps()
                && point.getPointText().compareTo(
                getString(R.string.aktueller_Ort)) == 0;
    }

    @Override
    public void onDateResult(Calendar calendar) {
        // Called by the date-time picker opened in onClick. The value is stored in the handler,
        // shown in the field, and written into the arguments as the valid-from date, so later
        // fragments that copy the arguments receive it.
        AuskunftResponseHandler.setDateTime(calendar);
        timeEdit.setText(DateUtil.getGermanTextDateTime(calendar));
        applyValidFromDate(calendar);
    }
}
