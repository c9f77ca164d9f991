package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.MitteilungenFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.util.CurrentData;

/** J20 log in with mobile number + PIN, J25 bought tickets, J27 messages: from the start through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // an account of the stand-in (stubs/data/dataportal/account/accounts.xml), PIN 1234
    private static final String MOBILE = "01701234567";

    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
    }

    @Test
    public void loginWithPinStoresTheAccount() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, "0170 1234567", "1234");
            DBHandler db = DBHandler.getInstance(a);
            assertEquals("A38-100017", db.getConfigItem("uid"));
            assertEquals("k38x9QpL2vTz", db.getConfigItem("key"));
            assertEquals("38", db.getConfigItem("pkvp"));
            assertTrue(app.portal.received().contains("generic.FreischaltenProzess"));
        }
    }

    @Test
    public void wrongPinShowsTheErrorAndStoresNothing() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "9999");
            assertEquals("", DBHandler.getInstance(a).getConfigItem("uid"));
            assertEquals("", DBHandler.getInstance(a).getConfigItem("key"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
        }
    }

    @Test
    public void boughtTicketsSyncDeleteAndCancel() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            GekaufteTickets list = openTickets(a);
            AppRun.waitFor(() -> list.tickets.size() == 2, 30_000);
            List<String> shown = AppRun.texts(list.getView());
            assertTrue(shown.toString(), shown.contains("5,90 EUR") && shown.contains("2,80 EUR"));

            // the single ride ended more than 4 h ago: its barcode is gone, it can only be deleted
            list.selectedTicket = ticket(list, "T38-500102");
            assertEquals("", list.selectedTicket.getBarcode());
            assertTrue(labels(list).contains(a.getString(R.string.polish_command_delete)));
            list.handlePopupAction(a.getString(R.string.polish_command_delete));
            AppRun.idle(1_500);
            assertEquals(1, list.tickets.size());

            // the day ticket is cancelled before its deadline
            list.selectedTicket = ticket(list, "T38-500101");
            assertTrue(labels(list).contains(a.getString(R.string.polish_command_tick_storno)));
            list.handlePopupAction(a.getString(R.string.polish_command_tick_storno));
            AppRun.waitFor(() -> a.getString(R.string.info_ticket_storniert).equals(ShadowToast.getTextOfLatestToast()), 30_000);

            // a new sync: the deleted ticket stays gone, the cancelled one has lost its barcode
            GekaufteTickets again = openTickets(a);
            AppRun.waitFor(() -> again.tickets.size() == 1 && again.tickets.get(0).getBarcode().isEmpty(), 30_000);
            assertEquals("T38-500101", again.tickets.get(0).getTicketID());
        }
    }

    @Test
    public void messagesShownReadAndDeleted() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            a.selectFunction(R.id.btn_Mitteilungen);
            AppRun.idle(1_000);
            MitteilungenFragment m = fragment(a, MitteilungenFragment.class);
            m.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_UpdateList));
            AppRun.waitFor(() -> m.m_entries.size() == 2, 30_000);
            assertTrue(AppRun.texts(m.getView()).contains("Baustelle Lindenau"));

            int i = m.m_entries.get(0).get("title").equals("Willkommen") ? 0 : 1;
            m.onItemClick(m.mainListView, null, i, i);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle(500);
            Mitteilung read = DBHandler.getInstance(a).loadMitteilungen().stream()
                    .filter(x -> x.getTitle().equals("Willkommen")).findFirst().get();
            assertTrue(read.getRead());

            m.selectedMitteilung = read;
            m.handleMenuAction(a.getString(R.string.polish_command_delete));
            assertEquals(1, m.m_entries.size());
            assertFalse(AppRun.texts(m.getView()).contains("Willkommen"));
        }
    }

    /** Opens the login screen as the payment screens do and logs in with number and PIN. */
    private static void login(HTDActivity a, String mobile, String pin) {
        // the first start asks for a region: the first one offered
        if (a.getSupportFragmentManager().findFragmentById(R.id.main_view_group) instanceof RegionswahlFragment) {
            ListView list = a.getSupportFragmentManager().findFragmentById(R.id.main_view_group).requireView()
                    .findViewById(R.id.main_listview);
            AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            AppRun.idle(3_000);
        }
        a.switch2Next(LoginFragment.newInstance(new LoginArguments.Builder().navigateTo("back").build()));
        AppRun.idle(1_000);
        LoginFragment login = fragment(a, LoginFragment.class);
        login.mobileNumberInput.setText(mobile);
        login.pinInput.setText(pin);
        assertTrue(login.loginButton.isClickable());
        login.loginButton.performClick();
        AppRun.waitFor(() -> login.mobileNumber.isEmpty(), 30_000);
        AppRun.idle(1_000);
    }

    private static GekaufteTickets openTickets(HTDActivity a) {
        a.selectFunction(R.id.btn_GekaufteTickets);
        AppRun.idle(500);
        return fragment(a, GekaufteTickets.class);
    }

    private static List<String> labels(GekaufteTickets list) {
        return list.buildPopupItems(MOBILE).stream().map(p -> p.getTitle()).collect(java.util.stream.Collectors.toList());
    }

    private static Berechtigung ticket(GekaufteTickets list, String id) {
        return list.tickets.stream().filter(t -> t.getTicketID().equals(id)).findFirst().get();
    }

    private static <T extends Fragment> T fragment(HTDActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
