/*
 * Routes the app's screens. selectFunction maps a function id from a menu or button to one of
 * three outcomes: a new fragment, a launch of an external app, or a browser link. A chosen
 * fragment is placed into the main view group by switch2Next and showFragment. The public
 * hideMainFragment flag is shared state that decides whether each replace transaction joins the
 * back stack, and the switch2Next overloads change it for one call and then restore it. Every
 * operation reaches the activity, its fragment manager and its listeners through the
 * NavigationData given at construction.
 */
package de.norlalin.htd.android.lib.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.norlalin.htd.android.lib.AppConfigFragment;
import de.norlalin.htd.android.lib.AssignTokenFragment;
import de.norlalin.htd.android.lib.AuskunftMainFragment;
import de.norlalin.htd.android.lib.ChangePersonalDataFragment;
import de.norlalin.htd.android.lib.DirektKaufAuswahlFragment;
import de.norlalin.htd.android.lib.DirektKaufKKDatenFragment;
import de.norlalin.htd.android.lib.FavoritesFragment;
import de.norlalin.htd.android.lib.FragmentBase;
import de.norlalin.htd.android.lib.GekaufteTickets;
import de.norlalin.htd.android.lib.HilfeFragment;
import de.norlalin.htd.android.lib.MainMenuFragment;
import de.norlalin.htd.android.lib.MitteilungenFragment;
import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.PINVergessenFragment;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.RegionswahlFragment;
import de.norlalin.htd.android.lib.SplashActivity;
import de.norlalin.htd.android.lib.WebViewFragment;
import de.norlalin.htd.android.lib.abo.AboDTManagementFragment;
import de.norlalin.htd.android.lib.abo.AboManagementFragment;
import de.norlalin.htd.android.lib.abo.AboWebViewFragment;
import de.norlalin.htd.android.lib.analytics.util.BaseTracker;
import de.norlalin.htd.android.lib.api.Api;
import de.norlalin.htd.android.lib.api.oauth.WebLoginFragment;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.config.ExternalConnector;
import de.norlalin.htd.android.lib.coupons.CouponsMenuFragment;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dialog.HtdDialog;
import de.norlalin.htd.android.lib.dialog.listener.DialogClickListener;
import de.norlalin.htd.android.lib.hsm.AuskunftResponseHandler;
import de.norlalin.htd.android.lib.navigation.bundle.registration.RegisterArguments;
import de.norlalin.htd.android.lib.navigation.bundle.switch2fragments.NextFragmentsArgument;
import de.norlalin.htd.android.lib.navigation.model.NavigationData;
import de.norlalin.htd.android.lib.pauswahl.ProduktAuswahl;
import de.norlalin.htd.android.lib.pauswahl.ProduktReadyWithFee;
import de.norlalin.htd.android.lib.pauswahl.Screen1Auswahl;
import de.norlalin.htd.android.lib.pauswahl.obj.ParamSelector;
import de.norlalin.htd.android.lib.util.ApplicationStateManager;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.wswabo.AboMenuFragment;
import de.norlalin.htd.android.payment.logpay.ui.RegisterUserFragment;
import de.norlalin.htd.android.payment.logpay.ui.SettingsFragment;

public final class NavigationManager {

    /**
     * Value 1 makes showFragment commit without a back stack entry, and any other value adds one.
     * startMainNavigationPoint reads it the other way round and disallows the back stack only when
     * it is 0. The field is public and also set through setHideMainFragment, so callers can change
     * it between calls.
     */
    public int hideMainFragment = 0;
    public final NavigationData navigationData;

    public NavigationManager(NavigationData navigationData) {
        this.navigationData = navigationData;
    }

    /**
     * Returns null both for a null bundle and for a bundle without the key, so callers need only
     * one null check. The stored value is read as a Serializable and cast.
     */
    public final ExternalConnector getExternalConnector(final Bundle pBundle) {
        if (pBundle != null && pBundle.containsKey("EXTERNAL_CONNECTOR"))
            return (ExternalConnector) pBundle.getSerializable("EXTERNAL_CONNECTOR");
        return null;
    }

    /**
     * True when at least one activity answers the intent under the default-category match. This
     * lets callers choose a fallback instead of starting an intent that nothing handles.
     */
    public final boolean canResolveIntent(final Intent pIntent) {
        return navigationData.getActivity().getPackageManager().queryIntentActivities(pIntent,
                                                                                      PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Does nothing when ObjServer has no splash screen. The current intent's extras are copied so
     * the splash activity sees the same launch data. It is started for a result with request code
     * 1, which returns to this activity's onActivityResult.
     */
    public final void showSplashScreen() {
        if (ObjServer.getSplashScreen() != null) {
            final Activity activity = navigationData.getActivity();
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtras(activity.getIntent());
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Leert den Backstack vollstaendig.
     *
     * @param CALLER Identifizierung fuer Logger-Messages
     */
    public void cleanupBackstack(final String CALLER) {
        FragmentManager fragmentManager = navigationData.getActivity().getSupportFragmentManager();
        Logger.d(CALLER, "cleanupBackstack");
        Logger.v(CALLER, "backstack = " + fragmentManager.getBackStackEntryCount());
        // The guard skips popping on an empty stack. With a null name and POP_BACK_STACK_INCLUSIVE
        // every entry is popped, and the immediate variant completes before returning, so the
        // second log line shows the new count.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        Logger.v(CALLER, "backstack = " + fragmentManager.getBackStackEntryCount());
    }

    /**
     * The URL comes from the tariff server's individual link and goes through openUrlInBrowser, so
     * a missing browser yields a toast.
     */
    public final void openIndividualLink() {
        openUrlInBrowser(EjcTarifServer.getInstance(navigationData.getActivity()).getIndividualLink().getUrl());
    }

    /**
     * Starts the other app's main activity by explicit package and class name. If nothing resolves
     * it, the store page from Api.Google is opened with a view intent instead.
     */
    public final void openHtdApp() {
        final Activity activity = navigationData.getActivity();
        final Intent intent = new Intent("de.norlalin.htd.android.MainActivity");
        intent.setClassName("de.norlalin.htd.android", "de.norlalin.htd.android.MainActivity");

        // The start function travels as a serializable extra under the same key that
        // getExternalConnector reads.
        ExternalConnector externalConnector = new ExternalConnector();
        externalConnector.setStartFunction(4);
        intent.putExtra("EXTERNAL_CONNECTOR", externalConnector);

        if (canResolveIntent(intent)) {
            activity.startActivity(intent);
        } else {
            final Intent playIntent = new Intent("android.intent.action.VIEW");
            playIntent.setData(Uri.parse(Api.Google.getPlayHtdUrl()));
            activity.startActivity(playIntent);
        }
    }

    /**
     * Launches the configured caller activity when a class is set, then finishes the current
     * activity in every case: launched, unresolved (only logged) or not configured.
     */
    public final void finishWithExternalIntent() {
        final Activity activity = navigationData.getActivity();
        final String callerApplicationIntent =
                AppMetaData.getInstance(activity).getFinishButtonIntentPackage();
        final String callerApplicationIntentClass = AppMetaData.getInstance(activity).getFinishButtonIntentClass();
        if (TextUtil.isFull(callerApplicationIntentClass)) {
            Logger.i(NavigationManager.class.getSimpleName(), "finishIntentClass: " + callerApplicationIntentClass);
            String finishIntentPackage = callerApplicationIntent;
            // With no package configured, the package is taken from the class name up to its last
            // dot. For example, class com.example.app.Start gives package com.example.app.
            if (!TextUtil.isFull(finishIntentPackage)) {
                finishIntentPackage = callerApplicationIntentClass.substring(0, callerApplicationIntentClass.lastIndexOf('.'));
            }
            Logger.i(NavigationManager.class.getSimpleName(), "finishPackage: " + finishIntentPackage);
            final Intent intent = new Intent(callerApplicationIntentClass);
            intent.setClassName(finishIntentPackage, callerApplicationIntentClass);
            intent.setFlags(83886080);
            ExternalConnector externalConnector = new ExternalConnector();
            externalConnector.setStartFunction(1000);
            intent.putExtra("EXTERNAL_CONNECTOR", externalConnector);
            if (canResolveIntent(intent)) {
                activity.startActivity(intent);
            } else {
                Logger.e(NavigationManager.class.getSimpleName(),
                         "keine passende Activity gefunden: " + callerApplicationIntentClass + " / " + finishIntentPackage);
            }
        }
        activity.finish();
    }

    /**
     * A null fragment is ignored. The tag is the fragment's simple class name, which is the name
     * sendActivityResultsToFragment must be given to find it. The back stack entry uses the full
     * class name.
     */
    public final void showFragment(Fragment fragment, NextFragmentsArgument nextFragmentsArgument) {
        if (fragment != null) {
            Logger.i(NavigationManager.class.getSimpleName(),
                     "switch2Next " + fragment.getClass().getSimpleName());
            // Clearing runs before the new transaction is built, so the new screen's own entry is
            // not popped by it.
            if (nextFragmentsArgument != null && nextFragmentsArgument.needClearBackstack()) {
                cleanupBackstack(fragment.getClass().getSimpleName());
            }

            final FragmentTransaction fragmentTransaction = navigationData.getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main_view_group, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Only exactly 1 suppresses the entry; 0 or any other value lets the back key return
            // to the replaced screen.
            if (hideMainFragment == 1) {
                fragmentTransaction.disallowAddToBackStack();
            } else {
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
            }
            fragmentTransaction.commit();
            // The check runs after commit and regardless of nextFragmentsArgument, so showing the
            // main menu always ends in cleanupBackstack.
            if (fragment instanceof MainMenuFragment) {
                cleanupBackstack(MainMenuFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Removes the connector extra only when its start function is 12, so later reads through
     * getExternalConnector return null; any other start function is kept. The ticket purchase
     * branch calls this before opening the catalog.
     */
    public final void clearExternalConnector(final Activity activity) {
        final ExternalConnector externalConnector = getExternalConnector(activity.getIntent().getExtras());
        if (externalConnector != null && externalConnector.getStartFunction() == 12) {
            activity.getIntent().removeExtra("EXTERNAL_CONNECTOR");
        }
    }

    /**
     * When no installed app can view the URL, a short toast is shown instead of letting
     * ActivityNotFoundException propagate.
     */
    public void openUrlInBrowser(final String pUrl) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
        final Activity activity = navigationData.getActivity();
        try {
            activity.startActivity(webIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, R.string.msg_no_activity_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void selectFunction(int functionId) {
        selectFunction(functionId, null);
    }

    /**
     * The id may be a view id, a string resource id or a plain number, and each is compared in
     * turn. An id that matches no branch leaves next null, so nothing is shown and the footer is
     * untouched.
     */
    public void selectFunction(int functionId, Bundle args) {
        final int externalInitialKvp = navigationData.getExternalInitialKvp();
        final FragmentActivity activity = navigationData.getActivity();
        // With no region loaded, a nonzero external initial value switches to that organisation
        // and navigation continues. Otherwise only the regions id passes, and any other id shows
        // the no-region dialog and returns. For example, btn_Hilfe with 0 regions and value 0 ends
        // at the dialog.
        if (DBHandler.getInstance(activity).countLoadedRegion() == 0) {
            if (externalInitialKvp != 0) {
                new ApplicationStateManager(activity, navigationData.getRegionChangedListener()).switchToOrg(externalInitialKvp);
            } else if (functionId != R.id.btn_Regionen) {
                showNoRegionDialog();
                return;
            }
        }
        boolean updateFooter = true;
        FragmentBase next = null;
        // Set on every call, so the flag is true only when the ticket purchase id is selected and
        // is reset to false by any other function.
        ParamSelector.setIsBuyingTicket(functionId == R.id.btn_TicketKauf);
        if (functionId == R.id.btn_Home) {
            next = new MainMenuFragment();
        } else if (functionId == R.id.btn_Mehr) {
            next = new MainMenuFragment();
        } else if (functionId == R.id.btn_Auskunft) {
            AuskunftResponseHandler.resetAll();
            next = new AuskunftMainFragment();
        } else if (functionId == R.id.btn_Konto) {
            next = SettingsFragment.newInstance(0);
        } else if (functionId == R.id.btn_login) {
            next = new WebLoginFragment();
            updateFooter = false;
        } else if (functionId == R.id.btn_TicketKauf) {
            clearExternalConnector(activity);
            AuskunftResponseHandler.resetAll();
            // Screen1Auswahl is the first screen when the tariff server provides a screen1
            // configuration; otherwise ProduktAuswahl is used.
            final boolean hasScreen1 = EjcTarifServer.getInstance(activity).getScreen1() != null;
            next = hasScreen1 ? new Screen1Auswahl() : new ProduktAuswahl();
            BaseTracker.trackItemCategory("catalog");
        } else if (functionId == R.id.btn_GekaufteTickets) {
            next = new GekaufteTickets();
            BaseTracker.trackItemCategory("bought_tickets_list");
        } else if (functionId == R.id.btn_Favoriten) {
            next = new FavoritesFragment();
        } else if (functionId == R.id.btn_Hilfe) {
            next = new HilfeFragment();
        } else if (functionId == R.id.btn_Mitteilungen) {
            next = new MitteilungenFragment();
        } else if (functionId == R.id.btn_Regionen) {
            next = new RegionswahlFragment();
        } else if (functionId == R.string.title_Daten_aendern) {
            next = new ChangePersonalDataFragment();
        } else if (functionId == R.string.lbl_abo) {
            next = new AboMenuFragment();
        } else if (functionId == R.string.lbl_coupons) {
            next = new CouponsMenuFragment();
        } else if (functionId == 660) {
            next = new AboManagementFragment();
        } else if (functionId == 881 || functionId == R.id.btn_service_digitale_tickets) {
            next = AboWebViewFragment.newInstance();
        } else if (functionId == 882) {
            next = new AboDTManagementFragment();
        } else if (functionId == 880) {
            // The top back stack entry is popped asynchronously before the registration screen is
            // built. A given bundle is read here as registration arguments and again below as
            // navigation arguments.
            activity.getSupportFragmentManager().popBackStack();
            if (args == null) {
                next = new RegisterUserFragment();
            } else {
                next = RegisterUserFragment
                        .newInstance(RegisterArguments.fromBundle(args));
            }
        } else if (functionId == R.string.title_PIN_vergessen) {
            next = new PINVergessenFragment();
            updateFooter = false;
        } else if (functionId == R.string.title_app_cfg) {
            next = new AppConfigFragment();
            updateFooter = false;
        } else if (functionId == R.id.btn_Indiv) {
            // Branches that open a link or leave the app return early, so no fragment switch and
            // no footer update follow.
            openIndividualLink();
            return;
        } else if (functionId == R.string.menu_Facebook) {
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setTitle(activity.getString(functionId));
            webViewFragment.setUrl(Api.Kvb.getFacebookUrl());
            next = webViewFragment;
        } else if (functionId == R.string.menu_Twitter) {
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setTitle(activity.getString(functionId));
            webViewFragment.setUrl(Api.Kvb.getTwitterUrl());
            next = webViewFragment;
        } else if (functionId == R.string.btn_direktkauf) {
            next = new DirektKaufAuswahlFragment();
            updateFooter = false;
        } else if (functionId == R.string.pay_credicard_3d) {
            next = new DirektKaufKKDatenFragment();
            updateFooter = false;
        } else if (functionId == R.id.btn_Finish) {
            finishWithExternalIntent();
            return;
        } else if (functionId == R.id.btn_ExtRegionen) {
            openHtdApp();
            return;
        } else if (functionId != R.string.title_assign_token) {
            if (functionId == R.id.htd_frag_mobilepayment_purchase_btn) {
                next = new ProduktReadyWithFee();
                updateFooter = false;
            }
        } else {
            next = new AssignTokenFragment();
            updateFooter = false;
        }

        // A non-null bundle is also parsed as a NextFragmentsArgument, so it can request back
        // stack clearing or override back stack use for the new screen.
        if (next != null) {
            if (args != null) {
                switch2Next(next, NextFragmentsArgument.fromBundle(args));
            } else {
                switch2Next(next);
            }

            // Branches that cleared updateFooter, such as login, PIN, app config and direct
            // purchase, leave the footer as it was.
            if (updateFooter) {
                navigationData.getNavigationViewHandler().updateFooter(functionId);
            }
        }
    }

    public void switch2Next(final Fragment fragment) {
        switch2Next(fragment, null);
    }

    /**
     * true maps to flag 0 (entry added) and false to 1 (no entry). The previous flag is restored
     * afterwards, so the change lasts for this one switch.
     */
    public void switch2Next(final Fragment fragment, final boolean addToBackStack) {
        int hideFlag = hideMainFragment;
        hideMainFragment = addToBackStack ? 0 : 1;
        switch2Next(fragment);
        hideMainFragment = hideFlag;
    }

    public void switch2Next(final Fragment fragment, final NextFragmentsArgument nextFragmentsArgument) {
        // A null argument, or a null back stack choice inside it, leaves the current flag in
        // charge. Otherwise the flag is overridden for this one call and restored afterwards.
        if (nextFragmentsArgument == null || nextFragmentsArgument.isAddCurrentScreenToBackStack() == null) {
            showFragment(fragment, nextFragmentsArgument);
        } else {
            int hideFlag = hideMainFragment;
            hideMainFragment = nextFragmentsArgument.isAddCurrentScreenToBackStack() ? 0 : 1;
            // showFragment also receives the argument, so its needClearBackstack is checked on
            // this path too.
            showFragment(fragment, nextFragmentsArgument);
            hideMainFragment = hideFlag;
        }
    }

    /**
     * Forwards the result only to a fragment that is found by tag and is currently visible; an
     * absent or invisible fragment gets nothing.
     */
    public void sendActivityResultsToFragment(String tag, int requestCode, int resultCode, Intent data) {
        FragmentActivity activity = navigationData.getActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(tag);

        if (f != null && f.isVisible()) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setHideMainFragment(int hideMainFragment) {
        this.hideMainFragment = hideMainFragment;
    }

    /**
     * Runs only on a fresh start. After recreation savedInstanceState is non-null and the fragment
     * manager restores its own fragments, so adding the menu again would duplicate it. The menu is
     * added without a tag, unlike fragments placed by showFragment.
     */
    public void startMainNavigationPoint(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            final FragmentActivity activity = navigationData.getActivity();
            final FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.main_view_group, new MainMenuFragment());
            if (hideMainFragment == 0) {
                fragmentTransaction.disallowAddToBackStack();
            }
            fragmentTransaction.commit();
            showSplashScreen();
        }
    }

    /**
     * The positive button reruns selectFunction with the regions id, the one id the no-region
     * check lets through, so the user reaches region selection.
     */
    public final void showNoRegionDialog() {
        HtdDialog.Info.showNoRegion(navigationData.getActivity(), new DialogClickListener() {
            @Override
            public void onPositiveClick() {
                selectFunction(R.id.btn_Regionen);
            }
        });
    }
}
