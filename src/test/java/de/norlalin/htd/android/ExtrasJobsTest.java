/*
 * Drives the whole app under Robolectric through favourites, coupons, flex-ticket subscriptions
 * and NFC token assignment. Each test opens an AppRun in try-with-resources, starts HTDActivity
 * and keeps it in htd. The private helpers read that field through shown() to find the fragment
 * currently in the main view group. Helpers build on one another: loggedIn picks a region and logs
 * in, the organisation helpers then switch region, and the coupon and flex helpers navigate to
 * their menu only when it is not already shown. Results are checked on screen, in the local
 * database, in shared preferences and in the request names recorded by app.portal.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import de.norlalin.htd.android.lib.AssignTokenFragment;
import de.norlalin.htd.android.lib.FavoritesFragment;
import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.coupons.AddCouponValueFragment;
import de.norlalin.htd.android.lib.coupons.CashInVerifyCouponFragment;
import de.norlalin.htd.android.lib.coupons.Coupon;
import de.norlalin.htd.android.lib.coupons.CouponCreditFragment;
import de.norlalin.htd.android.lib.coupons.CouponListAdapter;
import de.norlalin.htd.android.lib.coupons.CouponListFragment;
import de.norlalin.htd.android.lib.coupons.CouponsMenuFragment;
import de.norlalin.htd.android.lib.coupons.PurchaseCouponFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.flexticket.FlexTicketMenuFragment;
import de.norlalin.htd.android.lib.flexticket.FlexTicketPurchaseFragment;
import de.norlalin.htd.android.lib.gst.GSTActivity;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import stubs.DataPortalPurchase;
import stubs.NfcCardStub;

/** Favourites, coupons, flex ticket, NFC token: from the start through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasJobsTest {

    // an account of the stand-in (stubs/data/dataportal/account/accounts.xml), PIN 1234
    private static final String MOBILE = "01701234567";

    /**
     * Assigned by app.start() in every test or in a helper it calls; shown(), region and clickRow
     * all dereference it, so it must be set before any of them runs.
     */
    private HTDActivity htd;

    @Before
    public void freshApp() {
        // These singletons are static and outlive a single test in the same JVM. Resetting them
        // makes DBHandler.getInstance build a new handler for the new activity and clears the
        // chosen organisation and tariff server.
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
        // Payment confirmation is off by default, so a test must switch it on explicitly. The
        // unpaid coupon and unpaid flex tests rely on this reset leaving it off.
        DataPortalPurchase.providerPays(false);
    }

    @Test
    public void favouriteStarredOnTheProductIsBoughtAgainFromTheList() throws Exception {
        try (AppRun app = new AppRun()) {
            htd = app.start();
            // Two adults on the same area: the expected 7,20 EUR is twice the 3,60 EUR the
            // one-adult test waits for.
            ProduktReady ready = choose("Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2);
            // The star is tapped only after the computed price appears, so the favourite is stored
            // from a fully priced selection.
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("7,20 EUR"), 30_000);
            AppRun.tap(ready.requireView().findViewById(R.id.btn_als_favorit));
            List<Favorite> stored = new ArrayList<>(DBHandler.getInstance(htd).loadFavoriten());
            assertEquals(1, stored.size());
            assertEquals(38, stored.get(0).getKvp());

            // The favourite list is opened from the stored row alone; no product is chosen again.
            htd.selectFunction(R.id.btn_Favoriten);
            AppRun.waitFor(() -> shown() instanceof FavoritesFragment, 10_000);
            // The row must lead straight back to a ProduktReady screen. Checking the same 7,20 EUR
            // shows the stored favourite reproduces both the product and the two adults.
            clickRow("Einzelfahrt", ProduktReady.class);
            ProduktReady again = (ProduktReady) shown();
            AppRun.waitFor(() -> AppRun.texts(again.requireView()).toString().contains("7,20 EUR"), 30_000);
        }
    }

    @Test
    public void secondStarRemovesTheFavourite() throws Exception {
        try (AppRun app = new AppRun()) {
            htd = app.start();
            ProduktReady ready = choose("Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 1);
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("3,60 EUR"), 30_000);
            AppRun.tap(ready.requireView().findViewById(R.id.btn_als_favorit));
            assertEquals(1, DBHandler.getInstance(htd).loadFavoriten().size());
            // The star button toggles: a second tap on the same product deletes the stored
            // favourite instead of adding a duplicate.
            AppRun.tap(ready.requireView().findViewById(R.id.btn_als_favorit));
            assertTrue(DBHandler.getInstance(htd).loadFavoriten().isEmpty());
        }
    }

    @Test
    public void couponBoughtListedAndAnotherCashedIntoTheBalance() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInBergstadt(app);
            // Enabled only after login and region switch, so just the purchase itself is confirmed
            // as paid.
            DataPortalPurchase.providerPays(true);
            // The value field takes cents as plain digits: "1250" becomes 12,50 EUR, which is also
            // the text the answering dialog must contain.
            Dialog bought = buyCoupon("1250", "12,50 EUR");
            ((AlertDialog) bought).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(() -> shown() instanceof CouponsMenuFragment, 10_000);
            // the account's coupons: one bought earlier (cashed in by someone) and the new one
            List<Coupon> mine = myCoupons();
            assertEquals(2, mine.size());
            assertTrue(mine.stream().anyMatch(c -> c.getShortDescription().equals("12,50 EUR") && c.isValid()));

            // a gift code of 15,00 EUR on top of the 2,50 EUR balance
            CashInVerifyCouponFragment cashIn = verify("G54-UHU7-K2MB");
            TextView info = cashIn.requireView().findViewById(R.id.text_coupon_info);
            // The fragment is kept from verify(), and the test waits on its info text because the
            // verification answer arrives asynchronously.
            AppRun.waitFor(() -> info.getText().toString().contains("15,00 EUR"), 30_000);
            cashIn.requireView().findViewById(R.id.btn_cash_in).performClick();
            // The cash-in result dialog must already carry the new total before the balance screen
            // is read.
            AppRun.dialogWith("17,50 EUR");
            assertEquals("17,50 EUR", balance());
        }
    }

    @Test
    public void unpaidCouponIsNotIssued() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInBergstadt(app);
            // providerPays is still false from freshApp, so the purchase ends unconfirmed and only
            // the coupon bought earlier stays listed.
            buyCoupon("1000", "nicht bestätigt");
            assertEquals(1, myCoupons().size());
        }
    }

    @Test
    public void couponBelowOneEuroAndUsedCodeAreRefused() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInBergstadt(app);
            openCoupons(R.string.lbl_coupon_purchase, AddCouponValueFragment.class);
            ((EditText) shown().requireView().findViewById(R.id.acv_coupon_value)).setText("099");
            shown().requireView().findViewById(R.id.acv_buy_coupon).performClick();
            AppRun.idle(500);
            // A refused value keeps the user on the value screen and shows a dialog instead of
            // opening the purchase screen.
            assertTrue(shown() instanceof AddCouponValueFragment);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());

            // the soft keyboard's backspace takes a digit off without a DEL key event
            EditText value = shown().requireView().findViewById(R.id.acv_coupon_value);
            // Setting "0,9" simulates the field after one digit was erased from "0,99". The field
            // reformats the remaining digits "09" as cents, giving "0,09".
            value.setText("0,9");
            assertEquals("0,09", value.getText().toString());

            // The code was already cashed in, so the refusal must leave the 2,50 EUR balance
            // unchanged.
            verify("G54-FINK-9QXE");
            AppRun.dialogWith("bereits eingelöst");
            assertEquals("2,50 EUR", balance());
        }
    }

    @Test
    public void flexTicketSubscribedFromTheFooterAndCancelled() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInAuental(app);
            DataPortalPurchase.providerPays(true);
            // no subscription yet: both products are offered
            flexRow("Flex-Abo 35 km buchen");
            subscribed25(app);

            // subscribed: only its product is listed, to be cancelled
            flexRow("Flex-Abo 25 km kündigen").performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waiting for this request name makes sure the cancellation reached the portal before
            // the menu is read again.
            AppRun.waitFor(() -> app.portal.received().contains("flexticket.CancelFlexTicketSubscriptionProcess"), 30_000);
            // it ends with the month
            LocalDate today = LocalDate.now();
            // lengthOfMonth gives the last day of the current month, 28 to 31. The row must show
            // that day as dd.MM.yyyy, because the subscription runs until the month ends.
            flexRow("gekündigt ab " + today.withDayOfMonth(today.lengthOfMonth()).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")));
        }
    }

    @Test
    @Config(shadows = NfcCardStub.class)
    public void tokenCardHeldToTheReaderIsAssigned() throws Exception {
        try (AppRun app = new AppRun()) {
            AssignTokenFragment assign = openAssignToken(app);
            // The last argument marks the card as carrying the token application, so the reader
            // answers and finishes.
            assertTrue(holdCard(assign, NfcCardStub.insert("63700100000012345678", "20291231", true)));
            // The number is stored under ASSIGNED_TOKEN and also shown in the fragment, so both
            // places are checked.
            assertEquals("63700100000012345678", EjcGlobal.getSharedPreferences().getString("ASSIGNED_TOKEN", null));
            assertEquals("63700100000012345678", assign.assignedTokenView.getText().toString());
            // the card number stays out of the log
            assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("63700100000012345678")));
        }
    }

    @Test
    @Config(shadows = NfcCardStub.class)
    public void cardWithoutTheTokenApplicationAssignsNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            AssignTokenFragment assign = openAssignToken(app);
            // Without the token application the reader never finishes, so no result reaches the
            // app.
            assertFalse(holdCard(assign, NfcCardStub.insert("49300100000099999999", "20281130", false)));
            // Neither the key nor the label may change: the label must keep the "none" text.
            assertFalse(EjcGlobal.getSharedPreferences().contains("ASSIGNED_TOKEN"));
            assertEquals(htd.getString(R.string.lbl_assigned_token_none), assign.assignedTokenView.getText().toString());
        }
    }

    private AssignTokenFragment openAssignToken(AppRun app) {
        htd = app.start();
        // The token screen is reached without login; only a region has to be chosen.
        region("Stadtverkehr Lindenau");
        htd.selectFunction(R.string.title_assign_token);
        AppRun.waitFor(() -> shown() instanceof AssignTokenFragment, 10_000);
        return (AssignTokenFragment) shown();
    }

    /** Taps assign, then the card reaches the reader screen as the system's NFC dispatch delivers it; true when it answered. */
    private boolean holdCard(AssignTokenFragment assign, Tag card) {
        // The button starts the reader activity for a result. Robolectric records that start but
        // does not launch the activity, so it is captured here.
        assign.assignTokenButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(htd).getNextStartedActivityForResult();
        assertEquals(GSTActivity.class.getName(), started.intent.getComponent().getClassName());
        // The reader is built from the recorded intent, so it receives exactly what the fragment
        // sent.
        ActivityController<GSTActivity> reader = Robolectric.buildActivity(GSTActivity.class, started.intent).setup();
        // A tag arriving by newIntent mimics the system delivering a discovered NFC card to the
        // foreground reader.
        reader.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
        // A reader that handled the card sets a result and finishes; isFinishing is how the helper
        // tells whether the card answered.
        boolean answered = reader.get().isFinishing();
        if (answered) {
            // The reader's result code and intent are forwarded by hand to the activity that
            // started it, so the fragment can store and show the token.
            shadowOf(htd).receiveResult(started.intent, shadowOf(reader.get()).getResultCode(),
                    shadowOf(reader.get()).getResultIntent());
        }
        // Lets the main looper run the work the result triggers before the caller inspects
        // preferences and views.
        AppRun.idle(500);
        return answered;
    }

    @Test
    public void unpaidFlexSubscriptionIsNotTaken() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInAuental(app);
            subscribe("Flex-Abo 35 km", "39,90 EUR");
            AppRun.dialogWith("nicht bestätigt");
            // An unconfirmed payment keeps the purchase screen open instead of moving on to the
            // bought tickets.
            assertTrue(shown() instanceof FlexTicketPurchaseFragment);
            // Both offers still appear to be booked, which shows that no subscription was created.
            flexRow("Flex-Abo 35 km buchen");
            flexRow("Flex-Abo 25 km buchen");
        }
    }

    @Test
    public void reducedFlexTicketOfTheActiveSubscriptionIsBought() throws Exception {
        try (AppRun app = new AppRun()) {
            loggedInAuental(app);
            DataPortalPurchase.providerPays(true);
            subscribed25(app);
            // after the divider the tariff's flex tickets: only that of the subscription's 25 km can be had
            assertEquals(0.5f, flexRow("Flex-Einzelticket 35 km").getAlpha(), 0f);
            flexRow("Flex-Einzelticket 25 km").performClick();
            AppRun.waitFor(() -> shown() instanceof ProduktReady, 10_000);
            // The PIN is the account's PIN from MOBILE's comment.
            PurchaseJobsTest.buy((ProduktReady) shown(), "1234");
            // 2,95 EUR is the reduced price of the 25 km flex ticket.
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets && AppRun.texts(shown().requireView()).contains("2,95 EUR"), 30_000);
            // the sync removes the stored tickets before it writes them anew
            AppRun.waitFor(() -> DBHandler.getInstance(htd).loadBerechtigungen().stream().anyMatch(t -> t.getTicketID().startsWith("6503")), 30_000);
        }
    }

    /** Logged in, then the Stadtwerke Bergstadt, which have coupons (the log-in returns to the account's organisation). */
    private void loggedInBergstadt(AppRun app) {
        loggedIn(app);
        AboJobsTest.region(htd, "Stadtwerke Bergstadt");
    }

    /** Logged in, then the Verbund Auental, which has flex tickets. */
    private void loggedInAuental(AppRun app) {
        loggedIn(app);
        AboJobsTest.region(htd, "Verbund Auental");
        // flexRow needs the flex footer in the shop, so the helper waits for the new region's
        // feature config to enable flex tickets.
        AppRun.waitFor(() -> ProcessDataHandler.getFeatureConfig().isFlexTicketEnabled(), 30_000);
    }

    /** Books the product from the flex-ticket menu with the preselected stored method once its price shows. */
    private void subscribe(String product, String monthly) {
        flexRow(product + " buchen").performClick();
        AppRun.waitFor(() -> shown() instanceof FlexTicketPurchaseFragment, 10_000);
        TextView price = shown().requireView().findViewById(R.id.flex_ticket_price);
        AppRun.waitFor(() -> price.getText().toString().contains(monthly), 30_000);
        View buy = shown().requireView().findViewById(R.id.btn_Kaufen);
        // A tag of 0 on the buy button marks the preselected stored payment method. Comparing with
        // Integer.valueOf(0).equals also handles a tag that is still null.
        AppRun.waitFor(() -> Integer.valueOf(0).equals(buy.getTag()), 30_000);
        buy.performClick();
    }

    /** Subscribes to the 25 km flex ticket; the bought tickets it leads to sync (list, then tickets) before the next screen. */
    private void subscribed25(AppRun app) {
        subscribe("Flex-Abo 25 km", "29,90 EUR");
        AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
        // At least two sync requests are needed, the list and then the tickets, before the ticket
        // store is complete.
        AppRun.waitFor(() -> app.portal.received().stream().filter("generic.SyncTicketStoreProzess"::equals).count() >= 2, 30_000);
        // An extra second lets the written tickets settle before the next screen is opened.
        AppRun.idle(1_000);
    }

    /** Starts the app, chooses Lindenau and logs in with the stand-in's account. */
    private void loggedIn(AppRun app) {
        htd = app.start();
        region("Stadtverkehr Lindenau");
        AccountJobsTest.login(htd, MOBILE, "1234");
    }

    /** The row of the flex-ticket menu with this title, opened from the footer of the ticket shop (menu 1). */
    @SuppressWarnings("unchecked")
    private View flexRow(String title) {
        // The shop and footer are passed only when the flex menu is not on screen, so repeated
        // calls reuse the open menu.
        if (!(shown() instanceof FlexTicketMenuFragment)) {
            htd.selectFunction(R.id.btn_TicketKauf);
            AppRun.waitFor(() -> shown() instanceof ProduktAuswahl, 10_000);
            ListView shop = shown().requireView().findViewById(R.id.main_listview);
            AppRun.waitFor(() -> shop.findViewWithTag(FragmentBase.FLEX_FOOTER_TAG) != null, 10_000);
            shop.findViewWithTag(FragmentBase.FLEX_FOOTER_TAG).performClick();
            AppRun.waitFor(() -> shown() instanceof FlexTicketMenuFragment, 10_000);
        }
        RecyclerView list = shown().requireView().findViewById(R.id.menu_list);
        List<String> titles = new ArrayList<>();
        // Polls for up to 30 s in 200 ms steps, because the menu rows load asynchronously.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            AppRun.idle(200);
            // The adapter is read again on each pass, and the loop condition skips passes where it
            // is still null.
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                // Rows are created and bound straight from the adapter instead of being read from
                // the RecyclerView's children. This finds rows that are off screen or not yet laid
                // out.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                if (AppRun.texts(row.itemView).contains(title)) {
                    return row.itemView;
                }
                // Titles of non-matching rows pile up across all passes, so the failure message
                // shows everything that was seen.
                titles.add(String.join(" ", AppRun.texts(row.itemView)));
            }
        }
        throw new AssertionError("no row " + title + " in " + titles);
    }

    /** Menu 20 (coupons), then one of its rows. */
    private void openCoupons(int row, Class<? extends Fragment> next) {
        // As in flexRow, the menu is opened only when it is not already shown.
        if (!(shown() instanceof CouponsMenuFragment)) {
            AboJobsTest.menuRow(htd, htd.getString(R.string.lbl_coupons));
            AppRun.waitFor(() -> shown() instanceof CouponsMenuFragment, 10_000);
        }
        // Gives the menu time to fill its rows before one is clicked.
        AppRun.idle(500);
        clickRow(htd.getString(row), next);
    }

    /** Buys a coupon of the typed value with the preselected stored method; returns the dialog that answers. */
    private Dialog buyCoupon(String digits, String answer) {
        openCoupons(R.string.lbl_coupon_purchase, AddCouponValueFragment.class);
        ((EditText) shown().requireView().findViewById(R.id.acv_coupon_value)).setText(digits);
        shown().requireView().findViewById(R.id.acv_buy_coupon).performClick();
        AppRun.waitFor(() -> shown() instanceof PurchaseCouponFragment, 10_000);
        View buy = shown().requireView().findViewById(R.id.btn_Kaufen);
        // Waits until the stored method is preselected, so the click pays with it without a choice
        // dialog.
        AppRun.waitFor(() -> Integer.valueOf(0).equals(buy.getTag()), 30_000);
        buy.performClick();
        // The answer text can be a success or a refusal, so callers decide what the returned
        // dialog means.
        return AppRun.dialogWith(answer);
    }

    private List<Coupon> myCoupons() {
        openCoupons(R.string.lbl_my_coupons, CouponListFragment.class);
        RecyclerView list = shown().requireView().findViewById(R.id.items_list);
        AppRun.waitFor(() -> list.getAdapter() != null, 30_000);
        // Returns the adapter's coupon objects rather than rendered rows, so callers can check
        // validity and descriptions directly.
        return ((CouponListAdapter) list.getAdapter()).getItems();
    }

    private CashInVerifyCouponFragment verify(String code) {
        openCoupons(R.string.lbl_coupon_cash_in_code, CashInVerifyCouponFragment.class);
        CashInVerifyCouponFragment cashIn = (CashInVerifyCouponFragment) shown();
        ((EditText) cashIn.requireView().findViewById(R.id.edit_coupon_code)).setText(code);
        // No waiting here: callers either wait on the info text or on a dialog.
        cashIn.requireView().findViewById(R.id.btn_verify).performClick();
        return cashIn;
    }

    private String balance() {
        openCoupons(R.string.lbl_coupon_balance, CouponCreditFragment.class);
        TextView value = shown().requireView().findViewById(R.id.coupon_credit_value);
        // The value ends with EUR only once the balance has loaded, so it is not read while empty
        // or still a placeholder.
        AppRun.waitFor(() -> value.getText().toString().endsWith("EUR"), 30_000);
        return value.getText().toString();
    }

    /** Chooses the region Lindenau if asked, then opens the ticket shop (menu 1) and goes through product, area and adults. */
    private ProduktReady choose(String product, String area, int adults) {
        region("Stadtverkehr Lindenau");
        return PurchaseJobsTest.choose(htd, product, area, adults, 0);
    }

    private void region(String organisation) {
        // The region picker appears only on some starts. When another screen is shown, nothing is
        // chosen.
        if (shown() instanceof RegionswahlFragment) {
            Fragment regions = shown();
            // "Westen" opens the second level of the picker. The wait on fragment identity makes
            // sure the organisation list has replaced it before the next click.
            clickRow("Westen", null);
            AppRun.waitFor(() -> shown() != regions, 10_000);
            clickRow(organisation, null);
            // Three seconds give the app time to load the new organisation's data after the
            // choice.
            AppRun.idle(3_000);
        }
    }

    private Fragment shown() {
        // Returns null when no fragment is in the main view group, so instanceof checks on it
        // simply fail.
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    private void clickRow(String title, Class<? extends Fragment> next) {
        PurchaseJobsTest.clickRow(htd, title, next);
    }
}
