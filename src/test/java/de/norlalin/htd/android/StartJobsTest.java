/*
 * Runs the app under Robolectric through AppRun against DataPortalStub, covering the region choice
 * on first and second start, drawer actions that switch screens, launch intents or finish the
 * activity, a server change that redirects requests, the log file screen, and a start error shown
 * by SplashActivity. Most tests begin with chooseRegion, which opens the region list if needed,
 * descends into a group's sub-list when the id is not a top-level row, and waits until
 * EjcGlobal.getAktivKvp matches and MainMenuFragment shows. menu fires any action number by
 * handing MainMenuItemClickListener a one-row list, so the action needs no visible row. Tests
 * compare app.portal.received() before and after a step to isolate the requests that step made.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.norlalin.htd.android.lib.ChangeServerFragment;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.MainMenuItemClickListener;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.RegionswahlSubFragment;
import de.norlalin.htd.android.lib.SplashActivity;
import de.norlalin.htd.android.lib.WebViewFragment;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.system.LogFilesFragment;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.OrgListEntryContainer;
import stubs.DataPortalStub;

/** The start's jobs and the start's error path, from the launcher through the data-portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartJobsTest {

    /**
     * The held DBHandler is closed only when one exists, since the first test in a JVM finds the
     * static null.
     */
    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        if (DBHandler.instance != null) {
            DBHandler.instance.close();
        }
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
    }

    /**
     * The first start must make exactly one request, the organisation list, because assertEquals
     * compares the whole received list; the second start on the same AppRun must skip the region
     * list and keep 7001 active.
     */
    @Test
    public void firstStartChoosesRegionSecondStartGoesToMenu() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity htd = app.start();
            assertTrue(shown(htd) instanceof RegionswahlFragment);
            assertEquals(List.of("generic.ListOrganisationProzess"), app.portal.received());

            chooseRegion(htd, 7001);
            assertTrue(AppRun.texts(shown(htd).requireView()).contains("Ticket kaufen"));

            // before marks where the second start's requests begin: if the first run logged 5
            // acts, second is received()[5..] only.
            int before = app.portal.received().size();
            HTDActivity again = app.start();
            assertTrue(shown(again) instanceof MainMenuFragment);
            List<String> second = app.portal.received().subList(before, app.portal.received().size());
            assertTrue(second.toString(), second.contains("generic.TarifVersionProzess"));
            assertEquals(7001, EjcGlobal.getAktivKvp());
        }
    }

    /**
     * After 38 is chosen, action 6 reopens the region list for a search; drawer row 21 is then
     * clicked twice and the active region alternates between 6503 and 38.
     */
    @Test
    public void regionFromListBySearchAndMenu21() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity htd = app.start();
            chooseRegion(htd, 38);
            assertTrue(drawer(htd).contains("Fahrplan Lindenau"));

            menu(htd, 6);
            RegionswahlFragment regions = (RegionswahlFragment) shown(htd);
            // The earlier list requests are counted so the wait below only passes once the search
            // has sent a request of its own.
            int lists = count(app.portal, "generic.ListOrganisationProzess");
            regions.searchEdit.setText("Auen");
            // The search runs after RegionswahlFragment.AUTOCOMPLETE_DELAY, so the main looper is
            // idled 100 ms beyond it before waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RegionswahlFragment.AUTOCOMPLETE_DELAY + 100));
            AppRun.waitFor(() -> count(app.portal, "generic.ListOrganisationProzess") > lists
                    && regions.items.size() == 1, 30_000);
            assertEquals(6503, ((OrgListEntry<?>) regions.items.get(0)).getOrgId());
            click(regions.listView, 0);
            AppRun.waitFor(() -> EjcGlobal.getAktivKvp() == 6503 && shown(htd) instanceof MainMenuFragment, 30_000);
            assertTrue(drawer(htd).contains("Netzplan Auental"));

            // Row 21 returns to the region active before the current one: from 6503 to 38, and on
            // the second click back to 6503.
            AppRun.drawerRow(htd, 21);
            AppRun.waitFor(() -> EjcGlobal.getAktivKvp() == 38 && shown(htd) instanceof MainMenuFragment, 30_000);
            assertTrue(drawer(htd).contains("Fahrplan Lindenau"));
            AppRun.drawerRow(htd, 21);
            AppRun.waitFor(() -> EjcGlobal.getAktivKvp() == 6503 && shown(htd) instanceof MainMenuFragment, 30_000);
        }
    }

    /**
     * Action 4 and drawer row 10 only start activities, checked through the next started intent;
     * rows 12 and 13 show WebViewFragment with the two Api.Kvb URLs, row 14 returns to
     * MainMenuFragment and row 15 finishes the activity.
     */
    @Test
    public void menuItems4To15() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity htd = app.start();
            chooseRegion(htd, 38);

            menu(htd, 4);
            assertEquals("https://fahrplan.example.org/lindenau",
                    shadowOf(htd).getNextStartedActivity().getDataString());

            AppRun.drawerRow(htd, 10);
            Intent other = shadowOf(htd).getNextStartedActivity();
            assertEquals("de.norlalin.htd.android.MainActivity", other.getComponent().getClassName());
            assertEquals(4, ((ExternalConnector) other.getSerializableExtra("EXTERNAL_CONNECTOR")).getStartFunction());
            // The intent row 10 produced is started as a new app run, and it lands on the region
            // choice.
            assertTrue(shown(app.start(other)) instanceof RegionswahlFragment);

            AppRun.drawerRow(htd, 12);
            assertEquals(Api.Kvb.getFacebookUrl(), ((WebViewFragment) shown(htd)).url);
            AppRun.drawerRow(htd, 13);
            assertEquals(Api.Kvb.getTwitterUrl(), ((WebViewFragment) shown(htd)).url);
            AppRun.drawerRow(htd, 14);
            assertTrue(shown(htd) instanceof MainMenuFragment);

            // isFinishing is checked false first so the later true can only come from row 15.
            assertFalse(htd.isFinishing());
            AppRun.drawerRow(htd, 15);
            assertTrue(htd.isFinishing());
        }
    }

    /**
     * A second DataPortalStub is added as server through ChangeServerFragment; after it is
     * selected, a region list refresh must reach it while the first portal's count stays the same.
     */
    @Test
    public void changedServerGetsTheNextRequest() throws Exception {
        DataPortalStub other = DataPortalStub.start(0);
        try (AppRun app = new AppRun()) {
            HTDActivity htd = app.start();
            menu(htd, 18);
            ChangeServerFragment change = (ChangeServerFragment) shown(htd);
            change.serverInput.setText(other.url());
            change.addServerButton.performClick();
            ListView servers = change.serverListView;
            // row stays -1 if the URL is absent; if it appears more than once, the last match
            // wins.
            int row = -1;
            for (int i = 0; i < servers.getAdapter().getCount(); i++) {
                if (other.url().equals(servers.getAdapter().getItem(i))) {
                    row = i;
                }
            }
            // The row view is built from the adapter and handed to performItemClick with the
            // position as id, as a tap delivers it.
            servers.performItemClick(servers.getAdapter().getView(row, null, servers), row, row);
            assertEquals(other.url(), EjcGlobal.getSharedPreferences().getString("serverUrl", ""));
            // The stored serverUrl is the bare URL, while the screen shows it with
            // /portals/dataportal appended.
            assertEquals(other.url() + "/portals/dataportal", change.currentServerText.getText().toString());

            int first = app.portal.received().size();
            menu(htd, 6);
            ((RegionswahlFragment) shown(htd)).onRefresh();
            AppRun.waitFor(() -> other.received().contains("generic.ListOrganisationProzess"), 30_000);
            // An unchanged count on the first portal proves the refresh went only to the new
            // server.
            assertEquals(first, app.portal.received().size());
        } finally {
            // The extra stub is stopped in finally, even when an assertion above fails.
            other.stop();
        }
    }

    @Test
    public void startFunction101ShowsLogFiles() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity htd = app.start();
            chooseRegion(htd, 38);
            // the switch turns writing on: the app logs to its file from then on, and 101 lists it
            Switch logging = logFiles(htd).requireView().findViewById(R.id.logging_switch);
            logging.performClick();
            // logFiles starts a new HTDActivity, so the file list is read after logging was
            // switched on.
            List<String> files = AppRun.texts(logFiles(htd).requireView().findViewById(R.id.files_list));
            assertTrue(String.valueOf(files), files.stream().anyMatch(name -> name.endsWith(".log")));
            // The second click turns writing off again.
            logging.performClick();
        }
    }

    /**
     * With ACTIVE_KVP 9999 stored, MainActivity starts SplashActivity for a result; the splash
     * shows errorDialog and stays open until the dialog's button is pressed, then finishes with
     * RESULT_OK.
     */
    @Test
    public void startErrorShowsDialogAndSplashStillFinishes() throws Exception {
        try (AppRun app = new AppRun()) {
            // a region the data portal does not know (any more)
            EjcGlobal.getSharedPreferences().edit().putInt("ACTIVE_KVP", 9999).commit();
            app.main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent toSplash = shadowOf(app.main.get()).getNextStartedActivityForResult().intent;
            app.splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup();
            SplashActivity splash = app.splash.get();
            AppRun.waitFor(() -> splash.errorDialog != null, 30_000);
            assertTrue(splash.errorDialog.isShowing());
            assertFalse(splash.isFinishing());
            TextView message = splash.errorDialog.findViewById(android.R.id.message);
            assertTrue(message.getText().toString(), message.getText().toString().contains("9999 ist unbekannt"));

            // android.R.id.button1 is the AlertDialog's positive button.
            splash.errorDialog.findViewById(android.R.id.button1).performClick();
            AppRun.waitFor(splash::isFinishing, 10_000);
            assertEquals(SplashActivity.RESULT_OK, shadowOf(splash).getResultCode());
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Fragment shown(HTDActivity htd) {
        // The fragment now in main_view_group, or null when none is there.
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    /** The drawer's visible texts, opened as the user opens it. */
    private static List<String> drawer(HTDActivity htd) {
        // Opened without animation (false), then the looper is idled before the row texts are
        // read.
        htd.drawerLayout.openDrawer(GravityCompat.START, false);
        AppRun.idle(300);
        return AppRun.texts(htd.drawerList);
    }

    /** Start function 101 as another app or a push opens it: the log files. */
    private static LogFilesFragment logFiles(HTDActivity htd) {
        // Start function 101 is passed as the startWithFragment extra of a fresh HTDActivity,
        // which AppRun.keep holds for the rest of the test.
        Intent start = new Intent(htd, HTDActivity.class).putExtra("startWithFragment", 101);
        HTDActivity logs = AppRun.keep(Robolectric.buildActivity(HTDActivity.class, start).setup()).get();
        AppRun.idle(500);
        return (LogFilesFragment) shown(logs);
    }

    /** A row of the drawer / main menu with this action, clicked. */
    private static void menu(HTDActivity htd, int action) {
        // A one-row list with a title and the wanted action is clicked at position 0 with null
        // views, so any action number can be fired even if the real menu lacks it.
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", "menu " + action);
        item.put("action", action);
        ArrayList<HashMap<String, Object>> items = new ArrayList<>(List.of(item));
        new MainMenuItemClickListener(htd, items, null, null).onItemClick(null, null, 0, 0);
        AppRun.idle(300);
    }

    /** Chooses the organisation in the region list (in its group's sub-list if it has one) and waits for the main menu. */
    private static void chooseRegion(HTDActivity htd, int orgId) {
        // On first start the list is already shown; otherwise action 6 opens it.
        if (!(shown(htd) instanceof RegionswahlFragment)) {
            menu(htd, 6);
        }
        RegionswahlFragment regions = (RegionswahlFragment) shown(htd);
        AppRun.waitFor(() -> !regions.items.isEmpty(), 30_000);
        // top is the org's own row; -1 means it sits inside a group. For items [entry 8100, group
        // {38, 6503}] and id 38, top is -1, the group at index 1 is clicked, then 38's row in the
        // sub-list.
        int top = index(regions.items, o -> o instanceof OrgListEntry && ((OrgListEntry<?>) o).getOrgId() == orgId);
        if (top >= 0) {
            click(regions.listView, top);
        } else {
            click(regions.listView, index(regions.items, o -> o instanceof OrgListEntryContainer
                    && index(new ArrayList<Object>(((OrgListEntryContainer<?>) o).getOrgListEntries()),
                            e -> ((OrgListEntry<?>) e).getOrgId() == orgId) >= 0));
            AppRun.idle(300);
            RegionswahlSubFragment sub = (RegionswahlSubFragment) shown(htd);
            click(sub.regionListView, index(sub.regionEntries, e -> ((OrgListEntry<?>) e).getOrgId() == orgId));
        }
        AppRun.waitFor(() -> EjcGlobal.getAktivKvp() == orgId && shown(htd) instanceof MainMenuFragment, 30_000);
    }

    /**
     * Returns the first matching index, or -1 when nothing matches or the list is empty.
     */
    private static int index(List<Object> items, Predicate<Object> match) {
        for (int i = 0; i < items.size(); i++) {
            if (match.test(items.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private static void click(ListView list, int position) {
        // The row view comes from the adapter and the id from getItemIdAtPosition, so the click
        // listener gets the same arguments a tap gives.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static int count(DataPortalStub portal, String act) {
        // Every occurrence of act is counted, repeats included.
        return (int) portal.received().stream().filter(act::equals).count();
    }
}
