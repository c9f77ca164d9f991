/*
 * Hosts the app's shell around a drawer layout and header and sends all fragment changes through a
 * NavigationManager. onCreate binds the views and, when a region id is set, runs structure,
 * feature, tariff and template updates. It then builds the NavigationManager and applies the
 * launching intent's action and extras; the extras may finish the activity with a result for the
 * calling app. Intent handling only records a pending fragment in nextFragment. onStart shows it,
 * and so does onResume after onNewIntent, through showNextFragment, which clears it. While
 * resumed, a Timer refreshes messages every minute, and onPause cancels it.
 */
package de.norlalin.htd.android.lib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.cibo.CiBoCheckoutDataFragment;
import de.norlalin.htd.android.lib.cibo.CiBoCheckoutFragment;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.config.StyleServer;
import de.norlalin.htd.android.lib.coupons.PurchaseCouponFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.location.HtdLocationManager;
import de.norlalin.htd.android.lib.location.LocationHandler;
import de.norlalin.htd.android.lib.navigation.NavigationHandler;
import de.norlalin.htd.android.lib.navigation.NavigationManager;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.navigation.bundledata.HTDActivityArguments;
import de.norlalin.htd.android.lib.navigation.model.NavigationData;
import de.norlalin.htd.android.lib.network.EncryptionManager;
import de.norlalin.htd.android.lib.pauswahl.ProduktReady;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.system.BackButtonHandler;
import de.norlalin.htd.android.lib.system.BrightnessHandler;
import de.norlalin.htd.android.lib.system.KeypadVisibilityHandler;
import de.norlalin.htd.android.lib.system.brightness.BrightnessManager;
import androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener;
import de.norlalin.htd.android.lib.ui.view.header.HeaderHandler;
import de.norlalin.htd.android.lib.ui.view.header.HeaderView;
import de.norlalin.htd.android.lib.ui.view.header.HeaderViewClickListener;
import de.norlalin.htd.android.lib.ui.view.navigation.NavigationViewHandler;
import de.norlalin.htd.android.lib.update.TarifUpdateListener;
import de.norlalin.htd.android.lib.update.TarifUpdateManager;
import de.norlalin.htd.android.lib.update.UpdateManager;
import de.norlalin.htd.android.lib.update.UpdateTemplateManager;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.IHtdRegionChangedListener;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.NavigationBuilder;
import de.norlalin.htd.android.lib.util.NotificationHandler;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import net.belteria.cibo.CheckInData;

/**
 * Implements the handler interfaces itself, so fragments and managers can reach navigation,
 * header, location, brightness, keypad and back-button behaviour through this one activity.
 */
public class HTDActivity extends BaseActivity implements View.OnClickListener, IHtdRegionChangedListener, TarifUpdateListener,
        HeaderViewClickListener, LocationHandler, HeaderHandler, NavigationViewHandler, NavigationHandler,
        BackButtonHandler,
        BrightnessHandler, KeypadVisibilityHandler {

    /**
     * When true, a back press with at most one back-stack entry finishes the activity instead of
     * popping. It is set from an external connector.
     */
    public boolean backButtonDefault = false;

    /**
     * Initial region id from an external connector, where 0 means none. onStart uses a non-zero
     * value to open MainMenuFragment when no region is loaded.
     */
    public int externalKvp = 0;

    /**
     * 0 shows the header and any other value hides it (see isHeaderVisible). It is taken from the
     * intent extras.
     */
    public int hideHeaderMode = 0;

    /**
     * Set by onNewIntent and cleared in onResume, so the fragment chosen from a new intent is
     * shown exactly once.
     */
    public boolean newIntentReceived = false;
    /**
     * Pending fragment that showNextFragment displays and then resets to null.
     */
    public Fragment nextFragment = null;

    /**
     * While set, it receives back presses in place of the default handling; subscribeForBackButton
     * and unsubscribeForBackButton set and clear it.
     */
    public FragmentBase backButtonFragment = null;

    /**
     * Created lazily by getUpdateManager.
     */
    public UpdateManager updateManager;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    public HeaderView headerView;

    public NavigationManager navigationManager;
    public HtdLocationManager locationManager;

    /**
     * Created by startTimer and cancelled and nulled by stopTimer.
     */
    public Timer timer;
    public TimerTask timerTask;

    public View mainViewGroup;
    public View activeRideContainer;

    /**
     * Checks, ob es neue Tarife gibt
     */
    private void checkTarifUpdate() {
        // Runs only when a region id is set (-1 means none). onTarifUpdated reacts only to the
        // FROM_BACKGROUND trigger set here.
        if (CurrentData.getKvpId() != -1) {
            TarifUpdateManager updateTarif = new TarifUpdateManager(HTDActivity.this, this.getWindowManager()
                    .getDefaultDisplay(), null, true, false);
            updateTarif.setTrigger(TarifUpdateManager.Trigger.FROM_BACKGROUND);
            updateTarif.subscribe(HTDActivity.this);
            updateTarif.checkTarif();
        }
    }

    /**
     * Intent-Action: erzwungenen Checkout anzeigen
     */
    private static final String ACTION_SHOW_CHECKOUT = "action_show_checkout";

    /**
     * Intent-Action: direkt zum Checkout wechseln
     */
    private static final String ACTION_CHECKOUT = "action_checkout";

    /**
     * Intent-Action: Checkout vorschlagen
     */
    private static final String ACTION_SUGGEST_CHECKOUT = "action_suggest_checkout";

    /**
     * Verarbeitet die CiBo-Actions eines Intents.
     *
     * @param action die Action des Intents
     * @return <code>true</code> wenn es eine hier bekannte Action gibt
     *          <code>false</code> wenn es keine Action gibt!
     */
    public final boolean handleIntentAction(String action) {

        // Both dialog actions open the checkout dialog, enforced only for ACTION_SHOW_CHECKOUT. A
        // null or unknown action returns false.
        if (action != null && (action.equals(ACTION_SHOW_CHECKOUT) || action.equals(ACTION_SUGGEST_CHECKOUT))) {
            showCiboCheckoutDialog(action.equals(ACTION_SHOW_CHECKOUT));
            return true;
        }
        if (action != null && action.equals(ACTION_CHECKOUT)) {
            // Needs navigationManager, which onCreate builds before it calls this method.
            navigationManager.switch2Next(new CiBoCheckoutFragment());
            return true;
        }

        return false;
    }

    /**
     * Show a confirmation dialog for the suggested or enforced Checkout
     *
     * @param isCheckoutEnforced true -> checkout is enforced by the system
     *                            false -> user out-check process is started
     */
    public final void showCiboCheckoutDialog(boolean isCheckoutEnforced) {

        // Removes the pending notification before the dialog is shown, so it does not stay visible
        // next to the dialog.
        NotificationHandler.getInstance(ContextHolder.get()).cancelCiboNotif();
        if(isCheckoutEnforced)
            HtdDialog.Info.showCiboForceCheckout(this, new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    // The null check guards against a click arriving before the NavigationManager
                    // exists.
                    if (getNavigationManager(HTDActivity.this) != null) {
                        getNavigationManager(HTDActivity.this).switch2Next(new CiBoCheckoutDataFragment());
                    }
                }
            });
        else
            HtdDialog.Info.showCiboSuggestedCheckout(this, new DialogClickListener() {
                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    if (getNavigationManager(HTDActivity.this) != null) {

                        CiBoManager manager = CiBoManager.INSTANCE;
                        // Checks out only when the last notification carries a stop. Otherwise the
                        // positive click does nothing beyond the dialog's default handling.
                        if (manager.getLastNotification() != null && manager.getLastNotification().getStop() != null) {
                            manager.checkOut();
                            getNavigationManager(HTDActivity.this).switch2Next(new CiBoCheckoutDataFragment());
                        }
                    }
                }
            });
    }

    @Override
    public void changeBrightness(boolean showKvpQRCode) {
        BrightnessManager.updateBrigtness(this, showKvpQRCode);
    }

    @Override
    public void cleanupBackstack(String tag) {
        navigationManager.cleanupBackstack(tag);
    }

    /**
     * A single stored instance, so setupDrawerMenu can remove and re-add it without stacking
     * duplicates. Any drawer movement hides the soft keyboard.
     */
    public final SimpleDrawerListener drawerListener = new SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            hideKeyPad();
        }
    };

    @Override
    public void getCurrentLocation(@Nullable HtdLocationManager.LastLocationListener listener) {
        locationManager.getCurrentLocation(listener);
    }

    /**
     * Schaltet zur übergebenen Org um
     *
     * @param connector der Wert des externe KVP Parameter
     * @return true, wenn kein nächstes Fragment existiert und die Activity mit Ergebnis beendet wurde
     */
    public final boolean switchToExternalOrg(ExternalConnector connector) {

        Logger.v(getTag(), "Switch to Org: " + connector.getInitialKvp());
        // Switches the app's active organisation before the next fragment is chosen for the
        // connector.
        ApplicationStateManager stateManager = new ApplicationStateManager(this, this);
        stateManager.switchToOrg(connector.getInitialKvp());

        nextFragment = ObjServer.chooseNextFragment(this, connector);
        externalKvp = connector.getInitialKvp();
        backButtonDefault = connector.isBackButtonDefault();
        StyleServer.setFontColor(connector.getColor());

        // No fragment to show means the caller only wanted a result. The activity finishes, and
        // true tells handleExtras and onCreate to stop setup.
        if (nextFragment == null) {
            finishWithResult(connector);
            return true;
        }
        return false;
    }

    @Override
    public void hideHeader() {
        if (headerView != null)
            headerView.hideHeader();
    }

    @Override
    public void hideKeyPad() {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        View currentlyFocused = this.getCurrentFocus();
        if (inputManager != null && currentlyFocused != null) {
            inputManager.hideSoftInputFromWindow(currentlyFocused.getWindowToken(), 0);
        }
    }

    /**
     * Färbt Header und Statusleiste je nach Organisation (Region)
     */
    @Override
    public void initHeader() {
        // Styling nur, wenn AppMetaData es vorsieht
        if (AppMetaData.getInstance(this).downloadStyling()) {
            headerView.styleTitleBarByRegion();
            StyleServer.applyBackgroundColorToView(this, mainViewGroup);

            Window window = this.getWindow();

            /**
             *           The window flag FLAG_TRANSLUCENT_STATUS has been deprecated.
             *
             *           This flag should be set through Window#setStatusBarColor(int) instead.
             */
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(StyleServer.getMainColor(this));
        }
    }

    /**
     * Intent Abarbeitung
     *
     * @param bundle mit Daten, die von Außen kommen
     * @return true, wenn die Activity mit Ergebnis beendet wurde
     */
    public final boolean handleExtras(Bundle bundle) {

        // A missing bundle clears any pending fragment. A present bundle may set the API URL, the
        // hide modes and a connector.
        if (bundle != null) {
            int hideMainFragment;
            Logger.v(getTag(), "withExtras");

            HTDActivityArguments arguments = HTDActivityArguments.fromBundle(bundle);

            // The API URL is overridden only when the extra is non-empty.
            if (!TextUtils.isEmpty(arguments.getUrl())) {
                Api.setUrl(arguments.getUrl());
            }

            hideMainFragment = arguments.getHideMainFragment();

            navigationManager.setHideMainFragment(hideMainFragment);

            this.hideHeaderMode = arguments.getHideHeader();

            if (arguments.getConnector() != null) {

                // If switching to the external organisation finished the activity, it reports true
                // at once so onCreate skips the rest of its setup.
                if (switchToExternalOrg(arguments.getConnector())) {
                    return true;
                }
            }

            // Falls back to startWithFragment only when switchToExternalOrg did not already pick a
            // fragment.
            if (nextFragment == null) {
                //es wurde noch nichts berechnet
                nextFragment = ObjServer.chooseNextFragment(this, arguments.getStartWithFragment());
            }
        } else {
            Logger.v(getTag(), "no Extras");
            nextFragment = null;
        }
        return false;
    }

    /**
     * Fordert die Berechtigung für Push-Notifications an:
     * Wenn die API-Stufe 33 (Tiramisu) oder höher ist, wird in dieser
     * Methode überprüft, ob die Berechtigung für Notifications bereits
     * erteilt wurde. Falls noch nicht, wird das Berechtigungsdialog
     * für das Senden von Notifications geöffnet und so um Erlaubnis gebeten
     */
    public final void requestNotificationPermission() {

        // Below API 33 nothing is requested, because notification posting there needs no runtime
        // grant.
        boolean permissionGranted = true;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionGranted = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

            if(!permissionGranted) {
                String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                // The answer arrives in onRequestPermissionsResult under request code 11.
                ActivityCompat.requestPermissions(this, permissions, REQ_NOTIFICATION_PERMISSION);
            }
        }
    }

    public final NavigationData createNavigationData() {
        // Passes this activity as view handler, activity and region listener, together with
        // externalKvp as it stands at call time.
        return new NavigationData.Builder()
                .navigationViewHandler(this)
                .activity(this)
                .regionChangedListener(this)
                .externalInitialKv(externalKvp)
                .build();
    }

    /**
     * Speichert die neue Strukturversion, falls ein Update nötig ist
     */
    public final void saveStructureVersion(UpdateManager updateManager) {
        if (updateManager.isNeedStrukturVersionUpdate()) {
            updateManager.saveNewStrukturVersion();
        }
    }

    /**
     * Creates the manager on first use and reuses it afterwards.
     */
    public final UpdateManager getUpdateManager() {
        if (updateManager == null)
            updateManager = new UpdateManager(this, null);
        return updateManager;
    }

    /**
     * Aktualisiert alle Tarife, falls die Strukturversion ein Update erfordert
     */
    public final void updateAllTariffs(UpdateManager updateManager) {

        if (updateManager.isNeedStrukturVersionUpdate()) {
            updateManager.updateAlleTarife();
        }
    }

    /**
     * Aktualisiert die Mitteilungen
     */
    public final void updateMessages() {

        getUpdateManager().updateMitteilungen(false);
    }

    /**
     * Request codes. The results for 991 and 992 are forwarded to the fragment registered under
     * the matching class name.
     */
    private static final int REQ_LOCATION_PERMISSION = 1;
    private static final int REQ_GPAY_TICKET = 991;
    private static final int REQ_GPAY_COUPON = 992;
    private static final int REQ_NOTIFICATION_PERMISSION = 11;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_LOCATION_PERMISSION) {
            getCurrentLocation(null);
        } else if (requestCode == REQ_GPAY_TICKET || requestCode == REQ_GPAY_COUPON) {
            // For example, code 991 goes to the ProduktReady tag and 992 goes to
            // PurchaseCouponFragment.
            String tag = requestCode == REQ_GPAY_TICKET ? ProduktReady.class.getSimpleName() : PurchaseCouponFragment.class.getSimpleName();
            navigationManager.sendActivityResultsToFragment(tag, requestCode, resultCode, data);
        } else if (requestCode == REQ_NOTIFICATION_PERMISSION) {
            if (resultCode == RESULT_OK) {
                // Erlaubnis wurde erteilt
                NotificationHandler.getInstance(this).updateNotifications("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: with one back-stack entry and backButtonDefault true, the activity finishes.
        // Otherwise a subscribed fragment handles the press, or else analytics pops the screen
        // before the default back handling.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount <= 1 && backButtonDefault) { // if it is mainFragmnet
            finish();
        } else if (backButtonFragment != null) {
            backButtonFragment.onBackPressed();
        } else {
            AppAnalytics.getInstance().popScreen(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id to the NavigationManager.
        selectFunction(view.getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StyleServer.applyUbuntuFont(this);

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.main_drawer);

        locationManager = new HtdLocationManager(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        headerView = findViewById(R.id.header);
        mainViewGroup = findViewById(R.id.main_view_group);
        activeRideContainer = findViewById(R.id.active_ride_container);
        // Encryption is initialised only for a logged-in user.
        if (DBHandler.getInstance(this).isUserLoggedIn())
            EncryptionManager.getInstance().init();
        int kvp = CurrentData.getKvpId();
        UpdateManager updateManager = getUpdateManager();

        // Startup updates run only when a region id is set.
        if (kvp != -1) {
            saveStructureVersion(updateManager);
            updateManager.updateFeatureConfig();
            updateAllTariffs(updateManager);
            UpdateTemplateManager updateTemplateManager = new UpdateTemplateManager(this, CurrentData.getKvpId());
            updateTemplateManager.updateTemplates();
        }

        // Built before the intent is handled, because handleIntentAction and handleExtras both use
        // navigationManager.
        navigationManager = new NavigationManager(createNavigationData());

        final String action = getIntent().getAction();
        // The result is ignored here, so the extras are still processed after an action.
        handleIntentAction(action);
        // If the activity already finished with a result for the caller, the header, drawer and
        // main navigation are not set up.
        if (handleExtras(getIntent().getExtras())) {
            return;
        }

        headerView.hideBottomHeader(isHeaderVisible());
        headerView.setHeaderClickListener(this);
        updateMenuBarItems();

        // Receives savedInstanceState so navigation can tell a fresh start from a restored one.
        navigationManager.startMainNavigationPoint(savedInstanceState);

        CiBoManager.INSTANCE.init();

        // Runs after CiBoManager.init so the observed check-in data is available.
        setupActiveRideView();

        requestNotificationPermission();
    }

    @Override
    public void onHtdRegionChanged() {
        // Resets the region styling first, then reapplies header colours. The empty title falls
        // back to the default title string.
        StyleServer.reset(this);
        initHeader();
        updateHeaderTitle("");
        updateLogo();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        setIntent(newIntent);

        // A handled action returns before newIntentReceived is set, so onResume does not show a
        // pending fragment for it.
        if(handleIntentAction(newIntent.getAction())) {
            return;
        }

        Bundle bundle = newIntent.getExtras();
        int hideMainFragment;

        if (bundle != null) {
            Logger.v(getTag(), "withExtras");

            HTDActivityArguments arguments = HTDActivityArguments.fromBundle(bundle);

            if (!TextUtil.isEmpty(arguments.getUrl())) {
                Api.setUrl(arguments.getUrl());
            }
            // Unlike handleExtras, this always replaces any pending fragment with the one chosen
            // from the new intent.
            nextFragment = ObjServer.chooseNextFragment(this, arguments.getStartWithFragment());

            hideMainFragment = arguments.getHideMainFragment();

            navigationManager.setHideMainFragment(hideMainFragment);

            this.hideHeaderMode = arguments.getHideHeader();
        }

        // Set even without extras, so onResume still calls showNextFragment with whatever fragment
        // is pending.
        newIntentReceived = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the minute-by-minute message refresh while the activity is not in the foreground.
        stopTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQ_LOCATION_PERMISSION) {
            // Only the first result is checked, matching the single permission requested per code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation(null);
            } else {
                HtdDialog.Error.showNoLocationPermissions(this);
            }
        } else if (requestCode == REQ_NOTIFICATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Erlaubnis wurde erteilt
                NotificationHandler.getInstance(this).updateNotifications("");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initHeader();

        // A null title makes updateHeaderTitle show the default title.
        updateHeaderTitle(null);

        updateMenuBarItems();

        // nach onNewIntent das nächste Fragment anzeigen
        if (newIntentReceived) {
            newIntentReceived = false;
            // Shows the fragment chosen in onNewIntent only after the activity is resumed.
            showNextFragment();
        }

        NotificationHandler.getInstance(this).updateNotifications("");

        checkTarifUpdate();

        // Prüfen ob es neue Mitteilungen gibt
        updateMessages();

        // startTimer cancels any running timer first, so repeated resumes leave only one refresh
        // timer.
        startTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        StyleServer.applyUbuntuFont(this);

        // Wenn eine htd-Region geladen ist, dann den Tarifserver aus der DB laden
        if (DBHandler.getInstance(this).countLoadedRegion() > 0) {
            int kvp = EjcGlobal.getAktivKvp();
            CurrentData.setKvpId(kvp);

            TarifMenueRecord record = DBHandler.getInstance(this).loadOrgFromDB(kvp);
            ObjServer.setTarifServer(EjcTarifServer.getInstance(this, false));
            ObjServer.getTarifServer(this).initFromString(record.getData());

            // An empty region URL in the stored record triggers a refresh of the region list.
            if (TextUtils.isEmpty(record.getRegURL())) {
                new UpdateManager(this, null).updateRegionList(false);
            }
        } else {
            // With no region loaded, a non-zero externalKvp opens the main menu. Otherwise region
            // selection opens only if the app metadata allows it, and any pending fragment is left
            // as it is.
            if (externalKvp != 0) {
                nextFragment = new MainMenuFragment();
            } else {
                if (AppMetaData.getInstance(this).showRegions()) {
                    nextFragment = new RegionswahlFragment();
                }
            }
        }
        // Called on every start, so a fragment picked in onCreate or just above is shown here.
        showNextFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the fonts applied in onStart.
        StyleServer.rollbackFonts();
    }

    @Override
    public void onTarifUpdated(TarifUpdateManager.Trigger trigger) {
        // Example: a background tariff update while a ticket purchase is in progress returns to
        // the home function.
        if (trigger.compareTo(TarifUpdateManager.Trigger.FROM_BACKGROUND) == 0 && ParamSelector.isBuyingTicket()) {
            selectFunction(R.id.btn_Home);
        }
    }

    /**
     * Static accessors used by the dialog listeners and the timer task.
     */
    public static NavigationManager getNavigationManager(HTDActivity activity) {
        return activity.navigationManager;
    }

    public static void triggerMessageUpdate(HTDActivity activity) {
        activity.updateMessages();
    }

    private void onActiveRideClicked(@Nullable View view) {
        // The bar leads to checkout only while check-in data is present.
        if (CiBoManager.INSTANCE.getCheckInLiveData().getValue() != null)
            navigationManager.switch2Next(new CiBoCheckoutFragment());
    }

    @Override
    public void onHeaderViewClick(int headerId) {

        // Header id 0 toggles the drawer; other ids are ignored.
        if (headerId == 0) {

            toggleDrawer();
        }
    }

    /**
     * Öffnet den Drawer, wenn er geschlossen ist, sonst schließt er ihn
     */
    public final void toggleDrawer() {
        if (drawerLayout != null) {
            if (drawerList != null) {
                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
            }
        }
    }

    /**
     * Richtet das Navigationsmenü im Drawer ein
     */
    public final void setupDrawerMenu() {

        if (drawerLayout != null) {
            // Removing before adding keeps one listener, even though updateMenuBarItems calls this
            // on create and on every resume.
            drawerLayout.removeDrawerListener(drawerListener);
            drawerLayout.addDrawerListener(drawerListener);
            StyleServer.applyBackgroundColorToView(this, drawerList);

            ArrayList<HashMap<String, Object>> fillMaps = NavigationBuilder.createNavigationListDrawer(this);
            SimpleAdapter adapter = new SimpleAdapter(this, fillMaps, R.layout.menu_row, new String[]{"title",
                    "icon"}, new int[]{R.id.txt_title, R.id.img_user});
            // The list uses MenuAdapter over the same maps that the item click listener receives.
            MenuAdapter menuAdapter = new MenuAdapter(this, fillMaps);
            drawerList.setAdapter(menuAdapter);
            drawerList.setOnItemClickListener(new MainMenuItemClickListener(this, fillMaps, drawerLayout, drawerList));
        }
    }

    @Override
    public void openUrl(String url) {

        navigationManager.openUrlInBrowser(url);
    }

    /**
     * Ensures that the logic for displaying the hidden header object is only implemented at one place.
     *
     * @return showHeader/hideHeader masked as boolean value
     */
    public final boolean isHeaderVisible() {

        // Example: hideHeaderMode 0 gives true, and 1 gives false.
        return hideHeaderMode == 0;
    }

    @Override
    public void selectFunction(int buttonId) {
        navigationManager.selectFunction(buttonId);
    }

    @Override
    public void selectFunction(int buttonId, Bundle args) {
        navigationManager.selectFunction(buttonId, args);
    }

    @Override
    public void showHeader() {

        if (headerView != null)
            headerView.showHeader(isHeaderVisible());
    }

    @Override
    public void subscribeForBackButton(FragmentBase fragment) {
        backButtonFragment = fragment;
    }

    @Override
    public void switch2Next(Fragment nextFragment) {
        navigationManager.switch2Next(nextFragment);
    }

    @Override
    public void switch2Next(Fragment nextFragment, NextFragmentsArgument nextFragmentsArgument) {
        // A null argument does a plain switch. A non-zero button id does a plain switch and then
        // highlights that footer button. Otherwise the argument goes to the NavigationManager.
        if (nextFragmentsArgument == null) {
            navigationManager.switch2Next(nextFragment);
        } else if (nextFragmentsArgument.getButtonToActivate() != 0) {
            switch2Next(nextFragment);
            updateFooter(nextFragmentsArgument.getButtonToActivate());
        } else {
            navigationManager.switch2Next(nextFragment, nextFragmentsArgument);
        }
    }

    public final void finishWithResult(ExternalConnector newConnector) {
        // The connector returned by performActionForResult goes back under the
        // "EXTERNAL_CONNECTOR" key with RESULT_OK.
        ExternalConnector connector = ObjServer.performActionForResult(this, newConnector);
        Logger.v(getTag(), "finishForResult!");

        Intent intent = new Intent();
        intent.putExtra("EXTERNAL_CONNECTOR", connector);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Zeigt das nächste Fragment an; bei GekaufteTickets mit genau einem gültigen Ticket direkt dessen Detailansicht
     */
    public final void showNextFragment() {

        Logger.d(getTag(), "Next Fragment: " + nextFragment);
        // Example: exactly one valid ticket id opens that ticket's detail directly, while zero or
        // two ids show the ticket list.
        if (nextFragment instanceof GekaufteTickets) {
            updateFooter(R.id.btn_GekaufteTickets);
            Vector<String> v = DBHandler.getInstance(this).getTicketIDsOfValidTickets();
            Logger.d(getTag(), "v.size() = " + v.size());
            if (v.size() == 1) {
                switch2Next(TicketDetail.newInstance(v.get(0)));
            } else {
                switch2Next(nextFragment);
            }
        } else {
            switch2Next(nextFragment);
        }
        // Clearing it ensures a later onStart or onResume does not show the same fragment again.
        nextFragment = null;

        this.updateLogo();
    }

    @Override
    public void updateFooter(int btnId) {
        View b = findViewById(btnId);
        // A button missing from the current layout is skipped without error.
        if (b != null) {
            b.setBackgroundResource(R.drawable.footer_button_selected);
        }
    }

    @Override
    public void updateHeaderTitle(@Nullable String headerTitle) {
        if (headerView != null) {
            headerView.updateHeaderTitle(TextUtils.isEmpty(headerTitle) ? getString(R.string.title_HT) : headerTitle);
        }
    }

    @Override
    public void updateLogo() {

        if (headerView != null)
            headerView.updateLogo();
    }

    @Override
    public void updateMenuBarItems() {
        setupDrawerMenu();
    }

    @Override
    public void unsubscribeForBackButton() {
        backButtonFragment = null;
    }

    /**
     * Startet den Timer, der jede Minute die Mitteilungen aktualisiert
     */
    public final void startTimer() {
        // First run after 60 seconds, then every 60 seconds. The task runs on the Timer's
        // background thread, not the main thread.
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                triggerMessageUpdate(HTDActivity.this);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 60000L, 60000L);
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public final void setupActiveRideView() {

        // The observer is tied to this activity's lifecycle and updates the bar whenever the
        // check-in data changes.
        CiBoManager.INSTANCE.getCheckInLiveData().observe(this, checkInData -> updateActiveRideBar(checkInData));

        activeRideContainer.setBackgroundColor(StyleServer.getMainColor(this));
        TextView activeRideText = activeRideContainer.findViewById(R.id.text_active_ride);
        StyleServer.applyFontForProduktReady(activeRideText);
        // The label is formatted with the current tariff name.
        activeRideText.setText(getString(R.string.lbl_active_ride, KvpUtils.getCiBoTariffName()));
        activeRideContainer.setOnClickListener(this::onActiveRideClicked);
    }

    private void updateActiveRideBar(CheckInData data) {

        // The bar is shown only when check-in data exists and the region enables it; otherwise it
        // is removed from the layout.
        if (data != null && KvpUtils.isRegionWithEnabledCiboActiveView()) {
            activeRideContainer.setBackgroundColor(StyleServer.getMainColor(this));
            activeRideContainer.setVisibility(View.VISIBLE);
        } else {
            activeRideContainer.setVisibility(View.GONE);
        }
    }

}
