package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.norlalin.htd.android.lib.AuskunftMainFragment;
import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.OrtsaufloesungFragmentMitAutoComplete;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.sachsen.ui.MenuFragment;
import de.norlalin.htd.android.lib.sachsen.ui.OffersOverviewFragment;
import de.norlalin.htd.android.lib.sachsen.ui.PassengerCountFragment;
import de.norlalin.htd.android.lib.sachsen.ui.TicketCollectionsFragment;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.vba.VBAOverview;
import de.norlalin.htd.android.lib.vba.VBAParams;
import de.norlalin.htd.android.lib.vba.VBAVerbindungFragment;
import stubs.DataPortalPurchase;
import stubs.OAuthStub;

/**
 * Saxony tickets from the app's start through the data-portal stand-in: a route search with the Saxony
 * tickets switched on, a connection, the passengers, the offers for them, the tickets' price and their purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class SaxonyJobsTest {

    private HTDActivity htd;

    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        ObjServer.appContext = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
        // spinners tell a changed selection later, as a phone does (Robolectric's default tells every setSelection at once)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void dayTicketForTwoBoughtForAConnectionLandsInBoughtTickets() throws Exception {
        OAuthStub.start();
        try (AppRun app = new AppRun()) {
            DataPortalPurchase.providerPays(true);
            htd = app.start();
            // the menu's web sign-in: the purchase goes with the sign-in token in place of the PIN hash
            AccountJobsTest.webSignIn(htd, "01701234567", "1234");
            buy(dayTicketsForTwo());
            AppRun.waitFor(() -> shown() instanceof GekaufteTickets, 30_000);
            GekaufteTickets list = (GekaufteTickets) shown();
            // the group day ticket the stand-in issued, with the account holder's name
            Berechtigung[] ticket = new Berechtigung[1];
            AppRun.waitFor(() -> (ticket[0] = list.tickets.stream().filter(t -> t.getTicketID().startsWith("SN7001"))
                    .findFirst().orElse(null)) != null && AppRun.texts(list.requireView()).contains("18,00 EUR")
                    && DBHandler.getInstance(htd).loadBerechtigungen().stream().anyMatch(t -> t.getTicketID().startsWith("SN7001")), 30_000);
            assertEquals(Berechtigung.TicketType.SACHSEN, ticket[0].getType());
            assertTrue(ticket[0].getBeschreibung(), ticket[0].getBeschreibung().contains("Anna Sommer"));
            assertTrue(app.portal.received().contains("generic.SachsenPurchaseProcess"));
        }
    }

    @Test
    public void unpaidSaxonyPurchaseBuysNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            htd = app.start();
            // the log-in with number and PIN: the purchase goes with the PIN hash
            AccountJobsTest.login(htd, "01701234567", "1234");
            TicketCollectionsFragment tickets = dayTicketsForTwo();
            buy(tickets);
            AppRun.dialogWith("Die Zahlung wurde vom Zahlungsanbieter nicht bestätigt.");
            assertTrue(DBHandler.getInstance(htd).loadBerechtigungen().isEmpty());
            assertSame(tickets, shown());
        }
    }

    /**
     * Logged in (in the first region offered, Hohenmoor), the route search from Hohenmoor Markt to Wiesendorf Mühle
     * with the Saxony tickets, the first connection for two passengers (adults, 2nd class): the day ticket offer, whose
     * cheapest tickets are one group day ticket (18,00 EUR instead of 2 x 10,50 EUR).
     */
    private TicketCollectionsFragment dayTicketsForTwo() {
        assertEquals(7001, EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1));

        htd.selectFunction(R.id.btn_Auskunft);
        AppRun.waitFor(() -> shown() instanceof AuskunftMainFragment, 10_000);
        PurchaseJobsTest.clickRow(htd, "Verbindungsauskunft", VBAParams.class);
        VBAParams params = (VBAParams) shown();
        AppRun.waitFor(() -> params.requireView().findViewById(R.id.container_sm_feature).getVisibility() == View.VISIBLE, 30_000);
        params.smSearchToggle.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Calendar eight = Calendar.getInstance();
        eight.set(Calendar.HOUR_OF_DAY, 8);
        eight.set(Calendar.MINUTE, 0);
        params.onDateResult(eight);
        stop(R.id.vba_start_edittext, "Hohenmoor", "Markt");
        stop(R.id.vba_destination_edittext, "Wiesendorf", "Mühle");
        shown().requireView().findViewById(R.id.vba_suche_button).performClick();

        AppRun.waitFor(() -> shown() instanceof VBAOverview, 10_000);
        ListView connections = shown().requireView().findViewById(R.id.lv_vba_result);
        AppRun.waitFor(() -> connections.getAdapter() != null && connections.getAdapter().getCount() > 0, 30_000);
        connections.performItemClick(null, 0, 0);
        AppRun.waitFor(() -> shown() instanceof VBAVerbindungFragment, 10_000);
        // the lowest price of the connection: a single ticket of the regional zone
        assertTrue(AppRun.texts(shown().requireView()).toString().contains("ab 4,20 EUR"));
        shown().requireView().findViewById(R.id.continue_btn).performClick();

        AppRun.waitFor(() -> shown() instanceof PassengerCountFragment, 10_000);
        shown().requireView().findViewById(R.id.inc_button).performClick();
        shown().requireView().findViewById(R.id.nextBtn).performClick();
        AppRun.waitFor(() -> shown() instanceof MenuFragment, 10_000);
        shown().requireView().findViewById(R.id.nextBtn).performClick();

        AppRun.waitFor(() -> shown() instanceof OffersOverviewFragment, 30_000);
        RecyclerView offers = shown().requireView().findViewById(R.id.offers_list);
        assertEquals(2, offers.getAdapter().getItemCount());
        RecyclerView.ViewHolder day = offers.getAdapter().createViewHolder(offers, 0);
        offers.getAdapter().bindViewHolder(day, 1);
        List<String> offer = AppRun.texts(day.itemView);
        assertTrue(offer.toString(), offer.contains("Tageskarte") && offer.contains("18,00 Euro"));
        day.itemView.performClick();
        AppRun.waitFor(() -> shown() instanceof TicketCollectionsFragment, 10_000);
        return (TicketCollectionsFragment) shown();
    }

    /** Place and stop typed into the lookup the field opens; the one stop found taken. */
    private void stop(int field, String place, String stop) {
        shown().requireView().findViewById(field).performClick();
        AppRun.waitFor(() -> shown() instanceof OrtsaufloesungFragmentMitAutoComplete, 10_000);
        OrtsaufloesungFragmentMitAutoComplete lookup = (OrtsaufloesungFragmentMitAutoComplete) shown();
        ((EditText) lookup.requireView().findViewById(R.id.inputOrt)).setText(place);
        ((EditText) lookup.requireView().findViewById(R.id.inputHst)).setText(stop);
        // the lookup searches once the typing has paused
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppRun.waitFor(() -> lookup.points.size() == 1 && lookup.points.get(0).getPointText().contains(stop), 30_000);
        lookup.onItemClick(lookup.points.get(0));
        AppRun.waitFor(() -> shown() instanceof VBAParams, 10_000);
    }

    /** Checks the price of the tickets shown, then buys them with the stored method and the PIN (or the sign-in token). */
    private void buy(TicketCollectionsFragment tickets) {
        View button = tickets.requireView().findViewById(R.id.btn_Kaufen);
        button.performClick();
        View total = tickets.requireView().findViewById(R.id.collections_total_price);
        AppRun.waitFor(() -> total.getVisibility() == View.VISIBLE && Integer.valueOf(0).equals(button.getTag()), 30_000);
        assertTrue(AppRun.texts(total).toString(), AppRun.texts(total).contains("Gesamtpreis: 18.00 Euro"));
        // the button takes a second click only a second after the first
        AppRun.idle(1_100);
        button.performClick();
        // the PIN dialog, asked for where no sign-in token is kept, sets its OK handler with a post to the looper
        AppRun.idle(300);
        AlertDialog pin = (AlertDialog) ShadowDialog.getLatestDialog();
        if (pin.isShowing() && pin.findViewById(R.id.input_pin_dialog) != null) {
            ((EditText) pin.findViewById(R.id.input_pin_dialog)).setText("1234");
            pin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private Fragment shown() {
        return htd.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }
}
