/*
 * Robolectric tests that drive the app's account features through its real fragments against stub
 * servers: PIN login, web sign-in, registration, forgotten and changed PIN, personal data, control
 * medium, entitlement upload, bought tickets, ticket detail, messages and the settings rows. Each
 * test opens an AppRun in try-with-resources, starts the HTDActivity and mostly logs in through
 * the login helper before acting on the fragment that is shown. Static helpers at the end find
 * fragments, settings rows, dialogs, popup rows and views, so the tests read as taps. freshApp
 * clears the static state the app keeps between tests, and the stub portal's received process
 * names and sent SMS are read back to check what left the app.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.MitteilungenFragment;
import de.norlalin.htd.android.lib.PINVergessenFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.RegionswahlSubFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.TicketDetail;
import de.norlalin.htd.android.lib.UploadEntitlementFragment;
import de.norlalin.htd.android.lib.adapter.CommonDataServer;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.api.oauth.TokenRepository;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.login.LoginFragment;
import de.norlalin.htd.android.lib.navigation.bundle.login.LoginArguments;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.ui.textwatcher.SimpleTextWatcher;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.payment.logpay.ui.ChangeUserDataFragment;
import de.norlalin.htd.android.payment.logpay.ui.ChangeUserKontrolMediumFragment;
import de.norlalin.htd.android.payment.logpay.ui.PaymentMethodsFragment;
import de.norlalin.htd.android.payment.logpay.ui.RegisterUserFragment;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;
import stubs.DataPortalAccount;
import stubs.OAuthStub;

/**
 * Log in with mobile number + PIN, register, forgotten PIN, personal data, entitlement proof,
 * bought tickets, ticket detail, messages, settings hub: from the start through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    // an account of the stand-in (stubs/data/dataportal/account/accounts.xml), PIN 1234
    private static final String MOBILE = "01701234567";

    /**
     * Runs before every test, so a test never starts with a database handle, organisation id,
     * tariff server, control questions or shared preferences left over from an earlier test.
     */
    @Before
    public void freshApp() {
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
        // Replaced with a new empty map rather than kept, so the forgotten-PIN test can wait for
        // exactly three questions loaded by its own run.
        ProcessDataHandler.controlQuestionsMap = new java.util.HashMap<>();
        CommonDataServer.sharedPreferences = null;
    }

    /**
     * The number is typed with a space, yet the account behind MOBILE is stored, so the login must
     * accept that form; the portal must have received the activation process.
     */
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
            // getConfigItem gives an empty string for a key never stored, so both checks prove
            // that no uid and no key were written after the refused PIN.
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
            // The stub account holds two bought tickets, one day ticket and one single ride; the
            // list is ready once both are loaded.
            AppRun.waitFor(() -> list.tickets.size() == 2, 30_000);
            List<String> shown = AppRun.texts(list.getView());
            assertTrue(shown.toString(), shown.contains("5,90 EUR") && shown.contains("2,80 EUR"));

            // the single ride ended more than 4 h ago: its barcode is gone, it can only be deleted
            list.selectedTicket = ticket(list, "T38-500102");
            // An empty barcode is how the app marks a ticket no longer valid; the delete entry
            // must be offered for it.
            assertEquals("", list.selectedTicket.getBarcode());
            assertTrue(labels(list).contains(a.getString(R.string.polish_command_delete)));
            list.handlePopupAction(a.getString(R.string.polish_command_delete));
            // Deleting works on the local list, so after a short idle the count drops from 2 to 1
            // without a server round trip being awaited.
            AppRun.idle(1_500);
            assertEquals(1, list.tickets.size());

            // the day ticket is cancelled before its deadline
            list.selectedTicket = ticket(list, "T38-500101");
            assertTrue(labels(list).contains(a.getString(R.string.polish_command_tick_storno)));
            list.handlePopupAction(a.getString(R.string.polish_command_tick_storno));
            // The cancellation is confirmed by its toast text, checked until it appears or the
            // wait ends.
            AppRun.waitFor(() -> a.getString(R.string.info_ticket_storniert).equals(ShadowToast.getTextOfLatestToast()), 30_000);

            // a new sync: the deleted ticket stays gone, the cancelled one has lost its barcode
            GekaufteTickets again = openTickets(a);
            // The list is opened anew to force a second sync; only the cancelled ticket may come
            // back, and with an empty barcode.
            AppRun.waitFor(() -> again.tickets.size() == 1 && again.tickets.get(0).getBarcode().isEmpty(), 30_000);
            assertEquals("T38-500101", again.tickets.get(0).getTicketID());
        }
    }

    /**
     * Buying a listed ticket again must land on the product screen with the old ticket's choices
     * and a fresh price from the portal.
     */
    @Test
    public void boughtTicketBoughtAgainReachesItsProductScreen() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            GekaufteTickets list = openTickets(a);
            AppRun.waitFor(() -> list.tickets.size() == 2, 30_000);
            // the single ride again: its organisation, area and traveller, priced anew by the stand-in
            list.selectedTicket = ticket(list, "T38-500102");
            assertTrue(labels(list).contains(a.getString(R.string.polish_command_tick_nochmal)));
            list.handlePopupAction(a.getString(R.string.polish_command_tick_nochmal));
            AppRun.waitFor(() -> shown(a) instanceof ProduktReady, 30_000);
            // The screen is polled until the new price is drawn, since the price comes back only
            // after the portal's answer.
            AppRun.waitFor(() -> AppRun.texts(shown(a).requireView()).toString().contains("2,80 EUR"), 30_000);
            assertTrue(AppRun.texts(shown(a).requireView()).containsAll(List.of("Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)")));
        }
    }

    @Test
    public void messagesShownReadAndDeleted() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            a.selectFunction(R.id.btn_Mitteilungen);
            AppRun.idle(1_000);
            // fragment searches all fragments of the manager, not only the one in the main
            // container.
            MitteilungenFragment m = fragment(a, MitteilungenFragment.class);
            m.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_UpdateList));
            AppRun.waitFor(() -> m.m_entries.size() == 2, 30_000);
            assertTrue(AppRun.texts(m.getView()).contains("Baustelle Lindenau"));

            // The order of the two loaded messages is not fixed, so the position of the welcome
            // message is picked by its title before the click.
            int i = m.m_entries.get(0).get("title").equals("Willkommen") ? 0 : 1;
            m.onItemClick(m.mainListView, null, i, i);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Confirming the message dialog marks it read in the database, which the next lines
            // load back and check.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle(500);
            Mitteilung read = DBHandler.getInstance(a).loadMitteilungen().stream()
                    .filter(x -> x.getTitle().equals("Willkommen")).findFirst().get();
            assertTrue(read.getRead());

            // The menu action works on selectedMitteilung, so it is set by hand as a long press
            // would do; deleting leaves one entry and removes its title from the screen.
            m.selectedMitteilung = read;
            m.handleMenuAction(a.getString(R.string.polish_command_delete));
            assertEquals(1, m.m_entries.size());
            assertFalse(AppRun.texts(m.getView()).contains("Willkommen"));
        }
    }

    /**
     * Starts logged out on a product, registers from there, reads the PIN from the SMS the portal
     * sent and logs in, then expects to be back on the same product screen.
     */
    @Test
    public void registerFromAProductThenLogInWithThePinFromTheSms() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            PurchaseJobsTest.clickRow(a, "Westen", RegionswahlSubFragment.class);
            PurchaseJobsTest.clickRow(a, "Stadtverkehr Lindenau", MainMenuFragment.class);
            ProduktReady ready = PurchaseJobsTest.choose(a, "Einzelfahrt", "Preisstufe A (Stadtgebiet Lindenau)", 1, 0);
            View alternative = ready.requireView().findViewById(R.id.alter_registration_ui);
            // The alternative registration panel shows only once the product screen has settled
            // for a logged-out user.
            AppRun.waitFor(() -> alternative.getVisibility() == View.VISIBLE, 30_000);
            TextView register = alternative.findViewById(R.id.btn_alter_registration);
            assertEquals(a.getString(R.string.btn_to_reg), register.getText().toString());
            // logged out: no payment row (and no pencil) above "Anmelden"
            assertEquals(View.GONE, ready.requireView().findViewById(R.id.selected_pm_container).getVisibility());
            assertTrue(register.performClick());
            AppRun.idle(500);
            RegisterUserFragment reg = fragment(a, RegisterUserFragment.class);
            // The registration form is usable once four control question keys have loaded;
            // fillRegistration picks one of them.
            AppRun.waitFor(() -> reg.controlQuestionKeys.length == 4, 30_000);
            fillRegistration(reg, "Winter", "01715550123");
            reg.submitButton.performClick();
            // Registration is complete once the portal has sent an SMS to the new number.
            AppRun.waitFor(() -> !DataPortalAccount.sms("01715550123").isEmpty(), 30_000);
            AppRun.idle(500);
            positive(); // registered: on to the login screen with the number filled in
            LoginFragment login = fragment(a, LoginFragment.class);
            assertEquals("01715550123", login.mobileNumberInput.getText().toString());
            // The login screen opened after registration still offers the alternative registration
            // panel.
            assertEquals(View.VISIBLE, login.requireView().findViewById(R.id.alter_registration_ui).getVisibility());
            login.pinInput.setText(pin(DataPortalAccount.sms("01715550123")));
            login.loginButton.performClick();
            // The login screen clears its mobileNumber field after a successful login, which is
            // the signal the login helper also waits for.
            AppRun.waitFor(() -> login.mobileNumber.isEmpty(), 30_000);
            assertTrue(DBHandler.getInstance(a).getConfigItem("uid").startsWith("A38-"));
            // The same ProduktReady instance must be shown again, as the login was opened to
            // return to it.
            AppRun.waitFor(() -> shown(a) == ready, 30_000);
            // back on the product (Preisstufe A, one adult), now logged in
            AppRun.waitFor(() -> AppRun.texts(ready.requireView()).contains(a.getString(R.string.lbl_to_buy_add_payment_method)), 30_000);
            // The trailing space is part of the expected label text; one adult at Preisstufe A
            // costs 2,80 EUR.
            assertTrue(AppRun.texts(ready.requireView()).contains("Preis 2,80 EUR "));
        }
    }

    @Test
    public void registerRefusesAnEmptyNameAndAKnownNumber() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            RegisterUserFragment reg = openRegistration(a);
            // A last name of one blank counts as empty, so the form shows its error and must not
            // send the registration process.
            fillRegistration(reg, " ", MOBILE);
            reg.submitButton.performClick();
            assertEquals(View.VISIBLE, reg.lastNameError.getVisibility());
            AppRun.idle(500);
            assertFalse(app.portal.received().contains("web.NewRegisterProcess"));

            // The SMS count before the second try proves the refusal of a known number sends no
            // PIN.
            int sent = DataPortalAccount.sms(MOBILE).size();
            reg.lastNameInput.setText("Winter");
            reg.submitButton.performClick();
            AppRun.waitFor(() -> app.portal.received().contains("web.NewRegisterProcess"), 30_000);
            AppRun.idle(1_000);
            // The portal's refusal of a number already registered is shown in a dialog whose text
            // contains that phrase.
            assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("bereits registriert"));
            assertEquals(sent, DataPortalAccount.sms(MOBILE).size());
        }
    }

    /**
     * Walks the forgotten-PIN screen: choose a control question, fail with a wrong answer, then
     * succeed and log in with the PIN from the new SMS.
     */
    @Test
    public void forgottenPinRenewedAfterTheRightAnswer() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            firstRegion(a);
            a.selectFunction(R.string.title_PIN_vergessen);
            AppRun.idle(500);
            PINVergessenFragment f = fragment(a, PINVergessenFragment.class);
            // The portal offers three control questions; the screen needs them before its question
            // popup can list anything.
            AppRun.waitFor(() -> ProcessDataHandler.getControlQuestionsMap().size() == 3, 30_000);
            f.mobileInput.setText(MOBILE);
            f.questionView.performClick();
            AppRun.idle(500);
            popupItem("Name Ihres ersten Haustiers?").performClick();
            // Picking the popup row stores that question's key, here "1", as the one sent with the
            // answer.
            assertEquals("1", f.selectedQuestion);

            // a wrong answer: the server's refusal is shown, no PIN is sent
            int sent = DataPortalAccount.sms(MOBILE).size();
            f.answerInput.setText("Hasso");
            f.submitButton.performClick();
            AppRun.waitFor(() -> app.portal.received().contains("web.RetrieveNewPinProzess"), 30_000);
            AppRun.idle(1_000);
            // A wrong answer ends in the portal's refusal, shown with the app's inconsistency
            // message, and the SMS count stays the same.
            assertTrue(dialogTexts().contains(a.getString(R.string.err_inkonsistent)));
            assertEquals(sent, DataPortalAccount.sms(MOBILE).size());
            positive();

            // The accepted answer is sent in lower case here, while the raw request in a later
            // test sends it capitalised.
            f.answerInput.setText("bello");
            f.submitButton.performClick();
            // Success is seen at the portal first: exactly one more SMS for the number.
            AppRun.waitFor(() -> DataPortalAccount.sms(MOBILE).size() == sent + 1, 30_000);
            AppRun.idle(1_000);
            assertTrue(dialogTexts().contains(a.getString(R.string.info_pin_per_sms)));
            positive(); // on to the web login
            // After the PIN message is confirmed the web login is shown; fragment throws if it is
            // not.
            fragment(a, WebLoginFragment.class);

            // pin reads the newest SMS, so this logs in with the PIN just sent, not 1234.
            login(a, MOBILE, pin(DataPortalAccount.sms(MOBILE)));
            assertEquals("A38-100017", DBHandler.getInstance(a).getConfigItem("uid"));
        }
    }

    @Test
    public void personalDataShownAndChanged() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            // openPersonalData returns only once the last name is filled, so the form holds the
            // account's stored data.
            ChangeUserDataFragment data = openPersonalData(a);
            EditText first = data.requireView().findViewById(R.id.edit_firstname);
            EditText last = data.requireView().findViewById(R.id.edit_lastname);
            assertEquals("Anna", first.getText().toString());

            // an empty required field is refused on the screen
            first.setText("");
            // An empty first name is refused by the screen itself: the error shows and no
            // SetCustomerProcess reaches the portal.
            data.requireView().findViewById(R.id.button_action).performClick();
            assertEquals(View.VISIBLE, data.requireView().findViewById(R.id.firstname_error).getVisibility());
            AppRun.idle(500);
            assertFalse(app.portal.received().contains("web.SetCustomerProcess"));

            first.setText("Anna");
            last.setText("Sommer-Berg");
            data.requireView().findViewById(R.id.button_action).performClick();
            AppRun.waitFor(() -> app.portal.received().contains("web.SetCustomerProcess"), 30_000);
            AppRun.idle(1_000);
            // A successful save leaves the personal data screen.
            assertFalse(shown(a) instanceof ChangeUserDataFragment);

            // Reopening loads the data from the portal again, so the changed last name proves it
            // was stored there.
            ChangeUserDataFragment again = openPersonalData(a);
            assertEquals("Sommer-Berg", ((EditText) again.requireView().findViewById(R.id.edit_lastname)).getText().toString());

            // as the payment methods open it when name and address are missing: the personal panel, saved with the
            // address, is checked before the address panel is shown
            again.switch2Next(ChangeUserDataFragment.newInstance(3));
            AppRun.idle(500);
            ChangeUserDataFragment both = (ChangeUserDataFragment) shown(a);
            EditText bothFirst = both.requireView().findViewById(R.id.edit_firstname);
            // The first name is filled only after the data has loaded; clearing it earlier would
            // be overwritten by the load.
            AppRun.waitFor(() -> bothFirst.getText().length() > 0, 30_000);
            bothFirst.setText("");
            both.requireView().findViewById(R.id.button_address).performClick();
            assertEquals(View.VISIBLE, both.requireView().findViewById(R.id.firstname_error).getVisibility());
            // The address panel stays hidden because the personal panel failed its check first.
            assertEquals(View.GONE, both.requireView().findViewById(R.id.address_data).getVisibility());
        }
    }

    @Test
    public void personalDataRefusedAfterThePinWasRenewedElsewhere() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            ChangeUserDataFragment data = openPersonalData(a);
            // meanwhile a new PIN was asked for on another device: the server refuses the old one
            String renew = "<mserviceRequest><processes><process act=\"web.RetrieveNewPinProzess\"><data><getNewPIN>"
                    + "<mob>" + MOBILE + "</mob><question>BF_1</question><answer>Bello</answer></getNewPIN></data></process></processes></mserviceRequest>";
            // The request goes straight to the data portal URL with a text/xml body; only the side
            // effect counts, so the response is closed unread.
            new OkHttpClient().newCall(new Request.Builder().url(Api.getDataPortalUrl())
                    .post(RequestBody.create(MediaType.get("text/xml"), renew)).build()).execute().close();
            ((EditText) data.requireView().findViewById(R.id.edit_lastname)).setText("Sommer-Berg");
            data.requireView().findViewById(R.id.button_action).performClick();
            // The portal refuses the old PIN, and the app asks for a new login in a dialog instead
            // of saving.
            AppRun.dialogWith("Bitte melden Sie sich erneut an.");
            // The app stays on the personal data screen after the refusal.
            assertTrue(shown(a) instanceof ChangeUserDataFragment);

            // logged in with the new PIN: the name was not changed
            login(a, MOBILE, pin(DataPortalAccount.sms(MOBILE)));
            // After logging in with the PIN from the SMS, the last name is still the stored one,
            // so the refused save changed nothing.
            assertEquals("Sommer", ((EditText) openPersonalData(a).requireView().findViewById(R.id.edit_lastname)).getText().toString());
        }
    }

    @Test
    public void controlMediumChangedThroughTheUserData() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            openControlMedium(a);
            ChangeUserKontrolMediumFragment km = (ChangeUserKontrolMediumFragment) shown(a);
            EditText number = km.requireView().findViewById(R.id.edit_control_medium_number);
            // The stored control medium number is loaded from the portal before the screen can be
            // edited.
            AppRun.waitFor(() -> number.getText().toString().equals("L01X00T47"), 30_000);

            // an identity card number must have 9 or 10 characters
            number.setText("T2200012");
            km.requireView().findViewById(R.id.button_action).performClick();
            assertEquals(View.VISIBLE, km.requireView().findViewById(R.id.medium_error).getVisibility());

            number.setText("T22000129");
            km.requireView().findViewById(R.id.edit_validity).performClick();
            AppRun.idle(300);
            // DatePicker months count from zero, so month 5 is the sixth month, shown below as 06.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2031, 5, 10);
            positive();
            km.requireView().findViewById(R.id.button_action).performClick();
            // A successful save leaves the control medium screen.
            AppRun.waitFor(() -> !(shown(a) instanceof ChangeUserKontrolMediumFragment), 30_000);
            // Across the whole run the portal has received the user data change process exactly
            // twice.
            assertEquals(2, app.portal.received().stream().filter("generic.ChangeUserDataProcess"::equals).count());

            openControlMedium(a);
            EditText again = shown(a).requireView().findViewById(R.id.edit_control_medium_number);
            AppRun.waitFor(() -> again.getText().toString().equals("T22000129"), 30_000);
            // an identity card keeps the day picked, not the month's last day
            TextView validity = shown(a).requireView().findViewById(R.id.edit_validity);
            // The value is written as day.month.year, with the picked day 10 kept.
            assertEquals("10.06.2031", validity.getText().toString());
        }
    }

    /**
     * Logs in with a second stub account whose control medium is a credit card.
     */
    @Test
    public void creditCardAsControlMediumShowsItsLastFourDigitsAndTakesItsValidityByMonthAndYear() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, "01709876543", "4321");
            // every text the number field shows, from the screen's start
            List<String> shownNumbers = new ArrayList<>();
            // The watcher is registered before the screen opens, and with recursive true, so it
            // records every text the number field ever gets, including any set before the masked
            // one.
            a.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                    if (f instanceof ChangeUserKontrolMediumFragment) {
                        ((EditText) v.findViewById(R.id.edit_control_medium_number)).addTextChangedListener(new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable e) {
                                shownNumbers.add(e.toString());
                            }
                        });
                    }
                }
            }, true);
            openControlMedium(a);
            EditText number = shown(a).requireView().findViewById(R.id.edit_control_medium_number);
            TextView validity = shown(a).requireView().findViewById(R.id.edit_validity);
            // The card number is shown masked as its last four digits, and its validity as
            // month/year.
            AppRun.waitFor(() -> number.getText().toString().equals("1111") && validity.getText().toString().equals("08/2028"), 30_000);
            // only the last four digits of 4111111111111111 are shown, never the first four
            assertFalse(shownNumbers.toString(), shownNumbers.contains("4111"));
            // the picker asks for month and year alone
            validity.performClick();
            AppRun.idle(300);
            DatePicker picker = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class);
            // The day spinner is looked up by the platform's own resource id and must be hidden,
            // leaving month and year.
            assertEquals(View.GONE, picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
            picker.updateDate(2031, 5, 10);
            positive();
            // Month index 5 becomes 06 and the picked day is dropped, giving the month/year form.
            assertEquals("06/2031", validity.getText().toString());
        }
    }

    @Test
    public void entitlementProofUploaded() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            // the tariff's YoungTicketPLUS row asks for the account's proof: none yet
            AppRun.drawerRow(a, 1);
            PurchaseJobsTest.clickRow(a, "YoungTicketPLUS", UploadEntitlementFragment.class);
            UploadEntitlementFragment up = fragment(a, UploadEntitlementFragment.class);
            // Leaves the start message and goes on to the upload part of the screen.
            up.requireView().findViewById(R.id.btn_continue_entitlement).performClick();

            // nothing chosen yet: the screen asks for an attachment
            up.requireView().findViewById(R.id.btn_upload_start).performClick();
            AppRun.idle(500);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            positive();

            // the document picker hands back a PDF
            File pdf = new File(a.getFilesDir(), "Schulbescheinigung.pdf");
            // A small file with a PDF header is enough; the app only reads and sends its bytes.
            Files.write(pdf.toPath(), "%PDF-1.4 Schulbescheinigung 2026/27".getBytes(StandardCharsets.UTF_8));
            // The picker's result is handed to the fragment directly with the file's Uri, and one
            // entry appears in its list.
            up.onActivityResult(332, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
            assertEquals(1, up.entitlementAdapter.getCount());
            up.requireView().findViewById(R.id.btn_upload_start).performClick();
            // The portal stores the proof under the account's uid; the upload is done once one
            // proof is recorded there.
            AppRun.waitFor(() -> !DataPortalAccount.entitlements(app.portal, "A38-100017").isEmpty(), 30_000);
            AppRun.idle(1_000);
            Map<String, String> proof = DataPortalAccount.entitlements(app.portal, "A38-100017").get(0);
            assertEquals("YoungTicketPLUS", proof.get("ticketType"));
            // The portal records each file as name:length, so the length must match the file
            // written above.
            assertEquals("Schulbescheinigung.pdf:" + pdf.length(), proof.get("files"));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Checks that the upload screen and a pending camera photo survive activity recreation.
     */
    @Test
    public void entitlementScreenOutlastsATurnOfThePhone() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            AppRun.drawerRow(a, 1);
            PurchaseJobsTest.clickRow(a, "YoungTicketPLUS", UploadEntitlementFragment.class);
            // the phone turned: the screen comes back, still with its start message
            app.htd.recreate();
            AppRun.idle(500);
            UploadEntitlementFragment up = fragment(app.htd.get(), UploadEntitlementFragment.class);
            assertEquals(View.VISIBLE, up.requireView().findViewById(R.id.entitlement_start_message_container).getVisibility());

            // turned again while the camera takes the photo: the photo comes to the list
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            up.requireView().findViewById(R.id.btn_continue_entitlement).performClick();
            up.requireView().findViewById(R.id.btn_new_file).performClick();
            up.requireView().findViewById(R.id.btn_take_photo).performClick();
            app.htd.recreate();
            AppRun.idle(500);
            UploadEntitlementFragment again = fragment(app.htd.get(), UploadEntitlementFragment.class);
            // The photo result is handed to the fragment of the recreated activity; a listed entry
            // shows it kept where the photo was to go.
            again.onActivityResult(333, Activity.RESULT_OK, new Intent());
            assertEquals(1, again.entitlementAdapter.getCount());
        }
    }

    @Test
    public void ticketDetailShowsTheBarcodeOnlyWhileValid() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            GekaufteTickets list = openTickets(a);
            AppRun.waitFor(() -> list.tickets.size() == 2, 30_000);

            // detail returns the HTML the ticket detail's WebView was given.
            String valid = detail(a, list, "T38-500101");
            assertTrue(valid, valid.contains("5,90 EUR") && valid.contains("Tagesticket Erwachsener"));
            // A valid ticket embeds its barcode as a base64 PNG data URL.
            assertTrue(valid, valid.contains("data:image/png;base64,QkMtVDM4LTUwMDEwMQ=="));
            assertFalse(valid, valid.contains("##"));
            // A valid ticket must not carry the invalid label or the two dates run together.
            assertFalse(valid, valid.contains(a.getString(R.string.lbl_TicketUngueltig)) || valid.contains("Gekauft am Ausgestellt"));

            GekaufteTickets again = openTickets(a);
            AppRun.waitFor(() -> again.tickets.size() == 2, 30_000);
            // The list is opened again before the second detail, so the detail starts from the
            // tickets list.
            String expired = detail(a, again, "T38-500102");
            assertTrue(expired, expired.contains("2,80 EUR") && expired.contains(a.getString(R.string.lbl_TicketUngueltig)));
            // The expired ticket has neither the barcode image nor the control section.
            assertFalse(expired, expired.contains("data:image/png;base64,QkM"));
            assertFalse(expired, expired.contains("DIV_KONTROLLE"));
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            openSettings(a);
            // Each row opens its own screen; openSettings is called again before each row because
            // a row leaves the settings list.
            row(a, a.getString(R.string.lbl_personal_data));
            assertTrue(shown(a) instanceof ChangeUserDataFragment);
            openSettings(a);
            row(a, a.getString(R.string.item_payment_methods));
            assertTrue(shown(a) instanceof PaymentMethodsFragment);
            openSettings(a);
            row(a, a.getString(R.string.item_other_settings));
            assertTrue(labels((SettingsFragment) shown(a)).contains(a.getString(R.string.menu_Daten_aktualisieren)));
            openSettings(a);
            // Safety opens a second settings list whose rows are then tapped directly.
            row(a, a.getString(R.string.item_safety));
            assertTrue(labels((SettingsFragment) shown(a)).contains(a.getString(R.string.menu_PinAendern)));
            row(a, a.getString(R.string.spinner_control_medium_header));
            assertTrue(shown(a) instanceof ChangeUserKontrolMediumFragment);
            openSettings(a);
            row(a, a.getString(R.string.item_safety));
            // logged in, a forgotten PIN is first checked with the server (a control question exists)
            row(a, a.getString(R.string.title_PIN_vergessen));
            // For a logged-in user the forgotten-PIN row first asks the server, so the screen is
            // waited for, not checked at once.
            AppRun.waitFor(() -> shown(a) instanceof PINVergessenFragment, 30_000);

            openSettings(a);
            row(a, a.getString(R.string.menu_Logout));
            // Logging out returns to the main menu, and the settings then offer login and
            // registration instead.
            assertTrue(shown(a) instanceof MainMenuFragment);
            openSettings(a);
            assertTrue(labels((SettingsFragment) shown(a)).contains(a.getString(R.string.menu_Login_Reg)));
        }
    }

    @Test
    public void pinChangedWithTheOldPin() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            login(a, MOBILE, "1234");
            // A wrong old PIN is refused with its message; the same change with the right old PIN
            // succeeds.
            changePin(a, "9999", "4711");
            AppRun.dialogWith("Die bisherige PIN ist falsch.");
            changePin(a, "1234", "4711");
            AppRun.dialogWith(a.getString(R.string.msg_PinGeaendert));

            // logged out, only the new PIN logs in
            openSettings(a);
            row(a, a.getString(R.string.menu_Logout));
            // After logout only the new PIN 4711 logs in to the account.
            login(a, MOBILE, "4711");
            assertEquals("A38-100017", DBHandler.getInstance(a).getConfigItem("uid"));
        }
    }

    @Test
    public void savedPinKeptAsTheCodeTheAppSends() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            // Logs in with the save-PIN box ticked.
            login(a, MOBILE, "1234", true);
            // the saved PIN is the code the app sends, not the PIN as typed; the tickets load with it
            assertEquals(EjcGlobal.getScode(), EjcGlobal.getSharedPreferences().getString("STORED_PIN", ""));
            GekaufteTickets list = openTickets(a);
            AppRun.waitFor(() -> list.tickets.size() == 2, 30_000);
            changePin(a, "1234", "4711");
            AppRun.dialogWith(a.getString(R.string.msg_PinGeaendert));
            // After the PIN change the saved value still equals the code the app now sends.
            assertEquals(EjcGlobal.getScode(), EjcGlobal.getSharedPreferences().getString("STORED_PIN", ""));
        }
    }

    /** Einstellungen, Sicherheit, PIN ändern: the old PIN and the new one twice. */
    private static void changePin(HTDActivity a, String oldPin, String newPin) {
        // Opens Safety, then the PIN change dialog, fills old, new and confirmation fields and
        // confirms it.
        openSettings(a);
        row(a, a.getString(R.string.item_safety));
        row(a, a.getString(R.string.menu_PinAendern));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_pin_dialog)).setText(oldPin);
        ((EditText) dialog.findViewById(R.id.input_new_pin)).setText(newPin);
        ((EditText) dialog.findViewById(R.id.input_confirm_new_pin)).setText(newPin);
        positive();
    }

    @Test
    public void webLoginThroughTheSignInService() throws Exception {
        // The OAuth stub must run before the app starts, so the web login finds the sign-in
        // service.
        OAuthStub.start();
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            firstRegion(a);
            a.selectFunction(R.id.btn_login);
            AppRun.idle(500);
            WebView web = fragment(a, WebLoginFragment.class).requireView().findViewById(R.id.web_view);
            // the browser's part: the sign-in page, its form sent with number and PIN, the redirect it answers
            OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
            String page = browser.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
            Response wrong = signIn(browser, page, MOBILE, "9999");
            // A refused sign-in answers with the page again, carrying the error text and no
            // redirect.
            assertNull(wrong.header("Location"));
            assertTrue(wrong.body().string().contains("Mobilnummer oder PIN ist falsch."));
            Response signedIn = signIn(browser, page, MOBILE, "1234");
            String redirect = signedIn.header("Location");
            // A successful sign-in redirects to the app's callback scheme with an authorization
            // code.
            assertTrue(redirect, redirect.startsWith("auth://callback?code="));
            // the WebView hands the redirect to the app
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
            AppRun.waitFor(() -> "A38-100017".equals(DBHandler.getInstance(a).getConfigItem("uid")), 30_000);
            AppRun.waitFor(() -> shown(a) instanceof MainMenuFragment, 30_000);
            // The token repository reports the signed-in number as the user's phone number.
            assertEquals(MOBILE, new TokenRepository().getUserPhoneNumber());

            // the token is refreshed, then the log-out ends it at the sign-in service
            String first = EjcGlobal.getToken().getAccessToken();
            assertTrue(new TokenRepository().forceRefreshToken().isSuccessful());
            // A forced refresh must give a new access token for the same user.
            assertFalse(first.equals(EjcGlobal.getToken().getAccessToken()));
            assertEquals(MOBILE, EjcGlobal.getToken().getUserId());
            // The refresh token is kept to prove after the logout that the service no longer
            // accepts it.
            String refresh = EjcGlobal.getToken().getRefreshToken();
            // a forgotten PIN: the app sends the uid it keeps as its number, the stand-in finds the account by it
            openSettings(a);
            row(a, a.getString(R.string.item_safety));
            row(a, a.getString(R.string.title_PIN_vergessen));
            AppRun.waitFor(() -> shown(a) instanceof PINVergessenFragment, 30_000);
            openSettings(a);
            // When signed in through the web, the logout row's label carries the number after the
            // logout text.
            row(a, a.getString(R.string.menu_Logout) + " " + MOBILE);
            AppRun.idle(1_000);
            Response again = browser.newCall(new Request.Builder().url(Api.OAuth.getTokenUrl() + "/token")
                    .post(new FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", refresh).build())
                    .build()).execute();
            // After the logout the sign-in service refuses the old refresh token with 400.
            assertEquals(400, again.code());
        }
    }

    /** Opens the login screen as the payment screens do and logs in with number and PIN. */
    static void login(HTDActivity a, String mobile, String pin) {
        // Logs in without saving the PIN.
        login(a, mobile, pin, false);
    }

    /** The same, with the box "PIN speichern" ticked or not. */
    static void login(HTDActivity a, String mobile, String pin, boolean savePin) {
        // firstRegion must come first: a fresh app shows the region choice instead of the login.
        firstRegion(a);
        // navigateTo("back") makes the login return to where it was opened, as the payment screens
        // use it.
        a.switch2Next(LoginFragment.newInstance(new LoginArguments.Builder().navigateTo("back").build()));
        AppRun.idle(1_000);
        LoginFragment login = fragment(a, LoginFragment.class);
        login.mobileNumberInput.setText(mobile);
        login.pinInput.setText(pin);
        login.savePinCheckBox.setChecked(savePin);
        // The button must be clickable already, so the filled fields are accepted without further
        // input.
        assertTrue(login.loginButton.isClickable());
        login.loginButton.performClick();
        // The fragment clears mobileNumber once the login has succeeded; a refused login leaves it
        // set until the wait ends.
        AppRun.waitFor(() -> login.mobileNumber.isEmpty(), 30_000);
        AppRun.idle(1_000);
    }

    /** The first start asks for a region: the first one offered. */
    private static void firstRegion(HTDActivity a) {
        // Does nothing when the region choice is not shown, so it can be called at any point.
        if (a.getSupportFragmentManager().findFragmentById(R.id.main_view_group) instanceof RegionswahlFragment) {
            ListView list = a.getSupportFragmentManager().findFragmentById(R.id.main_view_group).requireView()
                    .findViewById(R.id.main_listview);
            // The region list fills from the portal; the first row is clicked only once there is
            // one.
            AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 30_000);
            list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
            AppRun.waitFor(() -> !(shown(a) instanceof RegionswahlFragment), 30_000);
            // The longer idle lets the work started by the region choice settle before the caller
            // goes on.
            AppRun.idle(3_000);
        }
    }

    /** The web sign-in from the settings' row "Anmelden / Registrieren", back on the main menu once the account is stored. */
    static void webSignIn(HTDActivity a, String mobile, String pin) throws Exception {
        firstRegion(a);
        openSettings(a);
        row(a, a.getString(R.string.menu_Login_Reg));
        signInThroughWebView(fragment(a, WebLoginFragment.class).requireView().findViewById(R.id.web_view), mobile, pin);
        // The sign-in counts as done only when the account is logged in and the main menu is
        // shown.
        AppRun.waitFor(() -> DBHandler.getInstance(a).isUserLoggedIn() && shown(a) instanceof MainMenuFragment, 30_000);
    }

    /** Signs in on the sign-in page that the WebView shows and hands its redirect back to the app. */
    static void signInThroughWebView(WebView web, String mobile, String pin) throws Exception {
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        // The page URL is the one last loaded into the WebView, fetched by the test's client
        // instead of the WebView.
        String page = browser.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signIn(browser, page, mobile, pin).header("Location"));
    }

    /** Sends the sign-in page's form with number and PIN, as the user does in the WebView. */
    static Response signIn(OkHttpClient browser, String page, String mobile, String pin) throws Exception {
        // The visible fields are the number as username and the PIN as password.
        FormBody.Builder form = new FormBody.Builder().add("username", mobile).add("password", pin);
        // Copies each hidden input of the page, expecting type, name and value in that order;
        // escaped ampersands in values are turned back into plain ones.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2).replace("&amp;", "&"));
        }
        // The form's action is relative and is appended to the accounts URL.
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(page);
        assertTrue(action.find());
        return browser.newCall(new Request.Builder().url(Api.OAuth.getAccountsUrl() + action.group(1)).post(form.build()).build()).execute();
    }

    private static RegisterUserFragment openRegistration(HTDActivity a) {
        firstRegion(a);
        // Opens the registration function by its numeric id.
        a.selectFunction(880);
        AppRun.idle(500);
        RegisterUserFragment reg = fragment(a, RegisterUserFragment.class);
        // Returns only once the four control question keys are loaded.
        AppRun.waitFor(() -> reg.controlQuestionKeys.length == 4, 30_000);
        return reg;
    }

    private static void openControlMedium(HTDActivity a) {
        openSettings(a);
        row(a, a.getString(R.string.item_safety));
        row(a, a.getString(R.string.spinner_control_medium_header));
    }

    private static void fillRegistration(RegisterUserFragment reg, String lastName, String mobile) {
        // Picks salutation and control question by position, not by text.
        reg.salutationSpinner.setSelection(2);
        reg.firstNameInput.setText("Lena");
        reg.lastNameInput.setText(lastName);
        reg.birthDateField.performClick();
        AppRun.idle(300);
        // Sets the birth date through the picker dialog and confirms it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class).updateDate(2004, 2, 14);
        positive();
        reg.emailInput.setText("lena.winter@example.org");
        reg.mobileInput.setText(mobile);
        reg.controlQuestionSpinner.setSelection(1);
        reg.controlAnswerInput.setText("Mathilde");
        // Both consent boxes are ticked, so the form fails only on the fields a test changes.
        reg.agbCheckBox.setChecked(true);
        reg.tariffCheckBox.setChecked(true);
    }

    /** The PIN in the newest SMS. */
    private static String pin(List<String> sms) {
        // Takes the first four-digit run in the newest SMS; an empty list makes get(-1) throw.
        Matcher m = Pattern.compile("\\d{4}").matcher(sms.get(sms.size() - 1));
        assertTrue(m.find());
        return m.group();
    }

    private static Fragment shown(HTDActivity a) {
        // The fragment in the main container is the screen the user sees, unlike fragment, which
        // searches all of them.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
    }

    private static void openSettings(HTDActivity a) {
        a.selectFunction(R.id.btn_Konto);
        AppRun.idle(500);
        // Fails at once if the account function did not open the settings list.
        assertTrue(shown(a) instanceof SettingsFragment);
    }

    private static List<String> labels(SettingsFragment settings) {
        List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < settings.listView.getAdapter().getCount(); i++) {
            // A row's label is its adapter item's toString.
            labels.add(settings.listView.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    /** Taps the shown settings list's row that starts with the label. */
    private static void row(HTDActivity a, String label) {
        ListView list = ((SettingsFragment) shown(a)).listView;
        int i = 0;
        // Matches the label's start, so rows with text after the label, such as the logout row
        // with a number, still match; the label must be in the list.
        while (!list.getAdapter().getItem(i).toString().startsWith(label)) {
            i++;
        }
        // Clicks through the ListView so its item listener runs as on a tap.
        list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        AppRun.idle(1_000);
    }

    private static ChangeUserDataFragment openPersonalData(HTDActivity a) {
        openSettings(a);
        row(a, a.getString(R.string.lbl_personal_data));
        ChangeUserDataFragment data = (ChangeUserDataFragment) shown(a);
        EditText last = data.requireView().findViewById(R.id.edit_lastname);
        // The last name is filled only after the portal answered, so waiting on it waits for the
        // data.
        AppRun.waitFor(() -> last.getText().length() > 0, 30_000);
        return data;
    }

    /** Opens a bought ticket's detail from the list and returns the HTML its WebView was given. */
    private static String detail(HTDActivity a, GekaufteTickets list, String id) {
        int i = 0;
        // The list can hold items that are not tickets, so each position is checked for a
        // Berechtigung with the id.
        while (!(list.listView.getItemAtPosition(i) instanceof Berechtigung
                && ((Berechtigung) list.listView.getItemAtPosition(i)).getTicketID().equals(id))) {
            i++;
        }
        list.onItemClick(list.listView, null, i, i);
        AppRun.idle(500);
        TicketDetail detail = (TicketDetail) shown(a);
        WebView web = detail.requireView().findViewById(R.id.webView1);
        // The detail loads its HTML with a base URL once built; the wait ends when such a load is
        // recorded.
        AppRun.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 30_000);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the newest dialog. */
    private static List<String> dialogTexts() {
        return AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Confirms the newest dialog. */
    private static void positive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app shows both androidx and platform alert dialogs, which are different classes;
        // each needs its own cast.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.idle(500);
    }

    /** The row of the newest list popup that shows the text. */
    private static View popupItem(String text) {
        RecyclerView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class);
        // Measuring and laying out the RecyclerView makes it bind its rows; before a layout pass
        // it has no children to search.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1080, items.getMeasuredHeight());
        for (int i = 0; i < items.getChildCount(); i++) {
            if (AppRun.texts(items.getChildAt(i)).contains(text)) {
                return items.getChildAt(i);
            }
        }
        // Fails with the text when no bound row shows it.
        throw new AssertionError("no popup item " + text);
    }

    /**
     * Depth-first search of the view tree for the first view of the type; null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static GekaufteTickets openTickets(HTDActivity a) {
        a.selectFunction(R.id.btn_GekaufteTickets);
        AppRun.idle(500);
        return fragment(a, GekaufteTickets.class);
    }

    private static List<String> labels(GekaufteTickets list) {
        // The popup entries depend on the ticket in selectedTicket, so callers set it first.
        return list.buildPopupItems(MOBILE).stream().map(p -> p.getTitle()).collect(java.util.stream.Collectors.toList());
    }

    private static Berechtigung ticket(GekaufteTickets list, String id) {
        // Throws when no loaded ticket has the id.
        return list.tickets.stream().filter(t -> t.getTicketID().equals(id)).findFirst().get();
    }

    /**
     * Returns the first fragment of the type among those the manager holds, shown or not, and
     * fails the test when there is none.
     */
    static <T extends Fragment> T fragment(HTDActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
