/*
 * Robolectric tests that drive the app's journey-information features end to end and check both
 * what the screens show and which process names `app.portal` received. Each test opens an `AppRun`
 * in try-with-resources and calls `startInRegion`, directly or through `openInfoMenu`. It then
 * moves between screens with the helpers below and waits for the next fragment after every step.
 * All helpers act on the activity in the `htd` field and on the fragment that `shown()` reads from
 * it, so they need `startInRegion` to have run first. `setUp` clears two static singletons before
 * each test.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import de.norlalin.htd.android.lib.AppConfigFragment;
import de.norlalin.htd.android.lib.AuskunftMainFragment;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.HilfeFragment;
import de.norlalin.htd.android.lib.LinienPlanListFragment;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.MainMenuItemClickListener;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.ServiceOverviewFragment;
import de.norlalin.htd.android.lib.StoerungsMeldungenFragment;
import de.norlalin.htd.android.lib.StoerungsMeldungenWebViewFragment;
import de.norlalin.htd.android.lib.WebViewFragment;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.hsm.HSMParams;
import de.norlalin.htd.android.lib.hsm.HSMResult;
import de.norlalin.htd.android.lib.psa.PSAOverview;
import de.norlalin.htd.android.lib.psa.PSAParams;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.vba.VBAOverview;
import de.norlalin.htd.android.lib.vba.VBAParams;
import de.norlalin.htd.android.lib.vba.VBAVerbindungFragment;

/**
 * Journey information from the app's start through the data-portal stand-in's own network (Kreisverkehr
 * Hohenmoor): the info menu, route search, departure monitor, price-level info,
 * disruption notices, line maps, route-search settings, help, service overview and
 * their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    /**
     * Set by `startInRegion` and replaced after a recreate; every helper reads the current screen
     * through this activity, so a stale reference would query a fragment manager that no longer
     * shows anything.
     */
    private HTDActivity htd;

    /**
     * Runs before each test, so each test's app rebuilds these statics against its own application
     * rather than reusing one from a test that ran earlier in the same JVM.
     */
    @Before
    public void setUp() {
        // singletons that keep the context of an earlier test
        DBHandler.instance = null;
        ObjServer.appContext = null;
    }

    /** Starts the app, chooses the first region offered (Hohenmoor) and opens the journey-info menu. */
    private AuskunftMainFragment openInfoMenu(AppRun app) {
        // Region choice comes first: the info menu is reached through `selectFunction` only after
        // the region's tariff is in place.
        startInRegion(app);
        htd.selectFunction(R.id.btn_Auskunft);
        AppRun.waitFor(() -> shown() instanceof AuskunftMainFragment, 10_000);
        return (AuskunftMainFragment) shown();
    }

    /** Starts the app and chooses the first region offered (Hohenmoor). */
    private void startInRegion(AppRun app) {
        // When no region chooser is shown, the list step is skipped; either way the check at the
        // end must pass.
        htd = app.start();
        if (shown() instanceof RegionswahlFragment) {
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            // The row is clicked only once the adapter has rows, because `getChildAt(0)` and
            // `getItemIdAtPosition(0)` need a loaded first item.
            AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            // the region's tariff is loaded when the main menu comes
            AppRun.waitFor(() -> shown() instanceof MainMenuFragment, 30_000);
        }
        // The stored active value 7001 is the same number that names the region's folder in the
        // line-map test and its path segment in the help test.
        assertEquals(7001, EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1));
    }

    /** A row of the drawer / main menu with this action, clicked. */
    private void menu(int action) {
        // A one-row list with only the keys `title` and `action` is enough for the listener here;
        // position 0 picks that row, so the drawer's own views are never touched.
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", "menu " + action);
        item.put("action", action);
        new MainMenuItemClickListener(htd, new ArrayList<>(List.of(item)), null, null).onItemClick(null, null, 0, 0);
        // A short idle lets the fragment switch run, so callers can assert on `shown()` right away
        // without a wait.
        AppRun.idle(300);
    }

    /**
     * May return null before any fragment is attached; every `instanceof` check in the waits
     * treats that as "not yet".
     */
    private Fragment shown() {
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    /**
     * Each row's texts are read from a fresh view built by the adapter, so matching works even for
     * rows not laid out on screen; the title only needs to be one of a row's texts.
     */
    private <T extends Fragment> T clickRow(String title, Class<T> next) {
        ListView menu = shown().requireView().findViewById(R.id.main_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (AppRun.texts(menu.getAdapter().getView(i, null, menu)).contains(title)) {
                // The loop does not stop at the first match, so every row that holds the title is
                // clicked.
                menu.performItemClick(null, i, i);
            }
        }
        // If no row matched, this wait is what fails the test; the cast is safe once the wait
        // returns.
        AppRun.waitFor(() -> next.isInstance(shown()), 10_000);
        return next.cast(shown());
    }

    /** Types place and stop into the lookup screen and waits for the places the server found. */
    private OrtsaufloesungFragmentMitAutoComplete type(AppRun app, String place, String stop) {
        OrtsaufloesungFragmentMitAutoComplete lookup = (OrtsaufloesungFragmentMitAutoComplete) shown();
        // The lookup requests already sent are counted first, so the wait below needs a new one;
        // for example, after the start lookup sent one, the destination lookup waits for a second.
        long asked = app.portal.received().stream().filter("generic.ResolvePointProzess"::equals).count();
        ((EditText) lookup.requireView().findViewById(R.id.inputOrt)).setText(place);
        ((EditText) lookup.requireView().findViewById(R.id.inputHst)).setText(stop);
        // the user waits: the lookup searches once the typing has paused
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.waitFor(() -> app.portal.received().stream().filter("generic.ResolvePointProzess"::equals).count() > asked,
                15_000);
        // The request alone does not fill the list, so the extra idle lets the reply reach
        // `points` before callers read it.
        AppRun.idle(1_000);
        return lookup;
    }

    /** From the info menu: the route search from Hohenmoor Markt to Wiesendorf Mühle today from (arriving by) 08:00. */
    private void searchMarktToMuehle(AppRun app, boolean arrival) {
        // At 08:00 the search from Markt yields the departures traced in
        // `routeSearchShowsTheConnectionsBetweenTheTypedStops`.
        searchMarktToMuehle(app, arrival, today(8, 0));
    }

    private void searchMarktToMuehle(AppRun app, boolean arrival, Calendar at) {
        // The date is set before the arrival toggle and before both lookups.
        VBAParams params = clickRow("Verbindungsauskunft", VBAParams.class);
        params.onDateResult(at);
        if (arrival) {
            AppRun.tap(params.requireView().findViewById(R.id.screen_vba_params_time_button_ankunft));
        }

        params.requireView().findViewById(R.id.vba_start_edittext).performClick();
        AppRun.waitFor(() -> !(shown() instanceof VBAParams), 10_000);
        OrtsaufloesungFragmentMitAutoComplete start = type(app, "Hohenmoor", "Markt");
        // Markt in Hohenmoor must resolve to exactly one place; for the destination the first
        // place is taken without a count check.
        assertEquals(1, start.points.size());
        start.onItemClick(start.points.get(0));
        // After each lookup the screen is read again through `shown()` rather than through
        // `params`, so the next click reaches whichever parameters screen is shown now.
        AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);

        ((VBAParams) shown()).requireView().findViewById(R.id.vba_destination_edittext).performClick();
        AppRun.waitFor(() -> !(shown() instanceof VBAParams), 10_000);
        OrtsaufloesungFragmentMitAutoComplete ziel = type(app, "Wiesendorf", "Mühle");
        ziel.onItemClick(ziel.points.get(0));
        AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);

        ((VBAParams) shown()).requireView().findViewById(R.id.vba_suche_button).performClick();
    }

    /** The item of the action bar's menu (the screen's option items), tapped. */
    private void optionItem(int id) {
        // The action bar is found by the platform's `action_bar` id in the `android` package and
        // then used as a `Toolbar`.
        android.widget.Toolbar bar = htd.getWindow().getDecorView()
                .findViewById(android.content.res.Resources.getSystem().getIdentifier("action_bar", "id", "android"));
        // The screen adds its option items some time after it appears, so the item is waited for
        // before it is triggered.
        AppRun.waitFor(() -> bar.getMenu().findItem(id) != null, 10_000);
        bar.getMenu().performIdentifierAction(id, 0);
    }

    /** From the info menu: the price-level info between two places. */
    private void priceLevels(String von, String nach) {
        // No place lookup is used here; the two names are typed straight into the fields before
        // searching.
        PSAParams params = clickRow("Preisstufenauskunft", PSAParams.class);
        ((EditText) params.requireView().findViewById(R.id.vba_start_edittext)).setText(von);
        ((EditText) params.requireView().findViewById(R.id.vba_destination_edittext)).setText(nach);
        params.requireView().findViewById(R.id.vba_suche_button).performClick();
    }

    /**
     * Only hour and minute are set, so the date stays today and seconds and milliseconds keep
     * their current values.
     */
    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /**
     * Only the latest dialog is read; with none it returns an empty list, so `contains` checks
     * inside waits just stay false.
     */
    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? List.of() : AppRun.texts(d.getWindow().getDecorView());
    }

    /**
     * Builds a fresh row view with no view to reuse, so it reads the adapter's data for any
     * position, laid out or not.
     */
    private List<String> row(ListView list, int position) {
        return AppRun.texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void infoMenuShowsTheRowsOfTheTariffsConfig() throws Exception {
        try (AppRun app = new AppRun()) {
            // Five rows are expected: the four functions named in the comment below plus line
            // maps.
            AuskunftMainFragment menu = openInfoMenu(app);
            ListView list = menu.requireView().findViewById(R.id.main_listview);
            // functions 15 of the tariff: route search (1), price info (2), departure monitor (4), disruptions (8);
            // line maps once the region's file list has come
            AppRun.waitFor(() -> AppRun.texts(list).size() == 5, 15_000);
            assertEquals(List.of("Verbindungsauskunft", "Preisstufenauskunft", "Abfahrtsmonitor", "Störungsmeldungen",
                    "Liniennetzpläne"), AppRun.texts(list));
            // The download request is what brings the region's file list, and with it the fifth
            // row.
            assertTrue(app.portal.received().contains("generic.DownloadProzess"));
        }
    }

    @Test
    public void routeSearchShowsTheConnectionsBetweenTheTypedStops() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            searchMarktToMuehle(app, false);
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_vba_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // Bus 41 every 30 minutes from 05:10, at Markt 4 and at Mühle 18 minutes after its start
            List<String> rows = AppRun.texts(result.getAdapter().getView(0, null, result));
            // Worked through: Bus 41 starts 05:10, 05:40, and so on; 07:40 is the last start
            // before 08:00 whose Markt time is too early, so the first row is 08:10 + 4 = 08:14 at
            // Markt and 08:10 + 18 = 08:28 at Mühle, a 14-minute ride.
            assertTrue(rows.toString(), rows.contains("08:14 - 08:28"));
            assertTrue(rows.toString(), rows.contains("Bus 41, 14 Min."));
            assertEquals(4, result.getAdapter().getCount());
            assertTrue(app.portal.received().contains("generic.AuskunftProzess"));
            // earlier: the four connections before 08:14 (06:14 to 07:44); later again: from 08:14
            shown().requireView().findViewById(R.id.btn_frueher).performClick();
            // Earlier brings 06:14, 06:44, 07:14 and 07:44 to the top; later must restore the
            // 08:14 row as the first one.
            AppRun.waitFor(() -> AppRun.texts(result.getAdapter().getView(0, null, result)).contains("06:14 - 06:28"), 15_000);
            shown().requireView().findViewById(R.id.btn_spaeter).performClick();
            AppRun.waitFor(() -> AppRun.texts(result.getAdapter().getView(0, null, result)).contains("08:14 - 08:28"), 15_000);

            // detail of the first connection, then buy: the product screen of the connection's area
            result.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shown() instanceof VBAVerbindungFragment, 10_000);
            List<String> detail = AppRun.texts(shown().requireView());
            assertTrue(detail.toString(), detail.containsAll(List.of("08:14", "Bus 41", "08:28", "Wiesendorf Mühle")));
            shown().requireView().findViewById(R.id.continue_btn).performClick();
            AppRun.waitFor(() -> !(shown() instanceof VBAVerbindungFragment), 10_000);
            // Only the package is checked, so any product-choice screen of that package passes.
            assertEquals("de.norlalin.htd.android.lib.pauswahl", shown().getClass().getPackage().getName());
            assertEquals(List.of("Einzelfahrschein", "Tageskarte", "YoungTicketPLUS"), AppRun.texts(shown().requireView()));
            // The number of trailing zeros plus one gives the position of the lowest set bit; for
            // a value of 2 (binary 10) that is 1 + 1 = 2.
            assertEquals(2, Long.numberOfTrailingZeros(ObjServer.getTicket().m_param[1]) + 1);
        }
    }

    @Test
    public void arrivalSetFromTheToggleShowsTheConnectionsArrivingByTheTime() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            searchMarktToMuehle(app, true);
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_vba_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // the last bus before 08:00 reaches Mühle at 07:58
            List<String> last = row(result, result.getAdapter().getCount() - 1);
            assertTrue(last.toString(), last.contains("07:44 - 07:58"));
        }
    }

    @Test
    public void earlierAndLaterAfterASearchWithoutConnectionsKeepTheResultScreen() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            // Bus 41 leaves Markt last at 22:44: at 23:30 the stand-in has no connection
            searchMarktToMuehle(app, false, today(23, 30));
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            // The dialog text is the signal that the empty reply has been handled before both
            // buttons are tapped.
            AppRun.waitFor(() -> dialogTexts().contains("Zu dieser Zeit gibt es keine Verbindung."), 15_000);
            shown().requireView().findViewById(R.id.btn_frueher).performClick();
            shown().requireView().findViewById(R.id.btn_spaeter).performClick();
            AppRun.idle(500);
            assertTrue(shown() instanceof VBAOverview);
        }
    }

    @Test
    public void aTapOnAHistoryRowShowsItsConnections() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            searchMarktToMuehle(app, false);
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            // Going back returns to the parameters screen, whose history now holds the search just
            // made.
            htd.onBackPressed();
            AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);
            ListView history = shown().requireView().findViewById(R.id.lv_ausk_history);
            history.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_vba_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // The row must reproduce the Markt to Mühle search, shown by the 14-minute Bus 41
            // connection.
            assertTrue(row(result, 0).toString(), row(result, 0).contains("Bus 41, 14 Min."));
        }
    }

    @Test
    public void noPlaceFoundShowsTheEmptyListMessage() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            VBAParams params = clickRow("Verbindungsauskunft", VBAParams.class);
            params.requireView().findViewById(R.id.vba_start_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof VBAParams), 10_000);
            OrtsaufloesungFragmentMitAutoComplete start = type(app, "Atlantis", "Hafen");
            // A request is still sent; what the test checks is the visible error view beside an
            // empty list.
            assertTrue(start.points.isEmpty());
            assertEquals(View.VISIBLE, start.requireView().findViewById(R.id.point_list_error_message).getVisibility());
            assertTrue(app.portal.received().contains("generic.ResolvePointProzess"));
        }
    }

    @Test
    public void routeSearchWithEmptyFieldsSendsNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            VBAParams params = clickRow("Verbindungsauskunft", VBAParams.class);
            // no start and destination yet: the search stays on its screen
            params.requireView().findViewById(R.id.vba_suche_button).performClick();
            AppRun.idle(500);
            assertTrue(shown() instanceof VBAParams);
            // the start's lookup with both fields emptied: "Weiter" asks for a place first
            params.requireView().findViewById(R.id.vba_start_edittext).performClick();
            AppRun.waitFor(() -> shown() instanceof OrtsaufloesungFragmentMitAutoComplete, 10_000);
            ((EditText) shown().requireView().findViewById(R.id.inputOrt)).setText("");
            ((EditText) shown().requireView().findViewById(R.id.inputHst)).setText("");
            // The menu item is handed straight to the fragment, so the result does not depend on
            // the action bar.
            shown().onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_Weiter));
            assertEquals(htd.getString(R.string.err_bitte_erst_ort), ShadowToast.getTextOfLatestToast());
            // Two seconds of main-looper time is longer than the typing pause that starts a
            // lookup, so the check below would catch a lookup that fired late.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            AppRun.idle(1_000);
            assertFalse(app.portal.received().contains("generic.ResolvePointProzess"));
            assertFalse(app.portal.received().contains("generic.AuskunftProzess"));
        }
    }

    @Test
    public void departureMonitorShowsTheDeparturesOfTheStop() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            HSMParams params = clickRow("Abfahrtsmonitor", HSMParams.class);
            // At 07:50 the next departures are Bus 42 at 08:05 (06:05, 07:05, 08:05) ahead of Bus
            // 41 at 08:10 (07:40 is already gone), which is why Bus 42 heads the list.
            params.onDateResult(today(7, 50));
            params.requireView().findViewById(R.id.hsm_start_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof HSMParams), 10_000);
            OrtsaufloesungFragmentMitAutoComplete input = type(app, "Hohenmoor", "Bahnhof");
            input.onItemClick(input.points.get(0));
            AppRun.waitFor(() -> shown() instanceof HSMParams, 10_000);

            ((HSMParams) shown()).requireView().findViewById(R.id.hsm_suche_button).performClick();
            AppRun.waitFor(() -> shown() instanceof HSMResult, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_hsm_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // Bus 41 starts at Bahnhof 05:10 + 30 min, Bus 42 reaches it 5 minutes after 06:00 + 60 min,
            // (first 08:05 towards Kleinheide), Bus 41 ends there on the way back
            List<String> first = AppRun.texts(result.getAdapter().getView(0, null, result));
            assertTrue(first.toString(), first.contains("Bus 42"));
            assertTrue(first.toString(), first.contains("Kleinheide Feuerwehr"));
            // The list is expected to hold exactly ten departures.
            assertEquals(10, result.getAdapter().getCount());
        }
    }

    @Test
    @Config(shadows = {CiBoJobsTest.ShadowFusedLocationClient.class, PurchaseJobsTest.ShadowLocationSettings.class})
    public void aTapOnTheCurrentLocationRowOfTheMonitorHistorySearchesFromTheNewPosition() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            // Fine location is granted only after the menu is open, before the localize button is
            // pressed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            HSMParams params = clickRow("Abfahrtsmonitor", HSMParams.class);
            params.requireView().findViewById(R.id.hsm_start_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof HSMParams), 10_000);
            shown().requireView().findViewById(R.id.btnLocalize).performClick();
            // This first position becomes the saved current-location entry that the history row
            // shows later.
            locatedAt(new double[]{53.0984, 9.4190});
            AppRun.waitFor(() -> shown() instanceof HSMParams, 10_000);
            ((HSMParams) shown()).requireView().findViewById(R.id.hsm_suche_button).performClick();
            AppRun.waitFor(() -> shown() instanceof HSMResult, 10_000);
            htd.onBackPressed();
            AppRun.waitFor(() -> shown() instanceof HSMParams, 10_000);

            // the history's current-location row: the search waits for the position and starts from it
            ListView history = shown().requireView().findViewById(R.id.lv_ausk_history);
            history.performItemClick(null, 0, 0);
            AppRun.idle(500);
            assertTrue(shown() instanceof HSMParams);
            // A second, different position is given, so the latitude check below proves the search
            // used the new position and not the one from the first search.
            locatedAt(new double[]{53.1021, 9.4112});
            AppRun.waitFor(() -> shown() instanceof HSMResult, 10_000);
            // The tolerance of 1e-6 degrees compares the latitudes despite floating-point
            // rounding.
            assertEquals(53.1021, AuskunftResponseHandler.getPointStart().getLocation().getLatitude(), 1e-6);
        }
    }

    /** The app asks for one position update, and the phone is at this position. */
    private static void locatedAt(double[] latLon) {
        // The wait makes sure the app has registered a listener before the position is set; a
        // position set earlier would reach nobody.
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        AppRun.waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty(), 10_000);
        CiBoJobsTest.at(latLon);
    }

    @Test
    public void aStopWithoutDeparturesShowsNoResults() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            HSMParams params = clickRow("Abfahrtsmonitor", HSMParams.class);
            params.requireView().findViewById(R.id.hsm_start_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof HSMParams), 10_000);
            OrtsaufloesungFragmentMitAutoComplete input = type(app, "Moorhof", "Wendeplatz");
            input.onItemClick(input.points.get(0));
            AppRun.waitFor(() -> shown() instanceof HSMParams, 10_000);

            ((HSMParams) shown()).requireView().findViewById(R.id.hsm_suche_button).performClick();
            AppRun.waitFor(() -> shown() instanceof HSMResult, 10_000);
            // The dialog is the only result shown, while the assertion below confirms the monitor
            // request was still sent.
            AppRun.waitFor(() -> dialogTexts().contains("Keine Ergebnisse gefunden."), 15_000);
            assertTrue(app.portal.received().contains("generic.HaltestellenMonitorProzess"));
        }
    }

    @Test
    public void priceLevelInfoShowsTheAreaAndPriceOfTheLinesBetweenTwoPlaces() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            priceLevels("Hohenmoor", "Wiesendorf");
            AppRun.waitFor(() -> shown() instanceof PSAOverview, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_vba_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // only Bus 41 runs between the two places: the tariff's area between places, 410 cent
            assertEquals(1, result.getAdapter().getCount());
            // The 410 cents appear in German format as 4,10 €, with the line named in brackets.
            assertEquals(List.of("Kreisgebiet Hohenmoor: 4,10 € (über Bus 41)"), row(result, 0));
            assertTrue(app.portal.received().contains("generic.PreisstufenAuskunftProzess"));
            // buy: the product screen of that area
            result.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> !(shown() instanceof PSAOverview), 10_000);
            assertEquals("de.norlalin.htd.android.lib.pauswahl", shown().getClass().getPackage().getName());
            // The same lowest-bit check as in the route search: both ways of buying land on the
            // same position, 2.
            assertEquals(2, Long.numberOfTrailingZeros(ObjServer.getTicket().m_param[1]) + 1);
        }
    }

    @Test
    public void priceLevelInfoOfAnUnknownPlaceShowsTheError() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            priceLevels("Atlantis", "Hohenmoor");
            // The error text names the unknown start place as it was typed.
            AppRun.waitFor(() -> dialogTexts().contains("Der Ort Atlantis wurde nicht gefunden."), 15_000);
        }
    }

    @Test
    public void disruptionNoticesOfTheRegionNewestFirst() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            clickRow("Störungsmeldungen", StoerungsMeldungenFragment.class);
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            // Exactly two notices must arrive before their rows are read.
            AppRun.waitFor(() -> list.getAdapter().getCount() == 2, 15_000);
            assertTrue(row(list, 0).toString(), row(list, 0).contains("Bus 41: Umleitung zwischen Schulzentrum und Wiesendorf Dorfplatz."));
            String closed = "Bus 42: Die Haltestelle Kleinheide Feuerwehr wird wegen Bauarbeiten nicht bedient. "
                    + "Ersatzhaltestelle in der Dorfstraße.";
            assertTrue(row(list, 1).toString(), row(list, 1).contains(closed));
            // a notice without a page shows its text
            list.performItemClick(null, 1, 1);
            AppRun.idle(300);
            // A notice without a page opens a dialog with its full text rather than a new screen.
            assertTrue(dialogTexts().toString(), dialogTexts().contains(closed));
            // one with a page opens it
            list.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shown() instanceof StoerungsMeldungenWebViewFragment, 10_000);
            // The loaded address is taken from the web view's shadow, so it can be compared after
            // the rebuild.
            String page = shadowOf(((StoerungsMeldungenWebViewFragment) shown()).webView).getLastLoadedUrl();
            assertNotNull(page);
            // the phone turned: the notice's page comes back
            app.htd.recreate();
            htd = app.htd.get();
            AppRun.idle(500);
            assertEquals(page, shadowOf(((StoerungsMeldungenWebViewFragment) shown()).webView).getLastLoadedUrl());
        }
    }

    @Test
    public void lineMapIsDownloadedAndOpenedThroughTheFileProvider() throws Exception {
        try (AppRun app = new AppRun()) {
            startInRegion(app);
            // a PDF viewer on the phone
            ComponentName viewer = new ComponentName("org.example.pdfviewer", "org.example.pdfviewer.View");
            shadowOf(htd.getPackageManager()).addActivityIfNotPresent(viewer);
            IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
            pdf.addCategory(Intent.CATEGORY_DEFAULT);
            pdf.addDataType("application/pdf");
            shadowOf(htd.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

            // Action 11 has to open the line-map list straight away; the assertion runs without a
            // wait.
            menu(11);
            assertTrue(shown() instanceof LinienPlanListFragment);
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            AppRun.waitFor(() -> list.getAdapter() != null && row(list, 0).contains("Liniennetz Hohenmoor"), 15_000);
            // what the start asked of other apps (permissions) is done
            shadowOf(htd).clearNextStartedActivities();
            list.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shadowOf(htd).peekNextStartedActivity() != null, 15_000);
            Intent view = shadowOf(htd).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("application/pdf", view.getType());
            assertEquals("content", view.getData().getScheme());
            // The file is offered through a content URI of the app's provider, so the viewer reads
            // it through the content resolver.
            assertEquals("de.norlalin.htd.android.htdfileprovider", view.getData().getAuthority());
            // the viewer reads the file the stand-in holds
            try (InputStream in = htd.getContentResolver().openInputStream(view.getData())) {
                // The bytes read through the provider must match the portal's source file byte for
                // byte, relative to the test's working directory.
                assertTrue(Arrays.equals(Files.readAllBytes(Path.of("stubs/data/dataportal/files/7001/Liniennetz_Hohenmoor.pdf")),
                        in.readAllBytes()));
            }
        }
    }

    @Test
    public void routeSearchSettingsAreSavedAndUsedByTheNextSearch() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            clickRow("Verbindungsauskunft", VBAParams.class);
            optionItem(R.id.menu_item_AppConfig);
            AppRun.waitFor(() -> shown() instanceof AppConfigFragment, 10_000);
            // no buses; leaving the screen asks whether to save
            shown().requireView().findViewById(R.id.btn_fz10).performClick();
            htd.selectFunction(R.id.btn_Auskunft);
            AppRun.waitFor(() -> shown() instanceof AuskunftMainFragment, 10_000);
            // The save dialog is picked from all shown dialogs by its text, since it need not be
            // the latest; `get()` fails the test if it is missing.
            AlertDialog save = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                    .filter(d -> AppRun.texts(d.getWindow().getDecorView()).contains(htd.getString(R.string.ask_save_settings)))
                    .findFirst().get();
            save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle(300);
            // Ten comma-separated flags are stored, with the fifth and the tenth false after the
            // tap.
            assertEquals("true,true,true,true,false,true,true,true,true,false",
                    EjcGlobal.getSharedPreferences().getString("VBA_SELECTED_VEHICLE_TYPE", ""));

            // The search runs the usual way; only the saved flags differ from the other route
            // searches.
            searchMarktToMuehle(app, false);
            // the request leaves buses out: the network's lines are all buses
            AppRun.waitFor(() -> dialogTexts().contains("Mit den gewählten Verkehrsmitteln gibt es keine Verbindung."), 15_000);
        }
    }

    @Test
    public void helpOpensTheQuestionsPage() throws Exception {
        try (AppRun app = new AppRun()) {
            startInRegion(app);
            // Action 9 has to open the help list at once; the assertion runs without a wait.
            menu(9);
            assertTrue(shown() instanceof HilfeFragment);
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            assertEquals(List.of("Häufige Fragen", "Kontakt", "AGB", "Datenschutz", "Impressum"), AppRun.texts(list));
            list.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shown() instanceof WebViewFragment, 10_000);
            assertEquals("https://www.transitapp.example/faq/", ((WebViewFragment) shown()).url);

            // Kontakt and Datenschutz: the region's pages under the registration address of its organisation entry
            String pages = app.portal.url() + "/portals/register/x/7001/" + Locale.getDefault().getLanguage() + "/";
            for (int row : new int[]{1, 3}) {
                // The help list is opened again each time, since the web view from the last row
                // replaced it.
                menu(9);
                assertTrue(shown() instanceof HilfeFragment);
                ((ListView) shown().requireView().findViewById(R.id.main_listview)).performItemClick(null, row, row);
                AppRun.waitFor(() -> shown() instanceof WebViewFragment, 10_000);
                assertEquals(pages + (row == 1 ? "kontakt.html" : "datenschutz.html"), ((WebViewFragment) shown()).url);
            }
        }
    }

    @Test
    public void serviceOverviewOpensTheNightTimetable() throws Exception {
        try (AppRun app = new AppRun()) {
            startInRegion(app);
            // The drawer row for 17 must show only Service, and after it the service overview is
            // the shown screen.
            assertEquals(List.of("Service"), AppRun.texts(AppRun.drawerRow(htd, 17)));
            assertTrue(shown() instanceof ServiceOverviewFragment);
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            assertEquals(List.of("Nachtfahrplan", "Kundencenter", "Verkaufsstellen"), AppRun.texts(list));
            list.performItemClick(null, 0, 0);
            AppRun.waitFor(() -> shown() instanceof WebViewFragment, 10_000);
            // The first row opens its page in the app's web view, and the exact address is
            // compared.
            assertEquals("http://www.transit-operator1.example/nachtverkehr", ((WebViewFragment) shown()).url);
        }
    }
}
