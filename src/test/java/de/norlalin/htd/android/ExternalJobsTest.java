/*
 * Exercises the ways other apps reach this app, under Robolectric: the main screen and the hidden
 * activity started with a serialized ExternalConnector, the journey-result screen started with a
 * reference string, the push-message service, and the content intents of the app's notifications.
 * Each test starts an AppRun, lets region() pick a region, builds connectors with connector(),
 * which stamps the current kvp field, and launches them through call(), hidden() or external().
 * Answers come back through answer(), which reads the connector out of the finished activity's
 * result intent, and screens are checked through shown(). The kvp field is shared between these
 * helpers, so a test that switches organisation must wait for the switch and assign kvp before it
 * builds the next connector.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.messaging.RemoteMessage;

import de.norlalin.htd.android.lib.AuskunftMainFragment;
import de.norlalin.htd.android.lib.FavoritesFragment;
import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.HTDExtAuskActivity;
import de.norlalin.htd.android.lib.HTDHiddenActivity;
import de.norlalin.htd.android.lib.HilfeFragment;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.MainMenuItemClickListener;
import de.norlalin.htd.android.lib.MitteilungenFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.StoerungsMeldungenFragment;
import de.norlalin.htd.android.lib.WebViewFragment;
import de.norlalin.htd.android.lib.abo.AboManagementFragment;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.coupons.CouponsMenuFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.hsm.HSMParams;
import de.norlalin.htd.android.lib.notification.MessagingService;
import de.norlalin.htd.android.lib.pauswahl.InputUser;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.Screen1Auswahl;
import de.norlalin.htd.android.lib.pauswahl.SelectPv;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.system.LogFilesFragment;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.vba.VBAParams;
import de.norlalin.htd.android.lib.wswabo.AboMenuFragment;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;

import stubs.AboStub;
import stubs.OAuthStub;
import unnamed.BlobDecoder;

/**
 * Another app calls in with an ExternalConnector (screens and result functions), another app hands over a
 * journey result to buy, push messages and the notification taps: from the start through the stand-in.
 */
@RunWith(AboJobsTest.Runner.class) // the abo management's token call goes through the served Apache HTTP client
public class ExternalJobsTest {

    /**
     * Organisation id that connector() puts into each new connector; region() sets it from the
     * active region and asserts it is not -1, and tests that switch organisation overwrite it
     * after the switch has settled.
     */
    private int kvp;

    /**
     * Nulling the static instances makes each getInstance call build them again from this test's
     * application, and clearing the feature cache keeps flags fetched under another organisation
     * from answering isAboEnabled here.
     */
    @Before
    public void setUp() {
        // singletons that keep the context of an earlier test
        DBHandler.instance = null;
        NotificationHandler.instance = null;
        ObjServer.appContext = null;
        FeatureManager.getInstance().clearCache();
    }

    /**
     * Walks every start function in the table through call() and compares the fragment left in
     * main_view_group, then checks the cases that need extra input: a web page, a stored favourite
     * and a price from a second organisation.
     */
    @Test
    public void startFunctionsOpenTheirScreens() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            // the product choice as the tariff has it
            Class<?> shop = ObjServer.getTarifServer(app.htd.get()).getScreen1() != null ? Screen1Auswahl.class : ProduktAuswahl.class;
            // Each row is {start function, expected fragment class}; rows 26 and 63 are repeated
            // below with more input to check what they carry.
            Object[][] screens = {
                    {10, MainMenuFragment.class}, {22, MainMenuFragment.class}, {24, MainMenuFragment.class},
                    {110, MainMenuFragment.class}, {12, SelectPv.class}, {100, WebLoginFragment.class},
                    {64, WebLoginFragment.class}, {7, HilfeFragment.class}, {66, CouponsMenuFragment.class},
                    {65, AboMenuFragment.class}, {5, SettingsFragment.class}, {4, RegionswahlFragment.class},
                    {3, FavoritesFragment.class}, {2, GekaufteTickets.class}, {6, MitteilungenFragment.class},
                    {101, LogFilesFragment.class}, {1, shop}, {40, shop}, {20, AuskunftMainFragment.class},
                    {21, VBAParams.class}, {23, HSMParams.class}, {25, StoerungsMeldungenFragment.class},
                    {26, MainMenuFragment.class}, {63, ProduktReady.class}};
            for (Object[] screen : screens) {
                // The cast works because the int literals are boxed to Integer in the Object
                // array; the message names the function so a failure shows which row broke.
                assertEquals("function " + screen[0], screen[1], shown(call(connector((Integer) screen[0]))).getClass());
            }

            // 26 with title and address: that page
            ExternalConnector page = connector(26);
            // Function 26 without title and address gave the main menu in the table; with both set
            // it must open WebViewFragment carrying them unchanged.
            page.setWebViewTitle("Fahrplanwechsel");
            page.setWebViewUrl("https://www.example.org/fahrplan");
            WebViewFragment web = (WebViewFragment) shown(call(page));
            assertEquals("Fahrplanwechsel", web.title);
            assertEquals("https://www.example.org/fahrplan", web.url);

            // 63: a clip ticket of the tariff's first variant
            assertEquals(ObjTicket.Type.CLIP_TICKET, ObjServer.getTicket().getTicketType());

            // 30: a stored favourite of time and area is bought: the travellers are still to give (the tariff's first
            // time sells to several)
            ObjTicket t = new ObjTicket();
            // The list results for properties 2 and 1 take the title of each property's first
            // entry, so createFavorit stores a ticket with both lists chosen.
            t.setParams(new int[] {2, 1, 3});
            t.setListResults(2, ObjServer.getTarifServer(app.htd.get()).getTicketProp(2).get(0).getTitle());
            t.setListResults(1, ObjServer.getTarifServer(app.htd.get()).getTicketProp(1).get(0).getTitle());
            Favorite stored = t.createFavorit();
            DBHandler db = DBHandler.getInstance(app.htd.get());
            // storeFavorit reports success as true; the id is not on this object, so it is looked
            // up below by matching the XML data.
            assertTrue(db.storeFavorit(stored));
            ExternalConnector favourite = connector(30);
            favourite.setFavorit(db.loadFavoriten().stream().filter(f -> f.getXMLData().equals(stored.getXMLData()))
                    .findFirst().get().getId());
            // InputUser means the favourite restored everything but the travellers, as the comment
            // above expects.
            assertEquals(InputUser.class, shown(call(favourite)).getClass());

            // 63 in Verbund Auental, whose tariff holds the lists it picks (areas 17, times 12, users 9): the clip ticket
            // (Streifenkarte) with its price
            new ApplicationStateManager(app.htd.get(), () -> { }).switchToOrg(6503);
            AppRun.waitFor(() -> Integer.valueOf(6503).equals(CurrentData.getKvpId())
                    && ObjServer.getTarifServer(app.htd.get()).getTicketProp(1).size() > 16, 30_000);
            // Assigned only after the wait, so connector(63) starts in 6503 and not in the region
            // picked at the start.
            kvp = 6503;
            ProduktReady clip = (ProduktReady) shown(call(connector(63)));
            // priceInfo is filled asynchronously after the screen opens; reading the texts before
            // it is set would miss the price.
            AppRun.waitFor(() -> clip.priceInfo != null, 30_000);
            // The screen's texts are also the failure message, so a missing price shows what was
            // displayed instead.
            assertTrue(AppRun.texts(clip.requireView()).toString(), AppRun.texts(clip.requireView()).toString().contains("27,60 EUR"));
        }
    }

    /**
     * After a sign-in, function 64 must open AboManagementFragment rather than the
     * WebLoginFragment the first test saw, and a second login request through function 100 is
     * refused with a toast and RESULT_ERROR.
     */
    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the fixed hosts' certificate
    public void loggedInUserGetsTheAboManagementAndNoSecondLogin() throws Exception {
        OAuthStub.start();
        AppRun.jvmTls();
        // The resources close in reverse order, so the abo service is stopped before the app run.
        try (AppRun app = new AppRun(); AboStub abo = AboStub.start()) {
            region(app);
            AccountJobsTest.webSignIn(app.htd.get(), "01701234567", "1234");
            // 64 in Verbund Auental, whose features have the abo
            new ApplicationStateManager(app.htd.get(), () -> { }).switchToOrg(6503);
            // The abo flag comes with the features of 6503, which arrive after the id switch, so
            // both conditions are awaited.
            AppRun.waitFor(() -> Integer.valueOf(6503).equals(CurrentData.getKvpId()) && FeatureManager.getInstance().isAboEnabled(), 30_000);
            kvp = 6503;
            Fragment management = shown(call(connector(64)));
            assertEquals(AboManagementFragment.class, management.getClass());
            // Waiting for the token makes sure the management screen finished its token call
            // before the next activity is started.
            AppRun.waitFor(() -> ((AboManagementFragment) management).token != null, 30_000);
            // 100: the user is told and the caller gets the error result
            assertEquals(ExternalConnector.RESULT_ERROR, answer(call(connector(100))).getResult());
            assertEquals(app.htd.get().getString(R.string.msg_already_loggedin), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void resultFunctionsStoreListAndDelete() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            DBHandler db = DBHandler.getInstance(app.htd.get());

            // 11: the ticket purchase answer of the caller is stored
            ExternalConnector store = connector(11);
            // The purchase answer is the UTF-8 bytes of the XML, encoded with BlobDecoder, holding
            // two berechtigungen with the ids X-1 and X-2.
            store.setTicketkaufResponse(BlobDecoder.encode(("<ticketErwerb><preis>5,90</preis><berechtigungen>"
                    + ticket("X-1") + ticket("X-2") + "</berechtigungen></ticketErwerb>").getBytes(StandardCharsets.UTF_8)));
            assertEquals(1, answer(call(store)).getResult());
            assertNotNull(db.loadBerechtigungByTicketID("X-1"));
            // Both tickets count because ticket() gives each a validity window the valid-ticket
            // query accepts; a count of 2 also shows neither was stored twice.
            assertEquals(2, db.getTicketIDsOfValidTickets().size());
            // The same function without a purchase answer returns 2, not 1, and not RESULT_ERROR.
            assertEquals(2, answer(call(connector(11))).getResult());

            // 60: the favourites with their two lines; 31 deletes one
            int first = favourite(db, "Zur Arbeit", "Hbf - Messe");
            int second = favourite(db, "Nach Hause", "Messe - Hbf");
            ExternalConnector list = answer(call(connector(60)));
            assertEquals(1, list.getResult());
            assertEquals(2, list.getFavoriten().size());
            // getFavoriten is keyed by favourite id and holds the name before the description, so
            // the entry under first reads "Zur Arbeit", "Hbf - Messe".
            assertEquals(List.of("Zur Arbeit", "Hbf - Messe"), new ArrayList<>(list.getFavoriten().get(first)));

            ExternalConnector delete = connector(31);
            delete.setFavorit(first);
            assertEquals(1, answer(call(delete)).getResult());
            // Only the id given to function 31 is removed; the second favourite must still load.
            assertNull(db.loadFavorit(first));
            assertNotNull(db.loadFavorit(second));

            // an unknown function answers the error result
            assertEquals(ExternalConnector.RESULT_ERROR, answer(call(connector(4711))).getResult());
        }
    }

    @Test
    public void unlockAndWipeData() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            // 99: number and PIN of the stand-in's account unlock the user
            ExternalConnector unlock = connector(99);
            unlock.setMsisdn("01701234567");
            unlock.setPin("1234");
            assertEquals(1, answer(call(unlock)).getResult());
            // received() lists the process names the portal got, so this shows the unlock went to
            // the portal.
            assertTrue(app.portal.received().contains("generic.FreischaltenProzess"));
            assertEquals("A38-100017", DBHandler.getInstance(app.htd.get()).getConfigItem("uid"));
            assertEquals("k38x9QpL2vTz", DBHandler.getInstance(app.htd.get()).getConfigItem("key"));

            ExternalConnector noPin = connector(99);
            noPin.setMsisdn("01701234567");
            assertEquals(2, answer(call(noPin)).getResult());

            // 80: everything is deleted but the active region and the tariff structure version
            favourite(DBHandler.getInstance(app.htd.get()), "Zur Arbeit", "Hbf - Messe");
            // A preference written just before the wipe, with a synchronous commit, so its absence
            // afterwards shows function 80 cleared the shared preferences.
            EjcGlobal.getSharedPreferences().edit().putString("serverUrlList", "x").commit();
            assertEquals(1, answer(call(connector(80))).getResult());
            assertTrue(DBHandler.getInstance(app.htd.get()).loadFavoriten().isEmpty());
            assertFalse(EjcGlobal.getSharedPreferences().contains("serverUrlList"));
            // The active region after the wipe is still the one region() read into kvp.
            assertEquals(kvp, EjcGlobal.getAktivKvp());
        }
    }

    @Test
    public void topsellersOfAPlaceAreFoundAndOneIsBought() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            // 70 in Stadtverkehr Lindenau: without a position all its topsellers (keys id + 1)
            kvp = 38;
            ExternalConnector all = hidden(connector(70));
            assertEquals(1, all.getResult());
            assertEquals(Map.of(1, "Einzelfahrt Preisstufe A", 2, "24-Stunden-Karte Preisstufe A",
                    3, "Einzelfahrt Preisstufe B", 4, "Monatskarte Preisstufe C"), all.getTopsellers());
            assertEquals(38, EjcGlobal.getAktivKvp());

            // at Birkenfeld, which lies in the areas B and C: the GIS service keeps theirs
            ExternalConnector search = connector(70);
            // With a coordinate the same function asks the GIS process, and of the four topsellers
            // only the two of areas B and C remain, with their keys 3 and 4 unchanged.
            search.setGeoCoordinate(new double[] {51.1515, 6.8625});
            ExternalConnector found = hidden(search);
            assertEquals(1, found.getResult());
            assertEquals(Map.of(3, "Einzelfahrt Preisstufe B", 4, "Monatskarte Preisstufe C"), found.getTopsellers());
            assertTrue(app.portal.received().contains("generic.GisServiceProcess"));

            // 71 buys topseller 3: its time, area B and quality are set, the travellers are still to give
            ExternalConnector buy = connector(71);
            // Key 3 is "Einzelfahrt Preisstufe B" from the map above.
            buy.setTopseller(3);
            assertEquals(InputUser.class, shown(call(buy)).getClass());
            // The product parameters at indices 2, 1 and 5 of the current ticket are read in that
            // order and must hold 1, 2 and 1.
            assertEquals(List.of(1L, 2L, 1L), List.of(ObjServer.getTicket().m_param[2], ObjServer.getTicket().m_param[1],
                    ObjServer.getTicket().m_param[5]));

            // a function the hidden activity does not have answers the error result
            assertEquals(ExternalConnector.RESULT_ERROR, hidden(connector(71)).getResult());
        }
    }

    @Test
    public void synchronisationBringsTheAccountsMessages() throws Exception {
        OAuthStub.start();
        try (AppRun app = new AppRun()) {
            region(app);
            AccountJobsTest.webSignIn(app.htd.get(), "01701234567", "1234");
            DBHandler db = DBHandler.getInstance(app.htd.get());
            // Only requests sent from here on are checked, through the subList from this index, so
            // those made during sign-in do not count.
            int before = app.portal.received().size();
            // 50: tariff check, ticket store, the account's messages and the region list from the stand-in
            assertEquals(1, hidden(connector(50)).getResult());
            assertEquals(List.of("Willkommen", "Baustelle Lindenau"),
                    db.loadMitteilungen().stream().map(Mitteilung::getTitle).sorted(Comparator.reverseOrder()).toList());
            assertTrue(app.portal.received().subList(before, app.portal.received().size()).containsAll(List.of(
                    "generic.SyncTicketStoreProzess", "web.ManageNewsProcess", "generic.ListOrganisationProzess")));
        }
    }

    @Test
    public void externalJourneyResultOpensTheProductScreenOfItsConnection() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            // the external planner's Bus 41 from Hohenmoor Markt to Wiesendorf Mühle: between places
            HTDExtAuskActivity ext = external("HM-41-0814");
            // Any fragment from the pauswahl package counts as the product screen, since which one
            // opens depends on the tariff.
            AppRun.waitFor(() -> shown(ext) != null
                    && shown(ext).getClass().getPackage().getName().equals("de.norlalin.htd.android.lib.pauswahl"), 20_000);
            assertTrue(app.portal.received().contains("generic.AuskunftProzess"));
            assertEquals(List.of("Einzelfahrschein", "Tageskarte", "YoungTicketPLUS"), AppRun.texts(shown(ext).requireView()));
            // The parameter is a bit field: trailing zeros plus one give the position of its set
            // bit, so a value of 2, binary 10, has one trailing zero and gives 2.
            assertEquals(2, Long.numberOfTrailingZeros(ObjServer.getTicket().m_param[1]) + 1);
        }
    }

    @Test
    public void externalJourneyResultOfAnotherRegionSwitchesToIt() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            // menu 21 switches to organisation 38
            HashMap<String, Object> item = new HashMap<>();
            item.put("title", "menu 21");
            item.put("action", 21);
            // One menu entry with action 21 at position 0; clicking position 0 runs that action
            // without any real view.
            new MainMenuItemClickListener(app.htd.get(), new ArrayList<>(List.of(item)), null, null).onItemClick(null, null, 0, 0);
            AppRun.waitFor(() -> EjcGlobal.getAktivKvp() == 38, 20_000);

            // the result belongs to Hohenmoor's network: the app changes to that region for the product screen.
            // The activity's start also checks the tariff version of 38; its answer is taken before the result's, as
            // the app stores the checked region as active when the answer comes after a switch.
            CountDownLatch gate = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(() -> awaitQuietly(gate));
            HTDExtAuskActivity ext;
            try {
                ext = external("HM-42-0700");
            } finally {
                gate.countDown();
            }
            CountDownLatch answered = new CountDownLatch(1);
            // Queued after the activity's tasks, this task runs only once all of them ran, so the
            // await below marks that the held-back answers were handled in order.
            AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
            assertTrue(answered.await(60, TimeUnit.SECONDS));
            AppRun.waitFor(() -> shown(ext) != null
                    && shown(ext).getClass().getPackage().getName().equals("de.norlalin.htd.android.lib.pauswahl"), 20_000);
            // 7001 is the organisation the result belongs to, replacing the 38 chosen through the
            // menu.
            assertEquals(7001, EjcGlobal.getAktivKvp());
            assertEquals(2, Long.numberOfTrailingZeros(ObjServer.getTicket().m_param[1]) + 1);
        }
    }

    @Test
    public void unknownJourneyResultShowsTheError() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            external("HM-99-0000");
            // The dialog appears after the portal answers, so its text is polled for up to 20
            // seconds.
            AppRun.waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && AppRun.texts(d.getWindow().getDecorView()).contains("Die Verbindung HM-99-0000 ist nicht bekannt.");
            }, 20_000);
        }
    }

    @Test
    public void pushMessageShowsItsNotification() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // The gcm.n keys put the title and body into the message's notification part, which is
        // what the service turns into the notification checked below.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("gcm.n.e", "1")
                .addData("gcm.n.title", "Baustelle")
                .addData("gcm.n.body", "Linie 4 fährt ab Montag eine Umleitung.")
                .build());

        Notification n = notifications().getNotification(990);
        assertNotNull(n);
        assertEquals("Baustelle", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Linie 4 fährt ab Montag eine Umleitung.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationTapsOpenTicketsAndMessages() throws Exception {
        try (AppRun app = new AppRun()) {
            region(app);
            HTDActivity a = app.htd.get();
            DBHandler db = DBHandler.getInstance(a);

            // two stored tickets: the tickets notification opens the bought tickets in a new start
            ExternalConnector store = connector(11);
            store.setTicketkaufResponse(BlobDecoder.encode(("<ticketErwerb><berechtigungen>" + ticket("X-1")
                    + ticket("X-2") + "</berechtigungen></ticketErwerb>").getBytes(StandardCharsets.UTF_8)));
            assertEquals(1, answer(call(store)).getResult());
            // Storing tickets through function 11 posts the tickets notification; its id is only
            // read here.
            Intent tickets = tap(19690206);
            assertEquals(2, tickets.getIntExtra("startWithFragment", 0));
            // The intent starts a fresh main screen, whose first fragment must be GekaufteTickets.
            assertTrue(shown(AppRun.keep(Robolectric.buildActivity(HTDActivity.class, tickets).setup()).get()) instanceof GekaufteTickets);

            // an unread message: its notification opens the messages in the running main screen
            db.insertMitteilung(new Mitteilung("Willkommen", "Hallo", false));
            // Posting is triggered by hand after the message is inserted unread.
            NotificationHandler.getInstance(a).updateMessagesNotifications("");
            Intent messages = tap(19023406);
            assertEquals(6, messages.getIntExtra("startWithFragment", 0));
            // Pausing, delivering the intent and resuming sends it to the already running activity
            // rather than a new one, which is the path checked here.
            app.htd.pause().newIntent(messages).resume();
            AppRun.idle(1_000);
            assertTrue(shown(a) instanceof MitteilungenFragment);
        }
    }

    /** Chooses the first region where the start shows the region choice; keeps the active region. */
    private void region(AppRun app) {
        HTDActivity a = app.start();
        if (shown(a) instanceof RegionswahlFragment) {
            ListView list = shown(a).requireView().findViewById(R.id.main_listview);
            AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            AppRun.idle(5_000);
        }
        // -1 here would mean no region is active, which the assertion rejects.
        kvp = EjcGlobal.getAktivKvp();
        assertNotEquals(-1, kvp);
    }

    /**
     * The connector copies kvp when built, so a later change to the field does not reach a
     * connector already made.
     */
    private ExternalConnector connector(int function) {
        ExternalConnector c = new ExternalConnector();
        c.setInitialKvp(kvp);
        c.setStartFunction(function);
        return c;
    }

    /** Another app starts the main screen with the connector; a result function finishes it in onCreate. */
    private static HTDActivity call(ExternalConnector c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTDActivity.class)
                .putExtra(ExternalConnector.EXTERNAL_CONNECTOR_NAME, c);
        ActivityController<HTDActivity> controller = AppRun.keep(Robolectric.buildActivity(HTDActivity.class, intent).create());
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
            AppRun.idle(1_000);
        }
        return controller.get();
    }

    /**
     * Used to hold the serial executor; an interrupt ends the wait and the interrupt flag is set
     * again for the executor thread.
     */
    private static void awaitQuietly(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Another app starts the journey-result screen with the reference of its result. */
    private static HTDExtAuskActivity external(String ref) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTDExtAuskActivity.class)
                .putExtra("REF_EXT_VBA_RESULT", ref);
        return Robolectric.buildActivity(HTDExtAuskActivity.class, intent).setup().get();
    }

    /** Another app starts the hidden activity with the connector and waits for its result. */
    private static ExternalConnector hidden(ExternalConnector c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HTDHiddenActivity.class)
                .putExtra(ExternalConnector.EXTERNAL_CONNECTOR_NAME, c);
        HTDHiddenActivity a = Robolectric.buildActivity(HTDHiddenActivity.class, intent).setup().get();
        AppRun.waitFor(a::isFinishing, 60_000);
        return answer(a);
    }

    /** The connector the caller gets back. */
    private static ExternalConnector answer(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return (ExternalConnector) shadowOf(a).getResultIntent().getSerializableExtra(ExternalConnector.EXTERNAL_CONNECTOR_NAME);
    }

    /**
     * The fragment in main_view_group, or null when none is there, which the waits in the
     * journey-result tests allow for.
     */
    private static Fragment shown(HTDActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    /**
     * One berechtigung in the XML the purchase answer uses, with status 1 and a barcode that
     * includes the id, so each ticket's barcode differs.
     */
    private static String ticket(String id) {
        return "<berechtigung><ticketID>" + id + "</ticketID><status>1</status><beschreibung>Einzelfahrt</beschreibung>"
                + "<barcode>QkMt" + id + "</barcode><gueltigkeitsBeginn>2030-05-10T06:00:00</gueltigkeitsBeginn>"
                + "<gueltigkeitsEnde>2030-05-10T20:00:00</gueltigkeitsEnde></berechtigung>";
    }

    /**
     * Stores a VBA favourite in the current kvp with empty version and XML, and returns its id by
     * the first favourite of that display name, so names must be unique within a test.
     */
    private int favourite(DBHandler db, String name, String description) {
        assertTrue(db.storeFavorit(new Favorite.Builder().displayName(name).beschreibung(description).kvp(kvp)
                .typ(Favorite.TYP_VBA).typInt(Favorite.TYP_VBA).version("").xml("").build()));
        return db.loadFavoriten().stream().filter(x -> x.getDisplayName().equals(name)).findFirst().get().getId();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Tapping the notification: the intent its content intent starts. */
    private static Intent tap(int id) {
        Notification n = notifications().getNotification(id);
        assertNotNull(n);
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
