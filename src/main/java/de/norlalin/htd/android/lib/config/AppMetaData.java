/*
 * Reads the meta-data bundle that Android keeps for this application package and copies selected
 * keys into static fields. The instance getters read those fields back. getInstance creates the
 * single instance lazily and calls loadSettings while metaData is still null. All state is static
 * and shared, so every instance sees the values from the last successful load. If the bundle
 * cannot be read, the fields keep their Java defaults (false, null, 0), and the next getInstance
 * call tries loading again.
 */
package de.norlalin.htd.android.lib.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import de.norlalin.htd.android.lib.util.Logger;

public final class AppMetaData {

    /**
     * singleton for meta-data of application
     */

    public static AppMetaData instance;
    /**
     * Stays null until a bundle is read. getInstance treats null as "not loaded yet".
     */
    public static Bundle metaData;

    public static String mainMenuOrder;
    public static String drawerMenuOrder;
    public static String fingerprintUse;
    public static int auskunftssystemVerantwortlicher;


    public static boolean vbaShown;        //variable Buchungsanzeige
    public static boolean psaShown;        //Preisstufen Anzeige
    public static boolean hsmShown;        //Haltestellen Monitor
    public static boolean stmShown;        //Stoerungsmeldungen
    public static boolean lnpShown;        //Liniennetzplaene
    public static boolean deleteDataShown; //Daten Loeschen
    public static boolean prefsShown;      //Einstellungen
    public static boolean maxUmstiegeShown;//Suchoptionen - max. Umstiege
    public static boolean regionsShown;    //Regionswahl
    public static boolean topSellerShown;  //display topseller button on main screen
    public static boolean dialogBeforeBuyShown;
    public static boolean hsmLiveButtonShown;
    public static boolean mobilRestrictShown;
    public static boolean assignTokenFlag;
    public static boolean downloadStylingFlag;
    public static boolean alternativeRegistrationButtonFlag;
    public static boolean aboItemShown;
    public static boolean ciboItemShown;
    public static boolean logSaving;
    public static boolean ticketsHintShown;

    public static String propertyId;
    public static String targetUrl;
    public static String finishButtonIntentPackage;
    public static String finishButtonIntentClass;
    public static String tmsv;

    /**
     * Returns null when context is null or the package name is not found. It can also return null
     * when the application declares no meta-data, since ApplicationInfo.metaData is then null.
     */
    public static Bundle readMetaData(final Context context) {
        try {
            if (context != null) {
                final ApplicationInfo applicationInfo =
                        context.getPackageManager().
                                getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                return applicationInfo.metaData;
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Logger.e(AppMetaData.class.getName(), "Application with the given package name cannot be found on the system");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every field is assigned only when a bundle was obtained. A failed read sets metaData to null
     * and leaves all other fields with their previous values.
     */
    public static void loadSettings(final Context context) {
        metaData = readMetaData(context);

        if (metaData != null) {
            // Keys starting with dontShow are inverted. Bundle.getBoolean returns false for an
            // absent key, so the feature is shown by default. For example, no dontShowVBA entry
            // makes vbaShown true.
            vbaShown = !metaData.getBoolean("dontShowVBA");
            psaShown = !metaData.getBoolean("dontShowPSA");
            hsmShown = !metaData.getBoolean("dontShowHSM");
            stmShown = !metaData.getBoolean("dontShowStM");
            lnpShown = !metaData.getBoolean("dontShowLNP");
            deleteDataShown = !metaData.getBoolean("dontShowDatenLoeschen");
            prefsShown = !metaData.getBoolean("dontShowPreferences");
            maxUmstiegeShown = !metaData.getBoolean("dontShowMaxUmstiege");
            regionsShown = !metaData.getBoolean("dontShowRegionswahl");
            // The show and flag keys are opt-in: an absent key yields false, whether or not a
            // default is passed.
            topSellerShown = metaData.getBoolean("showTopseller", false);
            dialogBeforeBuyShown = metaData.getBoolean("showDialogTextBeforeBuyFromInfo");
            hsmLiveButtonShown = metaData.getBoolean("showHsmLiveButton");
            mobilRestrictShown = !metaData.getBoolean("dontShowMobilEinschraenkungen");
            assignTokenFlag = metaData.getBoolean("assignToken");
            downloadStylingFlag = metaData.getBoolean("downloadStyling");
            alternativeRegistrationButtonFlag = metaData.getBoolean("alternativeRegistrationButtonUi");
            logSaving = metaData.getBoolean("saveLogs", false);
            ticketsHintShown = metaData.getBoolean("showTicketsHint", false);
            aboItemShown = metaData.getBoolean("showAboItem", false);
            ciboItemShown = metaData.getBoolean("showCiboItem", false);

            // getString returns null for an absent key, so each of these strings may be null.
            propertyId = metaData.getString("propertyId");
            targetUrl = metaData.getString("targetUrl");
            finishButtonIntentPackage = metaData.getString("finishButtonIntentPackage");
            finishButtonIntentClass = metaData.getString("finishButtonIntentClass");
            tmsv = metaData.getString("tmsv");
            mainMenuOrder = metaData.getString("mainMenuOrder");
            drawerMenuOrder = metaData.getString("drawerMenuOrder");
            fingerprintUse = metaData.getString("de.norlalin.FingerprintUse");
            // getInt yields 0 when the key is absent or holds a value of another type.
            auskunftssystemVerantwortlicher = metaData.getInt("AuskunftssystemVerantwortlicher");
        }
    }

    /**
     * instance
     */
    public static AppMetaData getInstance(final Context context) {
        // The context is used only while metaData is null. Calls made after a successful load
        // ignore it.
        if (instance == null) {
            instance = new AppMetaData();
        }
        if (metaData == null) {
            loadSettings(context);
        }
        return instance;
    }

    /**
     * These accessors read static fields, so their results change whenever loadSettings runs
     * again.
     */
    public boolean alternativeRegistrationButtonUi() {
        return alternativeRegistrationButtonFlag;
    }

    public boolean assignToken() {
        return assignTokenFlag;
    }

    public boolean downloadStyling() {
        return downloadStylingFlag;
    }

    public int getAuskunftssystemVerantwortlicher() {
        return auskunftssystemVerantwortlicher;
    }

    public String getDrawerMenuOrder() {
        return drawerMenuOrder;
    }

    public String getFingerprintUse() {
        return fingerprintUse;
    }

    public String getFinishButtonIntentClass() {
        return finishButtonIntentClass;
    }

    public String getFinishButtonIntentPackage() {
        return finishButtonIntentPackage;
    }

    public String getMainMenuOrder() {
        return mainMenuOrder;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTmsv() {
        return tmsv;
    }

    public boolean saveLogs() {
        return logSaving;
    }

    public boolean showAboItem() {
        return aboItemShown;
    }

    public boolean showCiboItem() {
        return ciboItemShown;
    }

    public boolean showDeleteData() {
        return deleteDataShown;
    }

    public boolean showDialogBeforeBuy() {
        return dialogBeforeBuyShown;
    }

    public boolean showHSM() {
        return hsmShown;
    }

    public boolean showHSMLiveBtn() {
        return hsmLiveButtonShown;
    }

    public boolean showLNP() {
        return lnpShown;
    }

    public boolean showMaxUmstiege() {
        return maxUmstiegeShown;
    }

    public boolean showMobilRestrict() {
        return mobilRestrictShown;
    }

    public boolean showPSA() {
        return psaShown;
    }

    public boolean showPrefs() {
        return prefsShown;
    }

    public boolean showRegions() {
        return regionsShown;
    }

    public boolean showSTM() {
        return stmShown;
    }

    public boolean showTicketsHint() {
        return ticketsHintShown;
    }

    public boolean showTopSeller() {
        return topSellerShown;
    }

    public boolean showVBA() {
        return vbaShown;
    }
}
