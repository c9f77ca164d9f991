/*
 * Drives the app's ticket purchase end to end under Robolectric. Every test opens an AppRun in
 * try-with-resources and mostly uses start to pick Lindenau. It then walks the shop with choose,
 * clickRow and click, and checks the priced summary, the bought tickets, the stored database rows
 * or an error dialog. Screens are awaited by polling shown(), the fragment in main_view_group,
 * with AppRun.waitFor. Server work goes to the portal behind app.portal, whose received() process
 * names the tests assert. Provider pages are fetched over HTTP by the test, and their 302 redirect
 * is handed to the app's WebViewClient.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebResourceRequest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.PaymentWebViewFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.pauswahl.InputUser;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.SelectArea;
import de.norlalin.htd.android.lib.pauswahl.SelectUser;
import de.norlalin.htd.android.lib.pauswahl.TopsellerAuswahl;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.payment.UserPaymentMethod;
import de.norlalin.htd.android.payment.logpay.ui.AddPaymentFragment;
import de.norlalin.htd.android.payment.logpay.ui.DirectPaymentFragment;
import de.norlalin.htd.android.payment.logpay.ui.PaymentMethodsFragment;
import de.norlalin.htd.android.payment.logpay.ui.S3DSWebViewFragment;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;
import stubs.DataPortalPurchase;
import stubs.OAuthStub;

/**
 * Choose a ticket and see its price, buy it with a stored payment method, direct card payment, add and
 * delete payment methods: from the start through the stand-in, and the error paths the jobs check.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {

    /**
     * The activity of the running test. It is set by start or straight from app.start(), and must
     * be set before any call to the instance shown(), which reads its fragment manager.
     */
    private HTDActivity htd;

    /**
     * Runs before each test. The database handle, KVP id and tariff server would otherwise carry
     * the previous test's region and database into a fresh application.
     */
    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
    }

    /**
     * Walks product, area and travellers with choose, then checks the price summary of
     * ProduktReady.
     */
    @Test
    public void ticketChosenThroughTheParameterScreensShowsItsPrice() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, false);
            // Two adults and one child, the counts the price comment below works from.
            ProduktReady ready = choose(htd, "Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2, 1);
            // Preisstufe B 3,60 EUR: 2 adults + 1 child (factor 0.6) = 9,36 EUR
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("9,36 EUR"), 30_000);
            // Checked only after the price appears, so the price request has already been sent and
            // recorded by then.
            assertTrue(app.portal.received().contains("generic.PreisAuskunftProzess"));
            // the ticket's name, its area and a row for each traveller kind
            List<String> shown = AppRun.texts(ready.productView);
            // The product view must name both the product and its area, wherever they stand in the
            // text walk.
            assertTrue(shown.toString(), shown.containsAll(List.of("Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)")));
            // indexOfSubList needs the labels and counts next to each other and in this order, so
            // a count under the wrong label fails.
            assertTrue(shown.toString(), Collections.indexOfSubList(shown, List.of("Erwachsene:", "2", "Kinder:", "1")) >= 0);
        }
    }

    /**
     * Uses the Rheinfeld tariff through AboJobsTest.region instead of start, so start's check of
     * ACTIVE_KVP does not apply here.
     */
    @Test
    public void rheinfeldProductShowsItsPriceAndTheTerms() throws Exception {
        try (AppRun app = new AppRun()) {
            htd = app.start();
            AboJobsTest.region(htd, "Stadtbahn Rheinfeld");
            htd.selectFunction(R.id.btn_TicketKauf);
            // The shop's first screen must show before its list can be clicked.
            AppRun.waitFor(() -> shown() instanceof ProduktAuswahl, 10_000);
            // the tariff's only area is taken without asking: on to the travellers, two adults and a child
            clickRow(htd, "Einzelfahrt", InputUser.class);
            ((SeekBar) shown().requireView().findViewById(R.id.sbUserType0)).setProgress(2);
            ((SeekBar) shown().requireView().findViewById(R.id.sbUserType1)).setProgress(1);
            // Confirms the traveller counts; the summary fragment replaces InputUser.
            shown().requireView().findViewById(R.id.btn_weiter).performClick();
            AppRun.waitFor(() -> shown() instanceof ProduktReady, 10_000);
            // Taken once, so the later waits and asserts all look at the same summary.
            ProduktReady ready = (ProduktReady) shown();
            // 3,00 EUR a trip: 2 adults + 1 child (factor 0.6) = 7,80 EUR, both traveller kinds shown
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("7,80 EUR"), 30_000);
            // Same adjacency check as in the Lindenau test: each count right after its label.
            List<String> shown = AppRun.texts(ready.productView);
            assertTrue(shown.toString(), Collections.indexOfSubList(shown, List.of("Erwachsene:", "2", "Kinder:", "1")) >= 0);
            // a VRR region: the terms link to the tariff's rules reference
            TextView terms = ready.productView.agbTermsText;
            // The whole plain text must match exactly, not just contain the words.
            assertEquals("Es gelten die Beförderungsbedingungen, der Datenschutz und das Tarifhandbuch.", terms.getText().toString());
            // The first URLSpan over the full text holds the tariff rules link.
            assertEquals("https://tarif.example.org/rheinfeld/tarifbestimmungen.html",
                    ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0].getURL());
        }
    }

    /** The phone's positions: at Birkenfeld's church (the tariff's areas B and C), and far out of the network. */
    private static final double[] BIRKENFELD = {51.1515, 6.8625};
    /**
     * A position far away, where the app is expected to find no topseller.
     */
    private static final double[] OUT_OF_NETWORK = {53.1021, 9.4112};

    /**
     * Both shadows are needed: the fused location client from CiBoJobsTest and
     * ShadowLocationSettings below, which reports location as switched on.
     */
    @Test
    @Config(shadows = {CiBoJobsTest.ShadowFusedLocationClient.class, ShadowLocationSettings.class})
    public void topsellerOfThePhonesPlaceLeadsToItsPrice() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, false);
            // Opens "Meistgekauft" and hands the app Birkenfeld's position.
            topsellersAt(BIRKENFELD);
            // Birkenfeld lies in the areas B and C: their topsellers, not those of Lindenau's town area A
            AppRun.waitFor(() -> shown() instanceof TopsellerAuswahl && !AppRun.texts(shown().requireView()).isEmpty(), 30_000);
            // Exact list equality: the order of the rows counts and no other row may show.
            assertEquals(List.of("Einzelfahrt Preisstufe B", "Monatskarte Preisstufe C"), AppRun.texts(shown().requireView()));
            // A topseller row leads straight to the traveller screen, with no SelectArea screen in
            // between.
            clickRow(htd, "Einzelfahrt Preisstufe B", InputUser.class);
            // The traveller screen of the chosen topseller, read once for the bar and the button
            // below.
            InputUser users = (InputUser) shown();
            ((SeekBar) users.requireView().findViewById(R.id.sbUserType0)).setProgress(1);
            // Only the adult bar is set to one; the child bar is left as the screen shows it.
            users.requireView().findViewById(R.id.btn_weiter).performClick();
            // The summary fragment replaces InputUser after btn_weiter.
            AppRun.waitFor(() -> shown() instanceof ProduktReady, 10_000);
            // Taken once, so the price wait reads a fixed fragment.
            ProduktReady ready = (ProduktReady) shown();
            // Preisstufe B for one adult
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).toString().contains("3,60 EUR"), 30_000);
        }
    }

    /**
     * With no topseller at the position, the app shows a dialog and the user stays on the product
     * list.
     */
    @Test
    @Config(shadows = {CiBoJobsTest.ShadowFusedLocationClient.class, ShadowLocationSettings.class})
    public void noTopsellerAtThePhonesPlaceShowsTheInfo() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, false);
            // The out-of-network position goes through the same location flow as Birkenfeld.
            topsellersAt(OUT_OF_NETWORK);
            // Fails unless a dialog with this text is shown.
            AppRun.dialogWith("Es sind leider keine Topseller an deinem Standort verfügbar.");
            // The position lookup was still sent to the portal before the empty answer.
            assertTrue(app.portal.received().contains("generic.GisServiceProcess"));
            // No topseller list replaced the product list.
            assertTrue(shown() instanceof ProduktAuswahl);
        }
    }

    /** Opens the ticket shop, takes "Meistgekauft" with the location permission granted, and the phone is at this position. */
    private void topsellersAt(double[] latLon) {
        // Granted before the shop opens, so Robolectric's application reports the fine location
        // permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Menu 1, the ticket shop.
        htd.selectFunction(R.id.btn_TicketKauf);
        // The shop's product list must show before the "Meistgekauft" row can be clicked.
        AppRun.waitFor(() -> shown() instanceof ProduktAuswahl, 10_000);
        // No next screen is awaited here, because the location flow decides what shows.
        clickRow(htd, htd.getString(R.string.lbl_Topseller), null);
        // the app asks for one position update
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // A position sent before the app registers its listener would reach no one, so this waits
        // for the registration first.
        AppRun.waitFor(() -> !shadowOf(manager).getLocationUpdateListeners().isEmpty(), 10_000);
        // Hands the position to the registered listener through CiBoJobsTest.
        CiBoJobsTest.at(latLon);
    }

    /**
     * providerPays(true) has the portal confirm the payment; unpaidPurchaseBuysNothing omits it
     * and expects a refusal.
     */
    @Test
    public void ticketBoughtWithAStoredMethodLandsInBoughtTickets() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, true);
            // The PIN 1234 is the one start's login uses for the account.
            buy(choose(htd, "Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2, 1), "1234");
            // Screen wait before reading the fragment's tickets.
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            // Taken once, so the ticket and text checks below read the same fragment.
            GekaufteTickets list = (GekaufteTickets) shown();
            // the ticket the stand-in issued (its ids start with the organisation), beside those the sync brings
            AppRun.waitFor(() -> list.tickets.stream().anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
            // the sync removes the stored tickets before it writes them anew
            AppRun.waitFor(() -> DBHandler.getInstance(htd).loadBerechtigungen().stream()
                    .anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
            // The bought ticket carries the price worked out in the first test, 9,36 EUR.
            assertTrue(AppRun.texts(list.requireView()).contains("9,36 EUR"));
            // Polled rather than asserted, as the confirmation request can follow the screen
            // change.
            AppRun.waitFor(() -> app.portal.received().contains("generic.TicketBestaetigungProzess"), 10_000);
        }
    }

    /**
     * Ticks store_pin in the PIN dialog, so a later purchase needs no PIN entry.
     */
    @Test
    public void ticketBoughtAgainWithThePinSavedInItsDialog() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, true);
            // One adult in price level A keeps this purchase short.
            ProduktReady ready = choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0);
            // btn_Kaufen is tapped only once both the price and a stored payment method are known.
            AppRun.waitFor(() -> ready.priceInfo != null && ready.selectedPaymentMethod != null, 30_000);
            // The same finger tap as in buy, but the PIN is entered by hand below so the checkbox
            // can be ticked first.
            AppRun.tap(ready.requireView().findViewById(R.id.btn_Kaufen));
            // Lets the PIN dialog show before its checkbox is looked up.
            AppRun.idle(300);
            ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.store_pin)).setChecked(true);
            // Confirms the dialog with the account's PIN, as buy would.
            enterPin("1234");
            // The first purchase must finish before the second is started.
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            // saved as the code the app sends, not as typed; the next purchase goes with it without asking
            assertEquals(EjcGlobal.getScode(), EjcGlobal.getSharedPreferences().getString("STORED_PIN", ""));
            // A second purchase of the same ticket, for the stored PIN to be used.
            ProduktReady again = choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0);
            // Same readiness wait as before the first tap.
            AppRun.waitFor(() -> again.priceInfo != null && again.selectedPaymentMethod != null, 30_000);
            // No enterPin follows: the stored code must be sent without a dialog.
            AppRun.tap(again.requireView().findViewById(R.id.btn_Kaufen));
            // Two PurchaseProcess entries show that the second purchase reached the portal too.
            AppRun.waitFor(() -> app.portal.received().stream().filter("generic.PurchaseProcess"::equals).count() == 2
                    && shown() instanceof GekaufteTickets, 30_000);
        }
    }

    /**
     * A multi-trip card goes through SelectUser, a list of traveller kinds, instead of the
     * InputUser sliders.
     */
    @Test
    public void multiTripTicketShowsInItsTab() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, true);
            htd.selectFunction(R.id.btn_TicketKauf);
            // The shop's product list must show before the card's row can be clicked.
            AppRun.waitFor(() -> shown() instanceof ProduktAuswahl, 10_000);
            // Choosing the card leads to the area list.
            clickRow(htd, "4-Fahrten-Karte", SelectArea.class);
            // The area leads to the traveller list, SelectUser, not the sliders.
            clickRow(htd, "Preisstufe A (Stadtgebiet Lindenau)", SelectUser.class);
            // Picking "Erwachsener" leads straight to the summary, with no further screen.
            clickRow(htd, "Erwachsener", ProduktReady.class);
            // The summary is read at this point, as clickRow has already waited for ProduktReady.
            buy((ProduktReady) shown(), "1234");
            // Screen wait before reading the tab bar.
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            // Taken once for the tab click and the row below.
            GekaufteTickets list = (GekaufteTickets) shown();
            // the tabs of single and multi-trip tickets show; the second lists the card with its trips left
            assertEquals(android.view.View.VISIBLE, list.requireView().findViewById(R.id.ll_reiter).getVisibility());
            // The second tab holds the multi-trip cards.
            list.tab2Button.performClick();
            // Gives the list time to switch to the second tab's data.
            AppRun.idle(500);
            // Builds row 0 straight from the adapter and reads its texts.
            List<String> card = AppRun.texts(list.listView.getAdapter().getView(0, null, list.listView));
            assertTrue(card.toString(), card.contains("Noch 3 / 4 Fahrten verfügbar"));
        }
    }

    /**
     * The OAuth server is started before the app so the web sign-in can reach it.
     */
    @Test
    public void ticketBoughtAfterTheMenusWebLogin() throws Exception {
        OAuthStub.start();
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, false);
            // Signs in through the web flow rather than the PIN login, with the account's phone
            // number and PIN.
            AccountJobsTest.webSignIn(htd, "01701234567", "1234");
            // The sign-in stores the account's uid in the config table.
            assertEquals("A38-100017", DBHandler.getInstance(htd).getConfigItem("uid"));
            // no PIN asked: the purchase goes with the sign-in's token, which the stand-in takes for the account
            ProduktReady ready = choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0);
            // btn_Kaufen is clicked only once both price and payment method are loaded.
            AppRun.waitFor(() -> ready.priceInfo != null && ready.selectedPaymentMethod != null, 30_000);
            // logged in: no registration row under the buy button
            assertEquals(android.view.View.GONE, ready.requireView().findViewById(R.id.alter_registration_ui).getVisibility());
            // A plain click with no enterPin after it, since no PIN dialog shows for a signed-in
            // user.
            ready.requireView().findViewById(R.id.btn_Kaufen).performClick();
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            // A ticket with the organisation's id prefix arrives in the bought list.
            AppRun.waitFor(() -> ((GekaufteTickets) shown()).tickets.stream().anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
        }
    }

    /**
     * PIN 9999 differs from the account's 1234, so the portal refuses even though providerPays is
     * set.
     */
    @Test
    public void wrongPinBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, true);
            buy(choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0), "9999");
            assertRefused(app, "Die PIN ist falsch.");
        }
    }

    /**
     * Without providerPays(true) the provider does not confirm, so the purchase is refused.
     */
    @Test
    public void unpaidPurchaseBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, true);
            buy(choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0), "1234");
            assertRefused(app, "Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
        }
    }

    /**
     * Pays with the card that asks for 3-D Secure; the payment is confirmed through
     * LogpayPspDataConfirmProcess.
     */
    @Test
    public void ticketBoughtWithACardThatAsksFor3DSecure() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            start(app, true);
            buyThrough3DSecure(choose(htd, "Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2, 1));
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            GekaufteTickets list = (GekaufteTickets) shown();
            // A ticket with the organisation's id prefix shows in the bought list.
            AppRun.waitFor(() -> list.tickets.stream().anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
            // the sync removes the stored tickets before it writes them anew
            AppRun.waitFor(() -> DBHandler.getInstance(htd).loadBerechtigungen().stream()
                    .anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
            assertTrue(AppRun.texts(list.requireView()).contains("9,36 EUR"));
            // The 3-D Secure result was confirmed to the portal before the ticket was issued.
            assertTrue(app.portal.received().contains("logpay.LogpayPspDataConfirmProcess"));
        }
    }

    /**
     * Without providerPays(true) the 3-D Secure confirmation is refused: the dialog shows and no
     * ticket is stored.
     */
    @Test
    public void refused3DSecureStepBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, true);
            buyThrough3DSecure(choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0));
            AppRun.dialogWith("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
            assertTrue(app.portal.received().contains("logpay.LogpayPspDataConfirmProcess"));
            // No ticket row in the database after the refusal.
            assertTrue(DBHandler.getInstance(htd).loadBerechtigungen().isEmpty());
            // The user stays on the summary and can try again.
            assertTrue(shown() instanceof ProduktReady);
        }
    }

    /**
     * An empty PIN must keep the dialog open with an error and send nothing.
     */
    @Test
    public void emptyPinSendsNoPurchase() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, true);
            buy(choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0), "");
            // The latest dialog is still the PIN dialog, as nothing replaced it.
            AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(pin.isShowing());
            assertEquals(htd.getString(R.string.lbl_pin_eingeben), String.valueOf(
                    ((TextInputLayout) pin.findViewById(R.id.input_pin_dialog_layout)).getError()));
            // The empty PIN never reached the portal as a purchase.
            assertFalse(app.portal.received().contains("generic.PurchaseProcess"));
        }
    }

    /**
     * Direct card payment: form, provider page, then the ticket bought through
     * LogpayTicketPurchaseProcess.
     */
    @Test
    public void ticketBoughtByDirectCardPayment() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            // directPaymentForm logs in, chooses the ticket and returns the filled form with both
            // terms ticked.
            DirectPaymentFragment form = directPaymentForm(app);
            // Sends the form; the provider's payment page follows.
            form.actionButton.performClick();
            AppRun.waitFor(() -> shown() instanceof PaymentWebViewFragment, 30_000);
            // Does the browser's part of the provider page.
            providerPage((PaymentWebViewFragment) shown());
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            GekaufteTickets list = (GekaufteTickets) shown();
            // The ticket with the organisation's id prefix shows in the list.
            AppRun.waitFor(() -> list.tickets.stream().anyMatch(t -> t.getTicketID().startsWith("38")), 30_000);
            assertTrue(AppRun.texts(list.requireView()).contains("9,36 EUR"));
            assertTrue(app.portal.received().contains("logpay.LogpayTicketPurchaseProcess"));
        }
    }

    /**
     * Without providerPays(true) the provider refuses and the app goes back to the form.
     */
    @Test
    public void directCardPaymentTheProviderRefusesBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            directPaymentForm(app).actionButton.performClick();
            AppRun.waitFor(() -> shown() instanceof PaymentWebViewFragment, 30_000);
            providerPage((PaymentWebViewFragment) shown());
            AppRun.waitFor(() -> shown() instanceof DirectPaymentFragment, 30_000);
            // Leaves time for any late purchase request before asserting that none was sent.
            AppRun.idle(1_000);
            assertFalse(app.portal.received().contains("logpay.LogpayTicketPurchaseProcess"));
            // No ticket row stored after the refusal.
            assertTrue(DBHandler.getInstance(htd).loadBerechtigungen().isEmpty());
        }
    }

    /**
     * Clearing one required field must stop the form before any checkout request.
     */
    @Test
    public void directCardPaymentWithAnEmptyFieldSendsNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            DirectPaymentFragment form = directPaymentForm(app);
            // Both terms boxes are ticked by directPaymentForm, so only this field can fail.
            form.lastNameField.setText("");
            form.actionButton.performClick();
            // Lets the validation run before its error view is read.
            AppRun.idle(500);
            assertEquals(android.view.View.VISIBLE, form.lastNameError.getVisibility());
            assertFalse(app.portal.received().contains("logpay.CheckoutLogpayDirectPaymentProcess"));
        }
    }

    /**
     * PayPal Express is offer 1 in the direct payment list.
     */
    @Test
    public void payPalExpressCheckoutThatCannotReachPayPalBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            start(app, true);
            directOffer(choose(htd, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0), 1);
            // the stand-in answers the merchant's Braintree authorization; PayPal can't be reached from here
            AppRun.dialogWith("Request for configuration has failed");
            // The client token was asked for, but no PayPal purchase followed.
            assertTrue(app.portal.received().contains("paypal.GenerateClientTokenProcess"));
            assertFalse(app.portal.received().contains("paypal.PaypalTicketPurchaseProcess"));
            // No ticket stored after the failed checkout.
            assertTrue(DBHandler.getInstance(htd).loadBerechtigungen().isEmpty());
        }
    }

    /** Logs in, chooses a ticket, takes the credit card offered for direct payment with the PIN: its form, terms accepted. */
    private DirectPaymentFragment directPaymentForm(AppRun app) {
        // The account data the form is filled with comes from this login.
        start(app, true);
        // Offer 0 is the credit card.
        directOffer(choose(htd, "Einzelfahrt", "Preisstufe B (Lindenau und Birkenfeld)", 2, 1), 0);
        // the form comes filled with the account's data
        AppRun.waitFor(() -> shown() instanceof DirectPaymentFragment
                && ((DirectPaymentFragment) shown()).firstNameField.getText().length() > 0, 30_000);
        // The filled form, read once for the checkboxes and the return.
        DirectPaymentFragment form = (DirectPaymentFragment) shown();
        // Both terms boxes are ticked, so the callers' tests fail only on what they change.
        form.agbCheckBox.setChecked(true);
        form.tariffCheckBox.setChecked(true);
        return form;
    }

    /** Takes the direct payment offered at this position (0 the credit card, 1 PayPal Express) with the PIN. */
    private static void directOffer(ProduktReady ready, int position) {
        RecyclerView offers = ready.requireView().findViewById(R.id.direct_payment_list);
        // Waits for exactly two offers, so positions 0 and 1 both exist.
        AppRun.waitFor(() -> ready.priceInfo != null && offers.getAdapter() != null
                && offers.getAdapter().getItemCount() == 2, 30_000);
        // Builds a detached holder of view type 0 and binds it at the wanted position, so clicking
        // its itemView runs that offer's click handler without relying on the list's laid-out
        // children.
        RecyclerView.ViewHolder offer = offers.getAdapter().createViewHolder(offers, 0);
        offers.getAdapter().bindViewHolder(offer, position);
        offer.itemView.performClick();
        // Offers are taken with the PIN in its dialog.
        enterPin("1234");
    }

    /**
     * Adds a credit card through the provider's page, which raises the list from three to four
     * methods, then deletes it again.
     */
    @Test
    public void paymentMethodAddedAtTheProviderAndDeleted() throws Exception {
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            // The list starts with exactly three methods, as paymentMethods waits for.
            PaymentMethodsFragment methods = paymentMethods(app);
            // a credit card: the provider's page takes it and sends the browser to the confirm address
            methods.requireView().findViewById(R.id.button_action).performClick();
            // The add screen lists the payment types the user can pick from.
            AppRun.waitFor(() -> shown() instanceof AddPaymentFragment, 10_000);
            // Picks the credit card type by its label string.
            click(shown().requireView().findViewById(R.id.payment_list), htd.getString(R.string.lbl_bez_kk));
            AppRun.waitFor(() -> shown() instanceof PaymentWebViewFragment, 30_000);
            // Does the browser's part of the provider page.
            providerPage((PaymentWebViewFragment) shown());
            AppRun.waitFor(() -> shown() instanceof PaymentMethodsFragment
                    && ((PaymentMethodsFragment) shown()).paymentList.getCount() == 4, 30_000);
            ListView list = ((PaymentMethodsFragment) shown()).paymentList;
            // The new method is expected at index 3, the last of the four.
            UserPaymentMethod added = (UserPaymentMethod) list.getItemAtPosition(3);
            assertEquals("POSTCC", added.getType());

            // delete it again from its own screen
            list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
            // A different PaymentMethodsFragment with paymentMethod set is the method's own
            // screen, not the list held in methods.
            AppRun.waitFor(() -> shown() instanceof PaymentMethodsFragment && shown() != methods
                    && ((PaymentMethodsFragment) shown()).paymentMethod != null, 10_000);
            // On the method's screen button_action deletes; two dialogs follow, the confirmation
            // and then the notice.
            shown().requireView().findViewById(R.id.button_action).performClick();
            ((AlertDialog) AppRun.dialogWith(htd.getString(R.string.msg_delete_payment_confirm))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ((AlertDialog) AppRun.dialogWith(htd.getString(R.string.msg_payment_deleted))).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Back on a list with no single method set and three entries again.
            AppRun.waitFor(() -> shown() instanceof PaymentMethodsFragment
                    && ((PaymentMethodsFragment) shown()).paymentMethod == null
                    && ((PaymentMethodsFragment) shown()).paymentList.getCount() == 3, 30_000);
        }
    }

    /**
     * Without providerPays(true) the provider refuses the card, so the customer data is cancelled
     * rather than confirmed.
     */
    @Test
    public void paymentMethodTheProviderDoesNotTakeIsNotAdded() throws Exception {
        try (AppRun app = new AppRun()) {
            paymentMethods(app).requireView().findViewById(R.id.button_action).performClick();
            AppRun.waitFor(() -> shown() instanceof AddPaymentFragment, 10_000);
            click(shown().requireView().findViewById(R.id.payment_list), htd.getString(R.string.lbl_bez_kk));
            AppRun.waitFor(() -> shown() instanceof PaymentWebViewFragment, 30_000);
            providerPage((PaymentWebViewFragment) shown());
            // Polled, as the cancel request follows the page's redirect.
            AppRun.waitFor(() -> app.portal.received().contains("logpay.CancelCustomerProcess"), 30_000);
            // The refused method was never confirmed.
            assertFalse(app.portal.received().contains("generic.ConfirmCustomerProcess"));
        }
    }

    /** Logs in and opens the payment methods from the settings (menu 7). */
    private PaymentMethodsFragment paymentMethods(AppRun app) {
        // Payment methods need a logged-in account.
        start(app, true);
        // Opens the account settings.
        htd.selectFunction(R.id.btn_Konto);
        AppRun.waitFor(() -> shown() instanceof SettingsFragment, 10_000);
        // Waits for PaymentMethodsFragment to replace the settings screen.
        clickRow(htd, htd.getString(R.string.item_payment_methods), PaymentMethodsFragment.class);
        PaymentMethodsFragment methods = (PaymentMethodsFragment) shown();
        // Callers count from these three methods.
        AppRun.waitFor(() -> methods.paymentList.getCount() == 3, 30_000);
        return methods;
    }

    /**
     * Robolectric's WebView loads no page: the test sends the provider's page form (the card's data) and hands the
     * page's redirect to the app's client.
     */
    private static void providerPage(PaymentWebViewFragment page) throws Exception {
        // The card fields are appended with '&', so the last loaded URL must already carry a query
        // string.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page.webView).getLastLoadedUrl()
                + "&holder=Anna+Sommer&pan=4111111111111111&expiry=203011").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // Uses the String overload of shouldOverrideUrlLoading; the 3-D Secure page below uses the
        // WebResourceRequest one.
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, c.getHeaderField("Location"));
    }

    /** Waits for the price and the stored method, taps btn_Kaufen with a finger and enters the PIN in its dialog. */
    static void buy(ProduktReady ready, String pin) {
        // The tap is made only once the price and a stored method are known, or the purchase could
        // not proceed.
        AppRun.waitFor(() -> ready.priceInfo != null && ready.selectedPaymentMethod != null, 30_000);
        AppRun.tap(ready.requireView().findViewById(R.id.btn_Kaufen));
        // The PIN dialog follows the tap.
        enterPin(pin);
    }

    /**
     * Takes the card that asks for 3-D Secure (Mastercard *4444), buys with the PIN, and does the browser's part of the
     * provider's 3-D Secure page: its redirect goes to the web view's client, as Robolectric's WebView loads nothing.
     */
    private void buyThrough3DSecure(ProduktReady ready) throws Exception {
        // The stored cards are listed in the payment view's RecyclerView.
        RecyclerView cards = ready.paymentView.recyclerView;
        // Exactly three stored cards must be loaded before they are searched.
        AppRun.waitFor(() -> ready.priceInfo != null && cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3, 30_000);
        // Binds every card into a fresh holder and clicks each whose text holds *4444; if several
        // matched, the last click would count.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
            cards.getAdapter().bindViewHolder(card, i);
            if (AppRun.texts(card.itemView).toString().contains("*4444")) {
                card.itemView.performClick();
            }
        }
        // The click selected the 3-D Secure card, PM-7003.
        assertEquals("PM-7003", ready.selectedPaymentMethod.getId());
        ready.requireView().findViewById(R.id.btn_Kaufen).performClick();
        enterPin("1234");
        // The 3-D Secure page opens as a child fragment of the summary under the tag "3ds".
        AppRun.waitFor(() -> ready.getChildFragmentManager().findFragmentByTag("3ds") != null, 30_000);
        S3DSWebViewFragment page = (S3DSWebViewFragment) ready.getChildFragmentManager().findFragmentByTag("3ds");
        // The fragment must have created its web view and given it a URL before the test fetches
        // it.
        AppRun.waitFor(() -> page.webView != null && shadowOf(page.webView).getLastLoadedUrl() != null, 10_000);
        // A plain GET of the page the app loaded, with redirects not followed.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(page.webView).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        Uri result = Uri.parse(c.getHeaderField("Location"));
        // The request looks like a main-frame GET redirect without a gesture; by WebViewClient's
        // contract true means the app takes the URL over instead of letting the web view load it.
        assertTrue(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, new WebResourceRequest() {
            public Uri getUrl() { return result; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
    }

    private static void enterPin(String pin) {
        // the dialog sets its OK handler with a post to the looper
        AppRun.idle(300);
        // The latest dialog is taken to be the PIN dialog; callers open it just before.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_pin_dialog)).setText(pin);
        // The positive button confirms the PIN.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm handler's work start; callers still wait for the screen they expect.
        AppRun.idle(500);
    }

    /** The purchase was sent and refused with the message: an error dialog, no ticket stored, still the shop. */
    private void assertRefused(AppRun app, String message) {
        // Fails unless a dialog with this text is shown.
        AppRun.dialogWith(message);
        // The purchase reached the portal, so the refusal came from the server, unlike the empty
        // PIN case.
        assertTrue(app.portal.received().contains("generic.PurchaseProcess"));
        // No ticket row stored after the refusal.
        assertTrue(DBHandler.getInstance(htd).loadBerechtigungen().isEmpty());
        // The user stays on the summary.
        assertTrue(shown() instanceof ProduktReady);
    }

    /** Starts the app, chooses Lindenau and, if asked, logs in with the stand-in's account (PIN 1234). */
    private void start(AppRun app, boolean login) {
        // The activity under test; shown() reads it from here on.
        htd = app.start();
        // The region list shows only when the app asks for a region; otherwise start goes on
        // directly.
        if (shown() instanceof RegionswahlFragment) {
            // the regions come grouped: Westen, then its organisations
            Fragment regions = shown();
            clickRow(htd, "Westen", null);
            // Waits for the grouped list to replace the region screen before picking the
            // organisation.
            AppRun.waitFor(() -> shown() != regions, 10_000);
            clickRow(htd, "Stadtverkehr Lindenau", null);
            // A fixed wait, as no particular screen is awaited after the organisation is chosen.
            AppRun.idle(3_000);
        }
        // Lindenau's organisation id must be stored; -1 would mean no region was saved.
        assertEquals(38, EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1));
        if (login) {
            // Logs in through AccountJobsTest with the account's number and PIN.
            AccountJobsTest.login(htd, "01701234567", "1234");
        }
    }

    /** Opens the ticket shop (menu 1) and goes through product, area and travellers. */
    static ProduktReady choose(HTDActivity a, String product, String area, int adults, int children) {
        // Menu 1, the ticket shop.
        a.selectFunction(R.id.btn_TicketKauf);
        // The product list must show before its row can be clicked.
        AppRun.waitFor(() -> shown(a) instanceof ProduktAuswahl, 10_000);
        // Each step waits for the next screen: area, then the traveller sliders.
        clickRow(a, product, SelectArea.class);
        clickRow(a, area, InputUser.class);
        InputUser users = (InputUser) shown(a);
        ((SeekBar) users.requireView().findViewById(R.id.sbUserType0)).setProgress(adults);
        ((SeekBar) users.requireView().findViewById(R.id.sbUserType1)).setProgress(children);
        // btn_weiter leads on to ProduktReady.
        users.requireView().findViewById(R.id.btn_weiter).performClick();
        AppRun.waitFor(() -> shown(a) instanceof ProduktReady, 10_000);
        // Static with an activity argument, so other test classes can reuse it.
        return (ProduktReady) shown(a);
    }

    /**
     * Shortcut for the current test's activity.
     */
    private Fragment shown() {
        return shown(htd);
    }

    private static Fragment shown(HTDActivity a) {
        // Can be null before the activity has placed any fragment.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    /**
     * With next null no screen is awaited and the caller waits itself.
     */
    static void clickRow(HTDActivity a, String title, Class<? extends Fragment> next) {
        click(shown(a).requireView().findViewById(R.id.main_listview), title);
        if (next != null) {
            AppRun.waitFor(() -> next.isInstance(shown(a)), 10_000);
        }
    }

    private static void click(ListView list, String title) {
        // Waits up to 30 s for a non-empty adapter before searching.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
        boolean found = false;
        // Builds each row from the adapter and matches the title as a substring of its joined
        // texts, so the first row containing it wins, even a longer title.
        for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (AppRun.texts(row).toString().contains(title)) {
                // Clicks with the built row, its position and its adapter id, as a tap on the list
                // would.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                found = true;
            }
        }
        // Fails with the missing title in the message.
        assertTrue("no row " + title, found);
    }

    /** The location settings check of play services: the phone's location is on. */
    @Implements(className = "com.google.android.gms.internal.location.zzda", isInAndroidSdk = false)
    public static class ShadowLocationSettings {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            // An already completed Task with a success status and no settings states.
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, null)));
        }
    }
}
