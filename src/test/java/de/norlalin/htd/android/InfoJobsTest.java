package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.norlalin.htd.android.lib.AuskunftMainFragment;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.hsm.HSMParams;
import de.norlalin.htd.android.lib.hsm.HSMResult;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.vba.VBAOverview;
import de.norlalin.htd.android.lib.vba.VBAParams;
import de.norlalin.htd.android.lib.vba.VBAVerbindungFragment;

/**
 * Journey information from the app's start through the data-portal stand-in's own network (Kreisverkehr
 * Hohenmoor): the info menu (J40), route search (J41), departure monitor (J42) and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoJobsTest {

    private HTDActivity htd;

    /** Starts the app, chooses the first region offered (Hohenmoor) and opens the journey-info menu. */
    private AuskunftMainFragment openInfoMenu(AppRun app) {
        htd = app.start();
        if (shown() instanceof RegionswahlFragment) {
            ListView list = shown().requireView().findViewById(R.id.main_listview);
            AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            AppRun.idle(3_000);
        }
        assertEquals(7001, EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1));
        htd.selectFunction(R.id.btn_Auskunft);
        AppRun.waitFor(() -> shown() instanceof AuskunftMainFragment, 10_000);
        return (AuskunftMainFragment) shown();
    }

    private Fragment shown() {
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    private <T extends Fragment> T clickRow(String title, Class<T> next) {
        ListView menu = shown().requireView().findViewById(R.id.main_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (AppRun.texts(menu.getAdapter().getView(i, null, menu)).contains(title)) {
                menu.performItemClick(null, i, i);
            }
        }
        AppRun.waitFor(() -> next.isInstance(shown()), 10_000);
        return next.cast(shown());
    }

    /** Types place and stop into the lookup screen and waits for the places the server found. */
    private OrtsaufloesungFragmentMitAutoComplete type(AppRun app, String place, String stop) {
        OrtsaufloesungFragmentMitAutoComplete lookup = (OrtsaufloesungFragmentMitAutoComplete) shown();
        long asked = app.portal.received().stream().filter("generic.ResolvePointProzess"::equals).count();
        ((EditText) lookup.requireView().findViewById(R.id.inputOrt)).setText(place);
        ((EditText) lookup.requireView().findViewById(R.id.inputHst)).setText(stop);
        // the user waits: the lookup searches once the typing has paused
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.waitFor(() -> app.portal.received().stream().filter("generic.ResolvePointProzess"::equals).count() > asked,
                15_000);
        AppRun.idle(1_000);
        return lookup;
    }

    private static Calendar today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? List.of() : AppRun.texts(d.getWindow().getDecorView());
    }

    @Test
    public void infoMenuShowsTheRowsOfTheTariffsConfig() throws Exception {
        try (AppRun app = new AppRun()) {
            AuskunftMainFragment menu = openInfoMenu(app);
            ListView list = menu.requireView().findViewById(R.id.main_listview);
            // functions 5 of the tariff: route search (1) and departure monitor (4), no price info, no disruptions
            assertEquals(List.of("Verbindungsauskunft", "Abfahrtsmonitor"), AppRun.texts(list));
        }
    }

    @Test
    public void routeSearchShowsTheConnectionsBetweenTheTypedStops() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            VBAParams params = clickRow("Verbindungsauskunft", VBAParams.class);
            params.onDateResult(today(8, 0));

            params.requireView().findViewById(R.id.vba_start_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof VBAParams), 10_000);
            OrtsaufloesungFragmentMitAutoComplete start = type(app, "Hohenmoor", "Markt");
            assertEquals(1, start.points.size());
            start.onItemClick(start.points.get(0));
            AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);

            ((VBAParams) shown()).requireView().findViewById(R.id.vba_destination_edittext).performClick();
            AppRun.waitFor(() -> !(shown() instanceof VBAParams), 10_000);
            OrtsaufloesungFragmentMitAutoComplete ziel = type(app, "Wiesendorf", "Mühle");
            ziel.onItemClick(ziel.points.get(0));
            AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);

            ((VBAParams) shown()).requireView().findViewById(R.id.vba_suche_button).performClick();
            AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
            ListView result = shown().requireView().findViewById(R.id.lv_vba_result);
            AppRun.waitFor(() -> result.getAdapter() != null && result.getAdapter().getCount() > 0, 15_000);
            // Bus 41 every 30 minutes from 05:10, at Markt 4 and at Mühle 18 minutes after its start
            List<String> rows = AppRun.texts(result.getAdapter().getView(0, null, result));
            assertTrue(rows.toString(), rows.contains("08:14 - 08:28"));
            assertTrue(rows.toString(), rows.contains("Bus 41, 14 Min."));
            assertEquals(4, result.getAdapter().getCount());
            assertTrue(app.portal.received().contains("generic.AuskunftProzess"));
            // earlier: the four connections before 08:14 (06:14 to 07:44); later again: from 08:14
            shown().requireView().findViewById(R.id.btn_frueher).performClick();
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
            assertEquals("de.norlalin.htd.android.lib.pauswahl", shown().getClass().getPackage().getName());
            assertEquals(List.of("Einzelfahrschein", "Tageskarte"), AppRun.texts(shown().requireView()));
            assertEquals(2, Long.numberOfTrailingZeros(ObjServer.getTicket().m_param[1]) + 1);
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
            assertTrue(start.points.isEmpty());
            assertEquals(View.VISIBLE, start.requireView().findViewById(R.id.point_list_error_message).getVisibility());
            assertTrue(app.portal.received().contains("generic.ResolvePointProzess"));
        }
    }

    @Test
    public void departureMonitorShowsTheDeparturesOfTheStop() throws Exception {
        try (AppRun app = new AppRun()) {
            openInfoMenu(app);
            HSMParams params = clickRow("Abfahrtsmonitor", HSMParams.class);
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
            assertEquals(10, result.getAdapter().getCount());
        }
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
            AppRun.waitFor(() -> dialogTexts().contains("Keine Ergebnisse gefunden."), 15_000);
            assertTrue(app.portal.received().contains("generic.HaltestellenMonitorProzess"));
        }
    }
}
