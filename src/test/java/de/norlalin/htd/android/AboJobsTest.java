package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.TicketDetail;
import de.norlalin.htd.android.lib.abo.AboDTManagementFragment;
import de.norlalin.htd.android.lib.abo.AboManagementFragment;
import de.norlalin.htd.android.lib.abo.AboMenuListAdapter;
import de.norlalin.htd.android.lib.abo.AboWebViewFragment;
import de.norlalin.htd.android.lib.abo.AdditionalTicketsManagementFragment;
import de.norlalin.htd.android.lib.abo.RegisterAboUserFragment;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.lib.wswabo.AboAreaFragment;
import de.norlalin.htd.android.lib.wswabo.AboCancelFragment;
import de.norlalin.htd.android.lib.wswabo.AboChipCardInputFragment;
import de.norlalin.htd.android.lib.wswabo.AboDateFragment;
import de.norlalin.htd.android.lib.wswabo.AboMenuFragment;
import de.norlalin.htd.android.lib.wswabo.AboStartFragment;
import de.norlalin.htd.android.lib.wswabo.AboTransferFragment;
import de.norlalin.htd.android.lib.wswabo.AboTransmissionFragment;
import de.norlalin.htd.android.payment.logpay.FeatureManager;
import stubs.AboStub;
import stubs.DataPortalPurchase;
import stubs.OAuthStub;

/** Deutschlandticket abo, WSW abo, abo management: from the start through the stand-ins. */
@RunWith(AboJobsTest.Runner.class)
public class AboJobsTest {

    /**
     * The phone's stand-in (android-all) holds a few classes of Android's old Apache HTTP client, the served client
     * the rest: the app's https calls through it (abo token, abo registration) need all of org.apache.http from one,
     * so this test takes the served client's.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http.")
                    // a class named too: Robolectric tells sandboxes apart by it, not by the package
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }
    }

    // an account of the stand-in (stubs/data/dataportal/account/accounts.xml), PIN 1234, with an abo contract
    private static final String MOBILE = "01701234567";

    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
        FeatureManager.getInstance().clearCache();
    }

    @Test
    public void deutschlandTicketPagesOpenWithTheUsersToken() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // menu 23 in the main menu: the organisation's Deutschlandticket links
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
            menuRow(a, a.getString(R.string.title_dt_abo_management));
            AboDTManagementFragment dt = shown(a, AboDTManagementFragment.class);
            assertEquals(List.of("Abo bestellen", "Abo verwalten", "Persönliche Daten", "Abo verknüpfen"),
                    ((AboMenuListAdapter) dt.recyclerView.getAdapter()).getItems());
            row(dt.recyclerView, "Abo verwalten");
            assertPage(shown(a, AboWebViewFragment.class), "https://api.transitapp.example/abo/dt/subscriptions");

            // 881 from the ticket shop's Deutschlandticket row: the order page
            a.selectFunction(R.id.btn_TicketKauf);
            AppRun.idle(1_000);
            headerRow(a, a.getString(R.string.lbl_dt_abonement));
            assertPage(shown(a, AboWebViewFragment.class), "https://api.transitapp.example/abo/dt/order");

            // the further tickets row: their pages
            a.selectFunction(R.id.btn_TicketKauf);
            AppRun.idle(1_000);
            headerRow(a, a.getString(R.string.title_additional_tickets));
            Fragment more = shown(a, AdditionalTicketsManagementFragment.class);
            RecyclerView list = more.requireView().findViewById(R.id.main_listview);
            row(list, "Jobticket");
            assertPage(shown(a, AboWebViewFragment.class), "https://api.transitapp.example/abo/extra/jobticket");
        }
    }

    @Test
    public void deutschlandTicketOrderedAfterSigningInFromTheShop() throws Exception {
        OAuthStub.start();
        try (AppRun app = new AppRun()) {
            HTDActivity a = lindenau(app);
            AppRun.waitFor(() -> FeatureManager.getInstance().isDTAboEnabled(), 30_000);
            // not signed in: the shop's Deutschlandticket row asks for the sign-in first
            a.selectFunction(R.id.btn_TicketKauf);
            AppRun.idle(1_000);
            headerRow(a, a.getString(R.string.lbl_dt_abonement));
            WebView web = shown(a, WebLoginFragment.class).requireView().findViewById(R.id.web_view);
            AccountJobsTest.signInThroughWebView(web, MOBILE, "1234");
            // then the order page
            assertPage(shown(a, AboWebViewFragment.class), "https://api.transitapp.example/abo/dt/order", EjcGlobal.getToken().getAccessToken());
            // the order page again from the main menu: the back key returns to the Deutschlandticket menu
            menuRow(a, a.getString(R.string.title_dt_abo_management));
            row(shown(a, AboDTManagementFragment.class).recyclerView, "Abo bestellen");
            shown(a, AboWebViewFragment.class).requireActivity().onBackPressed();
            shown(a, AboDTManagementFragment.class);
        }
    }

    @Test
    public void deutschlandTicketNotOfferedWithoutTheFeature() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // Verbund Auental has no Deutschlandticket pages: the main menu has no row for them
            region(a, "Verbund Auental");
            AppRun.waitFor(() -> Integer.valueOf(6503).equals(CurrentData.getKvpId()) && ProcessDataHandler.getFeatureConfig().isSachsenMobilEnabled(), 30_000);
            assertFalse(FeatureManager.getInstance().isDTAboEnabled());
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
            assertFalse(AppRun.texts(shown(a, MainMenuFragment.class).requireView()).contains(a.getString(R.string.title_dt_abo_management)));
        }
    }

    @Test
    public void wswAboShowsTheTicketOfTheMonthAndTransfersToAChipCard() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = bergstadt(start(app));
            AboMenuFragment menu = wswAbo(a);
            assertEquals("ACTIVE", menu.statusResponse.getSubscriptionStatus());

            // the ticket of this month, issued by the stand-in from the contract and stored
            clickListRow(menu.listView, a.getString(R.string.lbl_show_my_tickets));
            TicketDetail detail = shown(a, TicketDetail.class);
            String id = "ABO-A38-100017-" + new SimpleDateFormat("yyyyMM").format(new Date());
            assertEquals(id, detail.berechtigung.getTicketID());
            assertEquals("70,00 EUR", DBHandler.getInstance(a).loadBerechtigungByTicketID(id).getFormattedPreis());

            // transfer to a chip card: the account pays by a stored method, the card number is checked
            menu = wswAbo(a);
            clickListRow(menu.listView, a.getString(R.string.lbl_transfer_abo));
            shown(a, AboTransferFragment.class).requireView().findViewById(R.id.btn_abo_subs_accept).performClick();
            AboChipCardInputFragment card = shown(a, AboChipCardInputFragment.class);
            AppRun.waitFor(() -> app.portal.received().contains("abo.FetchAboPaymentMethodsProcess"), 10_000);
            card.cardInput.setText("123");
            card.requireView().findViewById(R.id.abo_chip_cart_send).performClick();
            assertFalse(app.portal.received().contains("abo.TransferAboContractProcess"));
            card.cardInput.setText("8004711234");
            card.requireView().findViewById(R.id.abo_chip_cart_send).performClick();
            shown(a, AboTransmissionFragment.class).requireView().findViewById(R.id.abo_subs_transmission_send).performClick();
            AboMenuFragment after = shown(a, AboMenuFragment.class);
            AppRun.waitFor(() -> after.statusResponse != null, 10_000);
            assertEquals("TRANSFER_REQUESTED", after.statusResponse.getSubscriptionStatus());

            // a transferred abo can no longer be cancelled here: the stand-in's refusal is shown
            clickListRow(after.listView, a.getString(R.string.lbl_cancel_abo));
            terminate(a);
            AppRun.waitFor(() -> dialogText().contains("bereits beantragt"), 10_000);
        }
    }

    @Test
    public void wswAboCancelledToTheEndOfNextMonth() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = bergstadt(start(app));
            AboMenuFragment menu = wswAbo(a);
            clickListRow(menu.listView, a.getString(R.string.lbl_cancel_abo));
            AboCancelFragment cancel = shown(a, AboCancelFragment.class);
            assertEquals("Ticket1000", cancel.ticketName);
            terminate(a);
            // the end of next month, also from December into the next year
            Calendar end = Calendar.getInstance();
            end.add(Calendar.MONTH, 1);
            end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
            String endText = new SimpleDateFormat("dd.MM.yyyy").format(end.getTime());
            AppRun.waitFor(() -> dialogText().contains(a.getString(R.string.msg_abo_cancel_done, endText)), 10_000);
            positive();
            AboMenuFragment after = shown(a, AboMenuFragment.class);
            AppRun.waitFor(() -> after.statusResponse != null, 10_000);
            assertEquals("CANCELLED", after.statusResponse.getSubscriptionStatus());
            assertEquals("Ihr Abo ist gekündigt zum " + endText + ".", after.statusResponse.getMessage());
        }
    }

    @Test
    public void wswAboOrderedAnewAfterTheOldOneIsCancelled() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            HTDActivity a = bergstadt(pinLogin(app));
            AboMenuFragment menu = wswAbo(a);
            clickListRow(menu.listView, a.getString(R.string.lbl_cancel_abo));
            terminate(a);
            AppRun.waitFor(() -> dialogText().contains("Ihr Abo endet zum"), 10_000);
            positive();
            AboMenuFragment cancelled = shown(a, AboMenuFragment.class);
            AppRun.waitFor(() -> cancelled.statusResponse != null, 10_000);

            // new abo: the tariff's abo screen (a monthly ticket for an adult), area, start; 3,60 EUR x 25
            clickListRow(cancelled.listView, a.getString(R.string.lbl_new_abo));
            buyAbo(a, "Preisstufe B (Bergstadt und Birkenfeld)", "90,00 EUR");
            assertEquals("ACTIVE", wswAbo(a).statusResponse.getSubscriptionStatus());
            assertEquals("Monatskarte", ProcessDataHandler.getAboStatusContractResponse().getTicketType());
        }
    }

    @Test
    public void wswAboChangedFromItsNextStartAndNotTwice() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            HTDActivity a = bergstadt(pinLogin(app));
            clickListRow(wswAbo(a).listView, a.getString(R.string.lbl_change_abo));
            terminate(a);
            // the change goes through the new abo's screens; 5,20 EUR x 25
            buyAbo(a, "Preisstufe C (Gesamtnetz)", "130,00 EUR");

            // changed from the chosen start: a second change is disabled until then
            AboMenuFragment menu = wswAbo(a);
            assertEquals("CHANGE_DISABLED", menu.statusResponse.getSubscriptionStatus());
            clickListRow(menu.listView, a.getString(R.string.lbl_change_abo));
            AppRun.waitFor(() -> dialogText().contains("Ihr Abo wird zum 01."), 10_000);
            assertEquals(AboMenuFragment.class, shown(a, AboMenuFragment.class).getClass());
        }
    }

    @Test
    public void wswAboNotOfferedInAnotherRegion() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
            assertFalse(AppRun.texts(shown(a, MainMenuFragment.class).requireView()).contains(a.getString(R.string.lbl_abo)));
        }
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the fixed hosts' certificate
    public void aboManagementGetsItsTokenAndLinksAnAboOnAChipCard() throws Exception {
        OAuthStub.start();
        AppRun.jvmTls();
        try (AppRun app = new AppRun(); AboStub abo = AboStub.start()) {
            HTDActivity a = app.start();
            // the menu's web sign-in: the token server is asked with the sign-in token in place of the PIN hash
            AccountJobsTest.webSignIn(a, MOBILE, "1234");
            region(a, "Stadtbahn Rheinfeld");
            menuRow(a, a.getString(R.string.title_abo_management));
            AboManagementFragment m = shown(a, AboManagementFragment.class);
            AppRun.waitFor(() -> m.token != null && m.headerView.getText().length() > 0, 30_000);
            assertEquals("Ihr Abo bei der Stadtbahn Rheinfeld: bestellen, aktivieren und verwalten.", m.headerView.getText().toString());
            row(m.recyclerView, a.getString(R.string.lbl_subscribtion_overview));
            AboWebViewFragment web = shown(a, AboWebViewFragment.class);
            assertEquals(m.token, web.accessToken);
            assertPage(web, "https://api.transitapp.example/abo/dt/subscriptions", m.token);

            // activate: the abo held on a chip card is linked to the account of the token
            menuRow(a, a.getString(R.string.title_abo_management));
            AboManagementFragment again = shown(a, AboManagementFragment.class);
            AppRun.waitFor(() -> again.token != null, 30_000);
            row(again.recyclerView, a.getString(R.string.lbl_activate_subscribtion));
            RegisterAboUserFragment reg = shown(a, RegisterAboUserFragment.class);
            AppRun.waitFor(() -> reg.introText.getText().toString().startsWith("Sie haben ein Abo"), 30_000);
            fillAbo(reg, "DE12 3704 0044 0532 0130 00");
            reg.requireView().findViewById(R.id.button_action).performClick();
            AppRun.waitFor(() -> dialogText().contains("passen nicht"), 30_000);
            positive();
            fillAbo(reg, "DE89 3704 0044 0532 0130 00");
            reg.requireView().findViewById(R.id.button_action).performClick();
            AppRun.waitFor(() -> dialogText().contains("Ticket2000) ist jetzt mit Ihrem Konto verknüpft"), 30_000);
        }
    }

    @Test
    public void aboManagementNotOfferedWithoutLogIn() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            region(a, "Stadtbahn Rheinfeld");
            assertEquals(44, (int) CurrentData.getKvpId());
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
            assertFalse(AppRun.texts(shown(a, MainMenuFragment.class).requireView()).contains(a.getString(R.string.title_abo_management)));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Start and the menu's web sign-in, which logs the account in and stores the sign-in's token. */
    private static HTDActivity start(AppRun app) throws Exception {
        OAuthStub.start();
        HTDActivity a = lindenau(app);
        AccountJobsTest.webSignIn(a, MOBILE, "1234");
        AppRun.waitFor(() -> FeatureManager.getInstance().isDTAboEnabled(), 30_000);
        return a;
    }

    /** Start and log in with number and PIN only: the purchase is then confirmed with the PIN. */
    private static HTDActivity pinLogin(AppRun app) {
        HTDActivity a = lindenau(app);
        AccountJobsTest.login(a, MOBILE, "1234");
        return a;
    }

    /** The start; the first start asks for a region: Westen, Stadtverkehr Lindenau. */
    private static HTDActivity lindenau(AppRun app) {
        HTDActivity a = app.start();
        region(a, "Stadtverkehr Lindenau");
        return a;
    }

    /** The region choice (the first start's, else the main menu's row): Westen, then the organisation. */
    static void region(HTDActivity a, String organisation) {
        if (!(a.getSupportFragmentManager().findFragmentById(R.id.main_view_group) instanceof RegionswahlFragment)) {
            menuRow(a, a.getString(R.string.menu_Regionswechsel));
        }
        Fragment regions = shown(a, RegionswahlFragment.class);
        AppRun.waitFor(() -> ((ListView) regions.requireView().findViewById(R.id.main_listview)).getAdapter() != null, 30_000);
        clickListRow(regions.requireView().findViewById(R.id.main_listview), "Westen");
        AppRun.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.main_view_group) != regions, 10_000);
        ListView orgs = a.getSupportFragmentManager().findFragmentById(R.id.main_view_group).requireView().findViewById(R.id.main_listview);
        AppRun.waitFor(() -> orgs.getAdapter() != null && orgs.getAdapter().getCount() > 0, 30_000);
        clickListRow(orgs, organisation);
        AppRun.idle(3_000);
    }

    /** The WSW region (after the log-in, which returns to the account's organisation), once its abo switch is read. */
    private static HTDActivity bergstadt(HTDActivity a) {
        region(a, "Stadtwerke Bergstadt");
        AppRun.waitFor(() -> ProcessDataHandler.getFeatureConfig() != null && ProcessDataHandler.getFeatureConfig().isWswAboEnabled(), 30_000);
        return a;
    }

    /** The main menu's row: the WSW abo menu with the contract's status. */
    private static AboMenuFragment wswAbo(HTDActivity a) {
        menuRow(a, a.getString(R.string.lbl_abo));
        AboMenuFragment menu = shown(a, AboMenuFragment.class);
        AppRun.waitFor(() -> menu.statusResponse != null && menu.listView.getAdapter().isEnabled(0), 10_000);
        return menu;
    }

    /** From the abo start screen: the area, the first start offered, the price, bought with the PIN. */
    private static void buyAbo(HTDActivity a, String area, String price) {
        shown(a, AboStartFragment.class).requireView().findViewById(R.id.button_next).performClick();
        AppRun.idle(500);
        AboAreaFragment areas = shown(a, AboAreaFragment.class);
        row(areas.requireView().findViewById(R.id.items_list), area);
        areas.requireView().findViewById(R.id.button_next).performClick();
        AppRun.idle(500);
        AboDateFragment dates = shown(a, AboDateFragment.class);
        row(dates.requireView().findViewById(R.id.items_list), dates.initializeItemList().get(0).getTitle());
        dates.requireView().findViewById(R.id.button_next).performClick();
        AppRun.idle(500);
        ProduktReady ready = shown(a, ProduktReady.class);
        AppRun.waitFor(() -> ready.priceInfo != null && ready.selectedPaymentMethod != null, 30_000);
        assertTrue(AppRun.texts(ready.requireView()).toString().contains(price));
        ready.requireView().findViewById(R.id.btn_Kaufen).performClick();
        AppRun.idle(300); // the PIN dialog sets its OK handler with a post
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        if (pin != null && pin.isShowing() && pin.findViewById(R.id.input_pin_dialog) != null) {
            ((EditText) pin.findViewById(R.id.input_pin_dialog)).setText("1234");
            pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // bought: the bought tickets, left once their sync is answered
        shown(a, GekaufteTickets.class);
        AppRun.idle(1_000);
    }

    /** Accepts the terms on the cancel screen and presses its button. */
    private static void terminate(HTDActivity a) {
        View view = shown(a, AboCancelFragment.class).requireView();
        ((CheckBox) view.findViewById(R.id.cb_accept_agb)).setChecked(true);
        view.findViewById(R.id.btn_terminate).performClick();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppRun.texts(dialog.getWindow().getDecorView()).toString();
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle(500);
    }

    private static void assertPage(AboWebViewFragment web, String url) {
        assertPage(web, url, EjcGlobal.getToken().getAccessToken());
    }

    /** The abo page asked for with the user's token. */
    private static void assertPage(AboWebViewFragment web, String url, String token) {
        ShadowWebView page = shadowOf(web.webView);
        AppRun.waitFor(() -> url.equals(page.getLastLoadedUrl()), 10_000);
        assertEquals("Bearer " + token, page.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    /** The abo registration as the user fills it: chip card, IBAN, birthday (as the date picker sets it), terms. */
    private static void fillAbo(RegisterAboUserFragment reg, String iban) {
        reg.cardNumberInput.setText("8004715550");
        reg.ibanInput.setText(iban);
        Calendar birthday = Calendar.getInstance();
        birthday.set(1984, Calendar.MARCH, 12);
        reg.birthDate = birthday;
        reg.birthDateInput.setText("12.03.1984");
        reg.acceptTariffCheckBox.setChecked(true);
    }

    private static <T extends Fragment> T shown(HTDActivity a, Class<T> type) {
        AppRun.waitFor(() -> type.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.main_view_group)), 10_000);
        return type.cast(a.getSupportFragmentManager().findFragmentById(R.id.main_view_group));
    }

    /** Clicks the main menu's row with this title. */
    static void menuRow(HTDActivity a, String title) {
        if (!(a.getSupportFragmentManager().findFragmentById(R.id.main_view_group) instanceof MainMenuFragment)) {
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
        }
        ListView list = shown(a, MainMenuFragment.class).listView;
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10_000);
        clickListRow(list, title);
    }

    /** Clicks the header row with this title above the ticket shop's product list. */
    private static void headerRow(HTDActivity a, String title) {
        Fragment shop = a.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
        ListView list = shop.requireView().findViewById(R.id.main_listview);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10_000);
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).contains(title)) {
                row.performClick();
                AppRun.idle(500);
                return;
            }
        }
        throw new AssertionError("no header row " + title);
    }

    private static void clickListRow(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).toString().contains(title)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                AppRun.idle(500);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Clicks the row with this title in a list of the abo screens. */
    private static void row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                AppRun.idle(500);
                return;
            }
        }
        throw new AssertionError("no row " + title + " in " + AppRun.texts(list));
    }
}
