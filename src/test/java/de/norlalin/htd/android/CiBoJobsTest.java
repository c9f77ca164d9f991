/*
 * Drives the app's CiBo check-in and check-out end to end under Robolectric. Each test starts the
 * app through AppRun and signs in, either on the web through OAuthStub or by PIN. It then chooses
 * the region with check-in, places the phone with at(), and walks the screens: the product list's
 * CiBo header row, the slider, the confirming dialogs. Assertions read the shown texts, the
 * requests CiBoStub recorded and CiBoManager's state. Positions flow from the LocationManager
 * shadow through ShadowFusedLocationClient into the library, while runService plays the system's
 * part for ForegroundService. freshApp resets the app's statics before each test and stopStandIn
 * ends any open trip afterwards.
 */
package de.norlalin.htd.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.HTDActivity;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.cibo.CiBoCheckoutDataFragment;
import de.norlalin.htd.android.lib.cibo.CiBoCheckoutFragment;
import de.norlalin.htd.android.lib.cibo.CiBoHistoryFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.cibo.CiBoPurchaseFragment;
import de.norlalin.htd.android.lib.cibo.CiBoTicketFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.ui.view.slide.Slider;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.ProcessDataHandler;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;
import net.belteria.cibo.Cache;
import net.belteria.cibo.service.ForegroundService;
import stubs.CiBoStub;
import stubs.OAuthStub;

/**
 * Check in (and its unpaid error path), from the app's start through the CiBo stand-ins at the app's fixed hosts. The phone's location is
 * Robolectric's LocationManager; the fused location client the library asks reads it (ShadowFusedLocationClient).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CiBoJobsTest.ShadowFusedLocationClient.class)
public class CiBoJobsTest {

    // an account of the data-portal stand-in, PIN 1234
    private static final String MOBILE = "01701234567";
    // stops of the CiBo stand-in's area (stubs/data/cibo/stops.json)
    private static final double[] HAUPTBAHNHOF = {51.2200, 6.7940};
    /**
     * The check-out position: after checking in at HAUPTBAHNHOF, the check-out test moves the
     * phone here and expects "Stadtpark" as the end with the fare for 2.3 km.
     */
    private static final double[] STADTPARK = {51.2380, 6.7790};

    /**
     * The CiBo stub of one test: started in freshApp before AppRun exists, stopped in stopStandIn
     * after the test's AppRun has closed.
     */
    private CiBoStub cibo;
    /**
     * Shared by runService and the restart test; each runService call replaces it with a newly
     * created and started service.
     */
    private ServiceController<ForegroundService> service;

    /**
     * Runs before the test body, so the statics below are already reset when AppRun builds the
     * app.
     */
    @Before
    public void freshApp() throws Exception {
        // Retrofit answers enqueued calls on Android's main thread, where it tells Android by the VM's name
        String vm = System.getProperty("java.vm.name");
        // The name is swapped only around loading retrofit2.Platform, so Retrofit's setup sees
        // "Dalvik" while all later code reads the real VM name again.
        System.setProperty("java.vm.name", "Dalvik");
        // Class.forName initialises the class now, while the property still reads "Dalvik"; a
        // class already loaded in this sandbox would keep what it found before.
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        // the app keeps these in statics, Robolectric gives each test new app data
        DBHandler.instance = null;
        CurrentData.setKvpId(null);
        ObjServer.setTarifServer(null);
        // The Cache singleton outlives a test: its trip and running flags are cleared so a trip
        // from an earlier test can't leave this one checked in or with a check-in or check-out
        // marked running.
        Cache.INSTANCE.set_currentTrip(null);
        Cache.INSTANCE.setCurrentTripSet(false);
        Cache.INSTANCE.setCheckInRunning(false);
        Cache.INSTANCE.setCheckOutRunning(false);
        // onFixedHosts lets the stub answer at the hosts the app has built in, so the CiBo library
        // reaches it without any server setting.
        cibo = CiBoStub.start(0).onFixedHosts();
    }

    /**
     * Runs after the test's try block has closed its AppRun.
     */
    @After
    public void stopStandIn() {
        // a trip left running keeps its supervisor's minute check going in the later tests: cancelled as the user does
        if (CiBoManager.INSTANCE.isCheckedIn() && CiBoManager.INSTANCE.isLoggedIn()) {
            // Only a trip that is both checked in and logged in is cancelled; one checked in but
            // logged out is left as it is.
            CiBoManager.INSTANCE.cancelCheckIn();
            // A cancel that doesn't end within 30 s throws from waitFor and fails the test in its
            // teardown.
            AppRun.waitFor(() -> !CiBoManager.INSTANCE.isCheckedIn(), 30_000);
        }
        // Stopped only after the wait, so requests the cancel still makes find the stub running.
        cibo.stop();
    }

    @Test
    public void checkInAtTheStopNearbyShowsTheTicket() throws Exception {
        // Must be set before the check-in; tests that leave it out get the reservation refused, as
        // unpaidReservationShowsTheErrorAndDoesNotCheckIn expects.
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // rheinfeld has put the phone at HAUPTBAHNHOF, so the nearest stop chosen is
            // "Hauptbahnhof".
            CiBoTicketFragment ticket = checkIn(a);
            List<String> shown = AppRun.texts(ticket.requireView());
            assertTrue(shown.toString(), shown.contains("Hauptbahnhof"));
            assertTrue(shown.toString(), shown.contains(ticket.getTicket().getTripId()));
            // the holder: the signed-in account's name
            assertTrue(shown.toString(), shown.contains("Anna Sommer"));
            // containsAll checks that all three requests arrived, not the order they came in.
            assertTrue(cibo.received().containsAll(List.of("POST /api/v1/orders/reserve", "POST /CiBo/CiCo/CheckIn",
                    "POST /CiBo/CiCo/CheckInConfirmed")));
            assertTrue(CiBoManager.INSTANCE.isCheckedIn());
            // the phone turned: the ticket comes back with its trip
            app.htd.recreate();
            AppRun.idle(500);
            assertTrue(AppRun.texts(shown(app.htd.get(), CiBoTicketFragment.class).requireView()).contains(ticket.getTicket().getTripId()));
        }
    }

    @Test
    public void aStopPickedAfterSlidingChecksIn() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // The purchase screen opens without chooseFirstStop, so the slider runs with no stop
            // chosen yet.
            View screen = openFromHeader(a, CiBoPurchaseFragment.class).requireView();
            // no stop chosen yet: sliding lists the stops nearby, the one tapped there starts the check-in
            slide(screen);
            RecyclerView stops = screen.findViewById(R.id.list_stops);
            AppRun.waitFor(() -> stops.getChildCount() > 0, 30_000);
            // AppRun.tap sends the touch through the root view, so it only reaches a row that is
            // laid out and not covered, unlike performClick.
            AppRun.tap(stops.getChildAt(0));
            assertTrue(AppRun.texts(ticketAfterTheHint(a).requireView()).contains("Hauptbahnhof"));
            assertTrue(cibo.received().contains("POST /CiBo/CiCo/CheckInConfirmed"));
        }
    }

    /**
     * No acceptPayments here: the error comes before any payment is reserved.
     */
    @Test
    public void withoutAPositionFixTheCheckInScreenShowsTheError() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // location on and granted, but the phone has no fix yet
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
            // ShadowFusedLocationClient.getCurrentLocation reads this last known GPS fix, so after
            // the null set above the library's position task completes with null.
            openFromHeader(a, CiBoPurchaseFragment.class);
            // The expected text is built from the library's own Error with the same code, so the
            // test doesn't hard-code its wording; dialogWith matches any showing dialog containing
            // it.
            AppRun.dialogWith(new net.belteria.cibo.Error(net.belteria.cibo.ErrorCode.CouldNotGetCurrentPosition, null, null).getMessage());
        }
    }

    @Test
    public void unpaidReservationShowsTheErrorAndDoesNotCheckIn() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            // Payments were not accepted in freshApp's stub, so sliding makes the reservation
            // request, which is refused.
            slide(openCheckIn(a).requireView());
            AppRun.dialogWith("Die Zahlung wurde nicht angenommen.");
            assertTrue(cibo.received().contains("POST /api/v1/orders/reserve"));
            // List.contains compares whole strings, so "POST /CiBo/CiCo/CheckInConfirmed" doesn't
            // count as the check-in request here.
            assertTrue(!cibo.received().contains("POST /CiBo/CiCo/CheckIn"));
            assertTrue(!CiBoManager.INSTANCE.isCheckedIn());
        }
    }

    @Test
    public void aLogInByPinOnlyOpensTheCheckInAndEndsItInTheError() throws Exception {
        try (AppRun app = new AppRun()) {
            HTDActivity a = app.start();
            AccountJobsTest.login(a, MOBILE, "1234"); // number and PIN only: no sign-in token
            slide(openCheckIn(rheinfeld(a)).requireView());
            AppRun.dialogWith(a.getString(R.string.htapi_err_technical));
            // Neither the reservation nor the check-in is sent: the error appears before the app
            // reaches the CiBo server.
            assertTrue(!cibo.received().contains("POST /api/v1/orders/reserve") && !cibo.received().contains("POST /CiBo/CiCo/CheckIn"));
        }
    }

    @Test
    public void checkOutAtStadtparkShowsTheSummaryWithItsPrice() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            checkIn(a);
            // Moves the phone after the check-in, so the check-out screen's stop list is built
            // from Stadtpark's surroundings.
            at(STADTPARK);
            // The same header row opens CiBoCheckoutFragment once a trip is running, where it
            // opened CiBoPurchaseFragment before.
            View screen = openFromHeader(a, CiBoCheckoutFragment.class).requireView();
            slide(screen);
            // the stops at the new position, the nearest first
            chooseFirstStop(screen);
            AppRun.waitFor(() -> shown(a, CiBoCheckoutDataFragment.class) != null, 30_000);
            AppRun.idle(500);
            List<String> shown = AppRun.texts(shown(a, CiBoCheckoutDataFragment.class).requireView());
            // the stand-in's fare for 2.3 km: 1.40 + 0.25 a km
            String price = a.getString(R.string.text_preliminary_price) + ": " + NumberFormat.getCurrencyInstance(Locale.GERMANY).format(1.98);
            assertTrue(shown.toString(), shown.contains(price) && shown.contains(a.getString(R.string.lbl_end) + ": Stadtpark"));
            assertTrue(cibo.received().contains("POST /CiBo/CiCo/CheckOut"));
            // The check-out has ended the trip, so stopStandIn finds nothing to cancel.
            assertTrue(!CiBoManager.INSTANCE.isCheckedIn());
        }
    }

    @Test
    public void theCheckOutScreensButtonShowsTheTicket() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            String tripId = checkIn(a).getTicket().getTripId();
            // Back to the home screen first, so openFromHeader opens the product list anew and its
            // header row leads to the check-out screen.
            a.selectFunction(R.id.btn_Home);
            AppRun.idle(500);
            openFromHeader(a, CiBoCheckoutFragment.class).requireView().findViewById(R.id.show_ticket_btn).performClick();
            // The fragment alone isn't enough: requireView throws until its view exists, so the
            // wait also waits for the view.
            AppRun.waitFor(() -> shown(a, CiBoTicketFragment.class) != null && shown(a, CiBoTicketFragment.class).getView() != null, 10_000);
            AppRun.idle(500);
            List<String> shown = AppRun.texts(shown(a, CiBoTicketFragment.class).requireView());
            assertTrue(shown.toString(), shown.contains("Hauptbahnhof") && shown.contains(tripId));
        }
    }

    @Test
    public void theHistoryInTheSettingsListsTheTripsByDay() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            checkIn(a);
            a.selectFunction(R.id.btn_Konto);
            AppRun.waitFor(() -> shown(a, SettingsFragment.class) != null && shown(a, SettingsFragment.class).listView != null, 30_000);
            ListView rows = shown(a, SettingsFragment.class).listView;
            int i = 0;
            // Scans the settings rows for the first whose item equals the billing label; the row
            // is expected to be there.
            while (!rows.getAdapter().getItem(i).equals(a.getString(R.string.lbl_cibo_billing))) {
                i++;
            }
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            AppRun.waitFor(() -> shown(a, CiBoHistoryFragment.class) != null && shown(a, CiBoHistoryFragment.class).getView() != null, 30_000);
            RecyclerView days = shown(a, CiBoHistoryFragment.class).requireView().findViewById(R.id.history_list);
            AppRun.waitFor(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0, 30_000);
            // today's row, opened, lists the trip
            RecyclerView.ViewHolder day = days.getAdapter().createViewHolder(days, 0);
            days.getAdapter().bindViewHolder(day, 0);
            day.itemView.findViewById(R.id.collapse_container).performClick();
            RecyclerView trips = day.itemView.findViewById(R.id.trips_list);
            RecyclerView.ViewHolder trip = trips.getAdapter().createViewHolder(trips, 0);
            trips.getAdapter().bindViewHolder(trip, 0);
            List<String> shown = AppRun.texts(trip.itemView);
            // Exactly one day and one trip: the one check-in of this test, listed under today.
            assertTrue(shown.toString(), days.getAdapter().getItemCount() == 1 && trips.getAdapter().getItemCount() == 1
                    && shown.toString().contains("Hauptbahnhof"));
            // The history is loaded from the CiBo server's MyTickets call, not only from the app's
            // memory.
            assertTrue(cibo.received().contains("POST /CiBo/CiCo/MyTickets"));
        }
    }

    @Test
    public void aRestartResumesTheTripAndLoggingOutDropsTheToken() throws Exception {
        cibo.acceptPayments(true);
        Application context = RuntimeEnvironment.getApplication();
        try (AppRun app = new AppRun()) {
            String tripId = checkIn(start(app)).getTicket().getTripId();
            // a new process: files and preferences stay, what was in memory is gone; the system has the service ready to bind
            Cache.INSTANCE.set_currentTrip(null);
            Cache.INSTANCE.setCurrentTripSet(false);
            CiBoManager.INSTANCE.getCheckInLiveData().setValue(null);
            // Cleared so the later peek sees only the start the app makes while resuming the trip.
            shadowOf(context).clearStartedServices();
            Intent intent = new Intent(context, ForegroundService.class).putExtra("url", Api.CiBo.getLibUrl())
                    .putExtra("organization", "vrr").putExtra("client", "classic");
            // Only created, not started: the start comes at startCommand below, once the app has
            // asked for it.
            service = Robolectric.buildService(ForegroundService.class, intent).create();
            // Registered before app.start so that the app's bind to ForegroundService receives
            // this service's binder.
            shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, ForegroundService.class),
                    service.get().onBind(intent));
            HTDActivity a = app.start();
            AppRun.waitFor(() -> ProcessDataHandler.getFeatureConfig().isCiBoAvailable(), 30_000);
            // the start resumes the trip: the app starts its service again, which the system runs
            AppRun.waitFor(() -> shadowOf(context).peekNextStartedService() != null, 30_000);
            assertEquals(ForegroundService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
            // Runs the command the system would deliver for the start the app just requested, with
            // flags 0 and start id 1.
            service.startCommand(0, 1);
            openFromHeader(a, CiBoCheckoutFragment.class).requireView().findViewById(R.id.show_ticket_btn).performClick();
            AppRun.waitFor(() -> shown(a, CiBoTicketFragment.class) != null && shown(a, CiBoTicketFragment.class).getView() != null, 30_000);
            AppRun.idle(500);
            List<String> shown = AppRun.texts(shown(a, CiBoTicketFragment.class).requireView());
            assertTrue(shown.toString(), shown.contains("Hauptbahnhof") && shown.contains(tripId));
            assertTrue(CiBoManager.INSTANCE.isLoggedIn());
            // log out in the settings
            a.selectFunction(R.id.btn_Konto);
            AppRun.waitFor(() -> shown(a, SettingsFragment.class) != null && shown(a, SettingsFragment.class).listView != null, 30_000);
            ListView rows = shown(a, SettingsFragment.class).listView;
            int i = 0;
            // Matched by prefix, so the logout row is found even when its text goes on after the
            // logout label.
            while (!rows.getAdapter().getItem(i).toString().startsWith(a.getString(R.string.menu_Logout))) {
                i++;
            }
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            AppRun.idle(500);
            // Logging out ends the CiBo session and drops the limited token kept in EjcGlobal.
            assertTrue(!CiBoManager.INSTANCE.isLoggedIn() && EjcGlobal.getLimitedToken() == null);
        }
    }

    @Test
    public void leavingTheNetworkSendsTheTrackingAndChecksOutWithANotification() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            checkIn(a);
            // the service tracks the ride: the last stop inside the network, then Grenzweg beyond it
            at(new double[] {51.2500, 6.7850});
            AppRun.idle(500);
            at(new double[] {51.2620, 6.7900});
            // Both must hold: the notification whose tap opens the check-out, and the trip ended,
            // within 60 s.
            AppRun.waitFor(() -> notification(CiBoManager.ACTION_SHOW_CHECKOUT) != null && !CiBoManager.INSTANCE.isCheckedIn(), 60_000);
            List<String> received = cibo.received();
            int bundle = received.indexOf("POST /Tracking/App/TrackingBundle");
            // If no CheckOut request was received, indexOf returns -1, so bundle < -1 is false and
            // the assertion fails, as it does when the tracking bundle came after the check-out.
            assertTrue(received.toString(), bundle >= 0 && bundle < received.indexOf("POST /CiBo/CiCo/CheckOut"));
            assertTrue(CiBoManager.INSTANCE.getLastCheckOutData().isForcedCheckOut());
            // The forced check-out ends at the last stop inside the network, not at the position
            // beyond it.
            assertEquals("Nordfriedhof", CiBoManager.INSTANCE.getLastCheckOutData().getDestination().getName());
        }
    }

    @Test
    public void walkingOnAfterLeavingTheStopSuggestsTheCheckOut() throws Exception {
        cibo.acceptPayments(true);
        try (AppRun app = new AppRun()) {
            HTDActivity a = start(app);
            checkIn(a);
            // off at Nordfriedhof and on foot: 60 m away, then 8 m north every 5 s (about 6 km/h), until the supervisor's
            // rule has watched the pace for a minute
            at(new double[] {51.2500, 6.7850});
            AppRun.idle(500);
            // 0.00054° of latitude north of the stop, about 111 km a degree × 0.00054 ≈ 60 m.
            double[] here = {51.25054, 6.7850};
            // One-element arrays so the lambda can change them; next starts at 0, so the first
            // poll moves the phone at once.
            long[] next = {0};
            // waitFor polls about every 20 ms, but the phone moves only once 5 s have passed since
            // the last move.
            AppRun.waitFor(() -> {
                if (System.currentTimeMillis() >= next[0]) {
                    at(here);
                    // 0.00007° × 111 km ≈ 7.8 m every 5 s, about 1.6 m/s or 5.6 km/h.
                    here[0] += 0.00007;
                    next[0] = System.currentTimeMillis() + 5_000;
                }
                // Up to 180 s, long enough for the supervisor's minute of watching plus the first
                // moves.
                return notification(CiBoManager.ACTION_SUGGEST_CHECKOUT) != null;
            }, 180_000);
            // a suggestion only: the trip goes on
            assertTrue(CiBoManager.INSTANCE.isCheckedIn());
            assertTrue(!cibo.received().contains("POST /CiBo/CiCo/CheckOut"));
        }
    }

    /** The app's check-out notification (NotificationHandler) whose tap opens the main screen with this action, or null. */
    private static android.app.Notification notification(String action) {
        // Goes through every notification posted, not only the latest, and returns the first whose
        // tap intent carries this action.
        for (android.app.Notification n : shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .getAllNotifications()) {
            // Notifications without a content intent are skipped.
            if (n.contentIntent != null && action.equals(shadowOf(n.contentIntent).getSavedIntent().getAction())) {
                return n;
            }
        }
        return null;
    }

    /** The start with a user signed in on the web, then the region with check-in as in rheinfeld. */
    private HTDActivity start(AppRun app) throws Exception {
        // The OAuth stub has to run before the web sign-in below reaches it.
        OAuthStub.start();
        HTDActivity a = app.start();
        AccountJobsTest.webSignIn(a, MOBILE, "1234");
        // the log-in returns to the account's organisation: the region with check-in chosen again
        return rheinfeld(a);
    }

    /**
     * The region with check-in chosen, the phone at Hauptbahnhof with its permissions granted, and the system running
     * the foreground service the app binds.
     */
    private HTDActivity rheinfeld(HTDActivity a) {
        // Picks the region by its shown name; CiBo counts as available only once the region's
        // feature config has loaded.
        AboJobsTest.region(a, "Stadtbahn Rheinfeld");
        AppRun.waitFor(() -> ProcessDataHandler.getFeatureConfig().isCiBoAvailable(), 30_000);
        Application context = RuntimeEnvironment.getApplication();
        // Granted before the position and the service, so the library finds location, Bluetooth
        // and notifications allowed when it first asks.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        at(HAUPTBAHNHOF);
        // Last, so the service starts with the phone already placed and the permissions granted.
        runService(context);
        return a;
    }

    /** The system's side of the app's foreground service: started with the app's extras, bound by its binder. */
    private void runService(Application context) {
        // The same extras as the restart test's intent: the library URL of Api.CiBo, organisation
        // and client.
        Intent intent = new Intent(context, ForegroundService.class).putExtra("url", Api.CiBo.getLibUrl())
                .putExtra("organization", "vrr").putExtra("client", "classic");
        // Created and given one start command (flags 0, start id 1), as the system does after a
        // startService.
        service = Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1);
        // Any bind the app makes to ForegroundService after this returns this service's binder.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, ForegroundService.class),
                service.get().onBind(intent));
    }

    /** The phone's position. */
    static void at(double[] latLon) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Location and GPS are switched on at each call, so a test that turned them off is undone
        // by the next move.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latLon[0]);
        location.setLongitude(latLon[1]);
        location.setAccuracy(5);
        // Stamped with the current wall clock and elapsed realtime, so each simulated fix carries
        // the time it was made.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Records the last known GPS fix, which getCurrentLocation reads, and delivers it to every
        // listener registered through requestLocationUpdates.
        shadowOf(manager).simulateLocation(location);
    }

    /** From the main screen: check-in screen, slide, the payment's reservation hint, the ticket. */
    private CiBoTicketFragment checkIn(HTDActivity a) {
        // Sliding at the chosen stop reserves the payment first; the hint dialog then has to be
        // confirmed before the check-in goes on.
        slide(openCheckIn(a).requireView());
        return ticketAfterTheHint(a);
    }

    /** The reservation hint of the payment accepted, the ticket of the check-in. */
    private CiBoTicketFragment ticketAfterTheHint(HTDActivity a) {
        // the reservation hint of the credit card the stand-in's account pays with
        String hint = a.getString(R.string.cibo_reservation_hint_credit_card);
        // Waits until the latest dialog is showing and has the credit card hint among its texts,
        // since earlier dialogs may still be around.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(hint), 30_000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> shown(a, CiBoTicketFragment.class) != null, 30_000);
        AppRun.idle(500);
        return shown(a, CiBoTicketFragment.class);
    }

    /** Product list (menu 1) -> the CiBo header row -> terms accepted -> the check-in screen with a stop chosen. */
    private CiBoPurchaseFragment openCheckIn(HTDActivity a) {
        CiBoPurchaseFragment purchase = openFromHeader(a, CiBoPurchaseFragment.class);
        chooseFirstStop(purchase.requireView());
        return purchase;
    }

    /** Product list (menu 1) -> the CiBo header row (the terms accepted where asked) -> the screen it opens. */
    private <T extends Fragment> T openFromHeader(HTDActivity a, Class<T> type) {
        // Menu function btn_TicketKauf puts the product list into main_view_group, where the CiBo
        // header row is looked up.
        a.selectFunction(R.id.btn_TicketKauf);
        AppRun.idle(1_000);
        FragmentBase list = (FragmentBase) a.getSupportFragmentManager().findFragmentById(R.id.main_view_group);
        ListView rows = list.requireView().findViewById(R.id.main_listview);
        // The header row is found by its tag, so its position in the list doesn't matter.
        AppRun.waitFor(() -> rows.findViewWithTag(FragmentBase.CIBO_HEADER_TAG) != null, 30_000);
        rows.findViewWithTag(FragmentBase.CIBO_HEADER_TAG).performClick();
        // The terms dialog only appears while the terms are not yet confirmed; it is taken to be
        // the latest dialog right after the click.
        if (!EjcGlobal.isCiboAgbConfirmed()) {
            AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
            ((CheckBox) findCheckBox(terms.getWindow().getDecorView())).setChecked(true);
            terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppRun.waitFor(() -> shown(a, type) != null, 10_000);
        return shown(a, type);
    }

    /** Picks the first of the stops nearby (the nearest) once they are listed. */
    private static void chooseFirstStop(View screen) {
        RecyclerView stops = screen.findViewById(R.id.list_stops);
        // Waits for the adapter to have items, not for rows on screen, since the row below is
        // bound by hand.
        AppRun.waitFor(() -> stops.getAdapter() != null && stops.getAdapter().getItemCount() > 0, 30_000);
        // the screen is drawn (the stop list's sheet laid out) before the user taps
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView.ViewHolder row = stops.getAdapter().createViewHolder(stops, 0);
        stops.getAdapter().bindViewHolder(row, 0);
        // Position 0 is the nearest stop, so at Hauptbahnhof this chooses "Hauptbahnhof".
        row.itemView.performClick();
    }

    /** The fragment of this type the activity holds, or null. */
    static <T extends Fragment> T shown(HTDActivity a, Class<T> type) {
        // Returns the first match in the fragment manager's list, including fragments not
        // currently in main_view_group.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Slides the check-in or check-out slider to its end. */
    private static void slide(View screen) {
        View buy = screen.findViewById(R.id.buy_with_payment_method);
        AppRun.waitFor(() -> buy.findViewById(R.id.sv_slider) != null && buy.findViewById(R.id.sv_slider).isShown(), 30_000);
        Slider slider = buy.findViewById(R.id.sv_slider);
        // Sets the slider to its end, then releases it with an up event at 0,0, which is when the
        // slider acts on its position.
        slider.setProgress(100);
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static View findCheckBox(View v) {
        // Depth-first: the first checkbox under the view, or null when there is none.
        if (v instanceof CheckBox) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The fused location client of play services, reading the phone's LocationManager (GPS). */
    @Implements(className = "com.google.android.gms.internal.location.zzbi", isInAndroidSdk = false)
    public static class ShadowFusedLocationClient {
        /**
         * Static and shared by all tests in this sandbox; keyed by the callback so
         * removeLocationUpdates finds the listener that was registered for it.
         */
        private static final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        private static LocationManager manager() {
            return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        }

        @Implementation
        protected Task<Location> getCurrentLocation(int priority, CancellationToken token) {
            // Completes at once with the last known GPS fix, null when there is none.
            return Tasks.forResult(manager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Each location from LocationManager reaches the callback as a LocationResult holding
            // just that one location.
            LocationListener listener = location -> callback.onLocationResult(LocationResult.create(List.of(location)));
            listeners.put(callback, listener);
            // Minimum time and distance 0, so every simulated fix is delivered, on the looper the
            // caller gave.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, looper);
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            // A callback never registered, or already removed, leaves LocationManager as it is.
            LocationListener listener = listeners.remove(callback);
            if (listener != null) {
                manager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }
    }
}
