/*
 * Static helpers and constants for the app's shared state, most of them reading or writing one
 * private preferences file named by HANDYTICKET_DEUTSCHLAND_PREF through getSharedPreferences().
 * That lookup goes through ContextHolder.get(), so each preference helper depends on that holder
 * having a context when it runs. Tokens are stored as Gson JSON strings and read back as null when
 * the string is empty or unparsable. Some writes use commit() and wait for the disk write, while
 * most use apply(). logoutUser() ties several of these keys to other singletons and clears them
 * together. The rest are small string, number and bit helpers used for ticket parameters and
 * flags.
 */
package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import de.norlalin.htd.android.lib.analytics.AppAnalytics;
import de.norlalin.htd.android.lib.api.oauth.LimitedToken;
import de.norlalin.htd.android.lib.api.oauth.Token;
import de.norlalin.htd.android.lib.api.oauth.TokenRepository;
import de.norlalin.htd.android.lib.callback.PinIsValidCallback;
import de.norlalin.htd.android.lib.cibo.CiBoManager;
import de.norlalin.htd.android.lib.config.AppMetaData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.messages.FirebaseTopicManager;
import de.norlalin.htd.android.lib.network.EncryptionManager;
import de.norlalin.htd.android.payment.logpay.FeatureManager;

import java.util.Calendar;

import com.google.gson.Gson;

/**
 * All members are static, so callers use the class directly and never need an instance.
 */
public class EjcGlobal
{

    public static final int NUM_OF_ALL_PARAMS = 12;
    public static final int NUM_OF_FILTER_PARAMS = 6;
    /**
     * The index of each name matches the TYPE_ constant with the same position, from
     * TYPE_ENTERPRISE at 0 to TYPE_ROUTE at 11, and the array length equals NUM_OF_ALL_PARAMS.
     */
    public static final String[] paramname =
            {
                    "ts", "area", "time", "users", "comf", "qual", "vfd", "from", "to",
                    "zone", "ident", "route"
            };
    /**
     * Name of the preferences file that getSharedPreferences() opens; changing it would make all
     * values stored earlier unreachable.
     */
    public static final String HANDYTICKET_DEUTSCHLAND_PREF = "HTD";
    public static final String ANZ_BONI_PRUEF = "ANZ_BONI_PRUEF";

    /**
     * Parameter type indexes used by convertNextParamNameToConstants, which returns them as
     * positions in its own name table.
     */
    public static final int TYPE_ENTERPRISE = 0;
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_TIME = 2;
    public static final int TYPE_USER = 3;
    public static final int TYPE_COMFORT = 4;
    public static final int TYPE_QUALITY = 5;
    public static final int TYPE_VALIDFROMDATE = 6;
    public static final int TYPE_FROM = 7;
    public static final int TYPE_TO = 8;
    public static final int TYPE_ZONE = 9;
    public static final int TYPE_IDENT = 10;
    public static final int TYPE_ROUTE = 11;

    public static final int TYPE_RES3 = 12; // Fuer weitere Aktionen (bis Type_RES9)
    public static final int TYPE_RES4 = 13;
    public static final int TYPE_RES5 = 14;
    public static final int TYPE_RES6 = 15;
    public static final int TYPE_RES7 = 16;
    public static final int TYPE_RES8 = 17;
    public static final int TYPE_RES9 = 18;

    public static final int TYPE_READY = 99;

    public static final String STORED_KUNDEID = "ID_TO_SEND";
    public static final String REG_MOB = "REG_MOB";
    public static final String STORED_PIN = "STORED_PIN";
    public static final String STORED_SCODE = "SVERSION_CODE";

    public static final String ACTIVE_KVP = "ACTIVE_KVP";
    public static final String ACTIVE_TM_VERSION = "ACTIVE_TM_VERSION";
    public static final String TARIF_STRUKTUR_VERSION = "TARIF_STRUKTUR_VERSION";

    public static final String REFTYPE_REGISTRATION = "REFTYPE_REGISTRATION";
    public static final String REFTYPE_FAQ = "REFTYPE_FAQ";
    public static final String REFTYPE_RULES_REGULATIONS = "REFTYPE_RULES_REGULATIONS";
    public static final String REFTYPE_IMPRINT = "REFTYPE_IMPRINT";
    public static final String REFTYPE_CONTACT = "REFTYPE_CONTACT";
    public static final String REFTYPE_HOME = "REFTYPE_HOME";
    public static final String REFTYPE_SUPPORT = "REFTYPE_SUPPORT";
    public static final String REFTYPE_CHIP_CARD_IMAGE = "REFTYPE_CHIP_CARD_IMAGE";

    public static final String VBA_SELECTED_VEHICLE_TYPE = "VBA_SELECTED_VEHICLE_TYPE";
    public static final String VBA_SELECTED_ROUTE_TYPE = "VBA_SELECTED_ROUTE_TYPE";
    public static final String VBA_MOBILITAETSEINSCHR = "VBA_MOBILITAETSEINSCHR";
    public static final String VBA_GEH_GESCHWINDIGKEIT = "VBA_GEH_GESCHWINDIGKEIT";
    public static final String VBA_MAX_UMSTIEGE = "VBA_MAX_UMSTIEGE";

    public static final String ASSIGNED_TOKEN = "ASSIGNED_TOKEN";

    public static final String DO_NOT_SHOW_MEHRFAHRTEN = "DO_NOT_SHOW_MEHRFAHRTEN";

    public static final String OVERRIDE_NUMBER_DETECTION = "OVERRIDE_NUMBER_DETECTION";

    public static final String ACTIVE_INFO_FLAGS = "ACTIVE_INFO_FLAGS";

    public static final String DO_NOT_SHOW_VBA_SOFORT = "DO_NOT_SHOW_VBA_SOFORT";
    public static final String DO_NOT_SHOW_VRR_ADAPT_TICKET_VALIDITY = "DO_NOT_SHOW_VRR_ADAPT_TICKET_VALIDITY";

    public static final String USE_FINGERPINT = "USE_FINGERPTINT";
    public static final String CIBO_CHECKED_IN_KVP = "checked_in_kvp";
    public static final String CIBO_AGB_CONFIRMED = "cibo_agb_confirmed";
    public static final String LIMITED_CIBO_TOKEN_KEY = "cibo_limited_token";

    public static final String CIBO_SURVEY_SHOWN = "cibo_survey_shown";

    public static final String TOKEN_KEY = "token";

    public static int SV_MAX_NUM_OF_INFORMATION = 10;
    public static int SV_MAX_RING_AUSKUNFT = 10;
    public static int SV_MAX_NUM_OF_LIST = 10;
    public static int TS_MAX_NUM_OF_TICKETS = 10;

    /**
     * Each location flag takes its own hex digit, so they can be OR-ed together;
     * MASK_ALL_LOCATIONS_SET equals all four flags combined.
     */
    public static final int MASK_ORIG_PLACE_SET = 0x0001;
    public static final int MASK_ORIG_NAME_SET = 0x0010;
    public static final int MASK_DEST_PLACE_SET = 0x0100;
    public static final int MASK_DEST_NAME_SET = 0x1000;
    public static final int MASK_ALL_LOCATIONS_SET = 0x1111;

    public static final String AUTOCOMPLETE_WAIT_TIME = "AUTOCOMPLETE_WAIT_TIME";

    public static final String TURN_OFF_REQUESTS_ENCODING = "TURN_OFF_REQUESTS_ENCODING";
    public static final String DETECTED_MOBILE_NUMBER = "DETECTED_MOBILE_NUMBER";

    public static final String LOGPAY_USER_REGISTERED = "LOGPAY_REGISTERED";
    public static final String USER_CCD_DATA = "CCD_DATA";
    public static final String DIRPAY_CREDITCARD_NUMBER = "DIRPAY_CREDITCARD_NUMBER";
    public static final String DIRPAY_EMAIL_ADRESS = "DIRPAY_EMAIL_ADRESS";
    public static final String DIRPAY_PHONE= "DIRPAY_PHONE";

    public static final int NOTIFICATION_ID_TICKETS = 19690206;
    public static final int NOTIFICATION_ID_MESSAGES = 19023406;
    public static final int NOTIFICATION_ID_CIBO = 19035306;
    public static final String NOTI_NUM_ACTIVE_TICKETS = "NOTI_NUM_ACTIVE_TICKETS";
    public static final String NOTI_NUM_UNREAD_MESSAGES = "NOTI_NUM_UNREAD_MESSAGES";

    /**
     * Upper bound on PIN length, kept beside the PIN keys.
     */
    public static final int MAX_PIN_LENGTH = 9;

    public static final String DEFAULT_VBA_LAYOUT = "_DEFAULT_VBA_LAYOUT";

    /**
     * Pads on the left with '0' until the string reaches the given length, for example 7 with 3
     * digits gives "007"; a string that is already long enough comes back unchanged.
     */
    public static String formatZeroPadded(int number, int digits)
    {
        String valString = Integer.toString(number);
        String forep = "0";
        while(valString.length() < digits) valString = forep + valString;

        return valString;
    }

    /**
     * Wraps isValidPin in the callback interface so code that expects a PinIsValidCallback can use
     * the same check.
     */
    public static PinIsValidCallback isValidPinCallback()
    {
        return new PinIsValidCallback()
        {
            @Override
            public boolean isPinValid(String pin)
            {
                return EjcGlobal.isValidPin(pin);
            }
        };
    }

    /**
     * Returns true for any string, so the callback above accepts every pin passed to it.
     */
    public static boolean isValidPin(String pin)
    {
        return true;
    }

    /**
     * Accepts only strings that Integer.parseInt can read, so values outside the int range or with
     * a decimal point give false.
     */
    public static boolean isNumber(String val)
    {
        boolean isNumber = false;

        try
        {
            Integer.parseInt(val);
            isNumber = true;
        }
        catch(NumberFormatException nfe)
        {
            isNumber = false;
        }

        return isNumber;
    }

    /**
     * Reads the layout flag with a default of 1 and returns true when the stored value is 1. If
     * reading throws, for example because a non-int value sits under this key, the key is
     * overwritten with 1 through a synchronous commit and the method returns true.
     */
    public static boolean useDefaultVbaLayout(FragmentActivity activity)
    {
        int layoutType;
        int showVba = 1;
        try
        {
            layoutType = getSharedPreferences().getInt("_DEFAULT_VBA_LAYOUT", showVba);
            return layoutType == showVba;
        }
        catch (Exception e)
        {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putInt("_DEFAULT_VBA_LAYOUT", showVba);
            editor.commit();
            return true;
        }
    }

    /**
     * The caller's default is returned only while no route type has been saved under
     * VBA_SELECTED_ROUTE_TYPE.
     */
    public static int getVbaSelectedRouteType(final int defaultRouteType)
    {
        return getSharedPreferences().getInt(VBA_SELECTED_ROUTE_TYPE, defaultRouteType);
    }

    public static void setVbaSelectedRouteType(final int selectedRouteType)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(VBA_SELECTED_ROUTE_TYPE, selectedRouteType);
        editor.apply();
    }

    public static int getVbaGenGeschwindigkeit(final int defaultGenGeschwindigkeit)
    {
        return getSharedPreferences().getInt(VBA_GEH_GESCHWINDIGKEIT, defaultGenGeschwindigkeit);
    }

    public static void setVbaGenGeschwindigkeit(final int genGeschwindigkeit)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(VBA_GEH_GESCHWINDIGKEIT, genGeschwindigkeit);
        editor.apply();
    }

    public static int getVbaMaxUmstiege(final int Umstiegen)
    {
        return getSharedPreferences().getInt(VBA_MAX_UMSTIEGE, Umstiegen);
    }

    public static void setVbaMaxUmstiege(final int Umstiegen)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(VBA_MAX_UMSTIEGE, Umstiegen);
        editor.apply();
    }

    /**
     * Returns null unless the app meta-data enables the dialog before buying and the tariff server
     * has a non-empty warning text; in that case the warning text is returned as it stands.
     */
    public static String getShowDialogTextBeforeBuyFromInfo(Context context)
    {
        AppMetaData appMetaData = AppMetaData.getInstance(context);
        String infoText = null;
        if (appMetaData.showDialogBeforeBuy())
        {
            final EjcTarifServer instance = EjcTarifServer.getInstance(context);
            final String warnBuyFromInfo = instance.getWarnBuyFromInfo();
            if (!TextUtil.isEmpty(warnBuyFromInfo))
            {
                infoText = warnBuyFromInfo;
            }
        }
        return infoText;
    }

    /**
     * Starts at position 0 until setFavoriteSortPosition stores a value.
     */
    public static int getFavoriteSortPosition()
    {
        return getSharedPreferences().getInt("FAVORITE_SORT_POSITION", 0);
    }

    public static void setFavoriteSortPosition(int position)
    {
        getSharedPreferences().edit().putInt("FAVORITE_SORT_POSITION", position).apply();
    }

    /**
     * Steps that need a context run only when ContextHolder has one. The preference keys are still
     * cleared, although getSharedPreferences itself also reads ContextHolder.
     */
    public static void logoutUser()
    {
        Context context = ContextHolder.get();
        if(context != null)
        {
            DBHandler.getInstance(context).logoutUser();
            NotificationHandler.getInstance(context).cancelAllNotif();
            FeatureManager.getInstance().getFeatureConfig(context);
        }
        // The token repository is logged out before the stored token strings are blanked below.
        new TokenRepository().logout();
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Login strings are set to "" rather than removed; getToken and getLimitedToken treat an
        // empty string as no token, so they return null after logout.
        editor.putString(REG_MOB, "");
        editor.putString(STORED_PIN, "");
        editor.putString(STORED_SCODE, "");
        editor.putString(TOKEN_KEY, "");
        editor.putString(LIMITED_CIBO_TOKEN_KEY, "");
        editor.putInt(NOTI_NUM_ACTIVE_TICKETS, 0);
        // The payment registration flag is removed outright, so any later read gets its own
        // default.
        editor.remove(LOGPAY_USER_REGISTERED);
        editor.apply();

        // In-memory state held by other singletons is reset after the preferences are cleared, and
        // the logout analytics event and topic unsubscription come last.
        FeatureManager.getInstance().clearCache();
        ProcessDataHandler.reset();
        EncryptionManager.getInstance().reset();
        CiBoManager.INSTANCE.logout();
        AppAnalytics.getInstance().logEvent("logout");
        FirebaseTopicManager.getInstance().unsubscribeUserFromAllTopics();
    }

    /**
     * Floor of the base-2 logarithm of the absolute value, found by halving until 1 is left; for
     * example 10 becomes 5, 2, 1, which gives 3, and -8 gives 3.
     */
    public static int getLog2(long val)
    {
        val = Math.abs(val);

        int result = 0;

        if(val > 0)
        {
            while( val != 1)
            {
                val = val / 2;
                result++;
            }
        }
        else
        {
            // A value of zero skips the loop, which would otherwise never reach 1, and the method
            // logs and returns 0.
            Logger.e("EjcGlobal", "getLog2 "+val);
        }

        return result;
    }

    /**
     * Same padding as formatZeroPadded, applied through the String overload.
     */
    public static String leadingZeroString(int number, int places)
    {
        String sNumber = Integer.toString(number);

        return leadingZeroString(sNumber, places);
    }

    public static String leadingZeroString(String sNumber, int places)
    {
        String result = "";

        while(sNumber.length() < places) sNumber = "0" + sNumber;

        return result + sNumber;
    }

    /**
     * Builds one element with its attributes in array order and inserts the data as given, for
     * example ("a", "x", {"k"}, {"v"}) gives <a k="v">x</a>. Attributes are left out when either
     * array is null or their lengths differ, and a null sData gives an empty element body.
     */
    public static String getXMLString(String sXML, String sData, String[] attributes, String[] attvalues)
    {
        String result = "<"+sXML;

        if(attributes!=null && attvalues!=null && attributes.length == attvalues.length)
        {
            for(int i=0; i< attributes.length; i++)
            {
                result += " "+attributes[i]+"=\""+attvalues[i]+"\""; // $NON-NLS-1$ //$NON-NLS-2$
            }
        }

        result +=">";


        if(sData!=null) result+=sData;

        result+="</"+sXML+">";


        return result;
    }

    /**
     * Returns the editor without saving it, so the caller must call apply() or commit(), as
     * savePin does.
     */
    public static SharedPreferences.Editor putStoredPin(String stringValue)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(STORED_PIN, stringValue);
        return editor;
    }

    /**
     * Returns the bit position of the lowest set bit. For 12 (binary 1100) the test value goes 1,
     * 2, 4, stops because 4 & 12 equals 4, and getLog2(4) returns 2.
     */
    public static int getFirstMatch(long value)
    {

        // Values below 1 return 0 here because the loop below needs at least one set bit to stop.
        if(value < 1) return 0;

        long testValue= 0x0001;

        while((testValue& value) != testValue)
        {
            testValue *=2;
        }

        return getLog2(testValue);
    }

    /**
     * Decides only from the package name prefix, with no build or signing check.
     */
    public static boolean isProductionPackage(Context mContext)
    {
        String packageName = mContext.getPackageName();
        // Packages under "de.norlalin.test" are excluded even though they share the prefix.
        if(packageName.startsWith("de.norlalin") && !packageName.startsWith("de.norlalin.test"))
        {
            return true;
        }
        return false;
    }

    /**
     * Production packages get fingerprint support whatever the meta-data says; other packages need
     * a non-empty fingerprint entry in the meta-data.
     */
    public static boolean useIsAvailableFingerprint(Context mContext)
    {
        return EjcGlobal.isProductionPackage(mContext) || EjcGlobal.isFingerprintEnabled(mContext);
    }

    public static boolean isFingerprintEnabled(Context mContext)
    {
        AppMetaData appMetaData = AppMetaData.getInstance(mContext);
        String fingerprintEnabled = appMetaData.getFingerprintUse();
        return !TextUtils.isEmpty(fingerprintEnabled);
    }

    /**
     * Returns false until the user opts in through setUserWantUseFingerprint.
     */
    public static boolean userWantUseFingerprint()
    {
        return getSharedPreferences().getBoolean(USE_FINGERPINT, false);
    }

    public static void setUserWantUseFingerprint(boolean doUseFingerprint)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(USE_FINGERPINT, doUseFingerprint);
        editor.apply();
    }

    /**
     * Uses its own name table, so the accepted names differ from paramname in several places.
     * "von" gives 7, which equals TYPE_FROM, and "nach" gives 8, TYPE_TO.
     */
    public static int convertNextParamNameToConstants(String sParamName)
    {
        String paramNames[] =
                {
                        "ts", "area", "time", "user", "comf", "qual", "vfd", "von", "nach",
                        "in", "ident", "route"
                };

        // The comparison is exact and case-sensitive, and an unknown name returns 0, the same as a
        // match on "ts".
        for(int i=0; i< NUM_OF_ALL_PARAMS; i++)
        {
            if(sParamName.compareTo(paramNames[i])==0) return i;
        }

        return 0; // enterproise -> sonstiges bzw. nicht bekannt
    }

    public static void savePin(String pin)
    {
        putStoredPin(pin).apply();
    }

    /**
     * Stores the flag that getStateTurnOffRequestsEncoding reads, which defaults to false when
     * nothing has been saved.
     */
    public static void saveStateTurnOffRequestsEncoding(boolean value)
    {
        getSharedPreferences().edit().putBoolean(TURN_OFF_REQUESTS_ENCODING, value).apply();
    }

    public static boolean getStateTurnOffRequestsEncoding()
    {
        return getSharedPreferences().getBoolean(TURN_OFF_REQUESTS_ENCODING, false);
    }

    /**
     * Every preference helper in this class calls this, so all of them use the same file and
     * MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferences()
    {
        return HTDSharedPreferences.getPrefs(ContextHolder.get(), HANDYTICKET_DEUTSCHLAND_PREF, Context.MODE_PRIVATE);
    }

    /**
     * Serialized as Gson JSON under TOKEN_KEY; logoutUser overwrites this key with "".
     */
    public static void saveToken(Token token)
    {
        getSharedPreferences().edit().putString(TOKEN_KEY, new Gson().toJson(token)).apply();
    }

    /**
     * Returns null when no token is stored, when the string is empty, or when Gson cannot parse
     * it, since any exception is ignored.
     */
    public static Token getToken()
    {
        String jsonToken = getSharedPreferences().getString(TOKEN_KEY, "");
        Token token = null;
        if (!TextUtils.isEmpty(jsonToken))
        {
            try
            {
                token = new Gson().fromJson(jsonToken, Token.class);
            }
            catch (Exception ignore)
            {
            }
        }
        return token;
    }

    /**
     * The KVP id and the current tariff menu version are written through one editor and committed
     * synchronously, so both are on disk when the method returns.
     */
    public static void setAktivKvp(Context context, int aktiveKvp)
    {
        Logger.e("EjcGlobal", "setAktivKvp: " + aktiveKvp);
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        try
        {
            editor.putInt(ACTIVE_KVP, aktiveKvp);
            EjcTarifServer tarifLoader = EjcTarifServer.getInstance(context);
            editor.putString(ACTIVE_TM_VERSION, tarifLoader.getTarifMenuVersion());
        }
        catch(NumberFormatException e)
        {
            Logger.e("EjcGlobal", "NumberFormatException in storeTarif");
        }

        editor.commit();
    }

    /**
     * -1 means no KVP has been set yet.
     */
    public static int getAktivKvp() // aktive_kvp
    {
        return getSharedPreferences().getInt(ACTIVE_KVP, -1);
    }


    /**
     * Returns true until dontShowMonheimPrepurchaseInform stores false.
     */
    public static boolean needShowMonheimPrepurchaseInform()
    {
        return getSharedPreferences().getBoolean("need_show_monheim_prepurchase_info", true);
    }

    public static void dontShowMonheimPrepurchaseInform()
    {
        getSharedPreferences().edit().putBoolean("need_show_monheim_prepurchase_info", false).apply();
    }

    /**
     * Splits the stored string on commas and trims each part; Boolean.parseBoolean gives true only
     * for "true" in any case. For example "true, false,x" gives {true, false, false}, and an empty
     * string gives one false entry.
     */
    public static boolean[] getBooleanArrayFromString(Context context, String key, String defValue)
    {
        String aStringValue = getSharedPreferences().getString(key, defValue);

        String[] arrayValues = aStringValue.split(",");
        boolean[] results = new boolean[arrayValues.length];

        for(int i=0; i < results.length; i++)
        {
            try
            {
                results[i] = Boolean.parseBoolean(arrayValues[i].trim());
            }
            catch(Exception e)
            {
                results[i] = true;
            }
        }

        return results;
    }
    public static String getScode()
    {
        return getSharedPreferences().getString(EjcGlobal.STORED_SCODE,"");
    }

    /**
     * If no version is stored yet, the version from ApplicationEnvironment is copied into
     * preferences, so later calls read the stored copy.
     */
    public static int[] getTarifStrukturVersion(Context context)
    {
        SharedPreferences prefs = getSharedPreferences();
        String tarifStrukturVersion = prefs.getString(TARIF_STRUKTUR_VERSION, "");
        if (TextUtils.isEmpty(tarifStrukturVersion))
        {
            final String savedTarifLoader = ApplicationEnvironment.getInstance(ContextHolder.get()).getTarifMenuStrukturVersion();
            if (!TextUtils.isEmpty(savedTarifLoader))
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(TARIF_STRUKTUR_VERSION, savedTarifLoader);
                editor.apply();
                tarifStrukturVersion = savedTarifLoader;
            }
        }
        // Each dotted part overwrites the slot at the same index of the default {1, 0, 0}. "2.5"
        // gives {2, 5, 0}, a part that cannot be parsed keeps its default so "3.x.1" gives {3, 0,
        // 1}, and an empty string leaves {1, 0, 0}.
        String[] sVersion = tarifStrukturVersion.split("\\.");
        int[] iVersion = new int[] {1, 0, 0};    //Default Version

        for(int i=0; i< sVersion.length; i++)
        {
            try
            {
                iVersion[i] = Integer.parseInt(sVersion[i]);
            }
            catch (NumberFormatException e)
            {
                Logger.e("EjcGlobal", "Illegal TARIF_STRUKTUR_VERSION TARIF_STRUKTUR_VERSION");
            }
        }

        return iVersion;
    }
    /**
     * The info id is used directly as the preference key, so it shares a namespace with every
     * other key in the file.
     */
    public static boolean shouldNotShowThisInfo(String infoId)
    {
        return getSharedPreferences().getBoolean(infoId, false);
    }
    public static void saveNotShowAgainInfoId(String infoId)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(infoId, true);
        editor.apply();
    }

    public static void resetShouldShowThisInfo(String infoId)
    {
        getSharedPreferences().edit().putBoolean(infoId, false).apply();
    }
    /**
     * Uses LOCAL_BRIGHTNESS, which is declared further down in the class; the caller's default
     * applies until saveBrightness has run.
     */
    public static float getBrightness(float defaultBrightness)
    {
        return getSharedPreferences().getFloat(LOCAL_BRIGHTNESS, defaultBrightness);
    }

    public static void saveBrightness(float fBrightness)
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(LOCAL_BRIGHTNESS, fBrightness);
        editor.apply();
    }

    public static void saveCiboAgbConfirmed()
    {
        getSharedPreferences().edit().putBoolean(CIBO_AGB_CONFIRMED, true).apply();
    }

    /**
     * Asks the database handler rather than checking stored tokens in preferences.
     */
    public static boolean isUserLoggedIn()
    {
            DBHandler dbHandler = DBHandler.getInstance(ContextHolder.get());
        return dbHandler.isUserLoggedIn();
    }
    /**
     * Returns false when the key is missing and otherwise returns the stored value.
     */
    public static boolean isCiboAgbConfirmed()
    {
        if (getSharedPreferences().contains(CIBO_AGB_CONFIRMED))
        {
            return getSharedPreferences().getBoolean(CIBO_AGB_CONFIRMED, false);
        }
        return false;
    }
    /**
     * Stored as Gson JSON like the main token; logoutUser blanks it.
     */
    public static void saveLimitedToken(LimitedToken token)
    {
        getSharedPreferences().edit()
                .putString(LIMITED_CIBO_TOKEN_KEY, new Gson().toJson(token))
                .apply();
    }

    /**
     * Returns null when the string is empty or cannot be parsed, and the parse exception is
     * ignored.
     */
    public static LimitedToken getLimitedToken()
    {
        String saveToken = getSharedPreferences().getString(LIMITED_CIBO_TOKEN_KEY, "");
        LimitedToken limitedToken = null;
        if (!TextUtils.isEmpty(saveToken))
        {
            try
            {
                limitedToken = new Gson().fromJson(saveToken, LimitedToken.class);
            }
            catch (Exception e)
            {
            }
        }

        return limitedToken;
    }


    public final static String DEFAULT_LOC = "_DEFAULT_LOC";
    public static final String LOCAL_BRIGHTNESS = "_LOCAL_BRIGHTNESS_";

    /**
     * 0 means no date has been stored yet.
     */
    public static long getKvbMigrationInfoShowDate()
    {
        return getSharedPreferences().getLong("KVB_MIGRATION_INFO_SHOW_DATE", 0);
    }

    public static void setKvbMigrationInfoShowDate(long currentTimeMillis)
    {
        getSharedPreferences().edit().putLong("KVB_MIGRATION_INFO_SHOW_DATE", currentTimeMillis).apply();
    }

    /**
     * Prefixes the value with its length as at least two digits, for example "abc" gives "03abc";
     * a length of 100 or more gives a three-digit prefix.
     */
    public static String createBinString(String value)
    {
        String result = "";
        result += formatZeroPadded(value.length(), 2);
        result += value;
        return result;
    }

    /**
     * Encodes the boolean as "1" or "0"; the int argument does not change the output.
     */
    public static String createBinString(boolean value, int dummyPara)
    {
        String result = "";
        if(value)
        {
            result += "1";
        }
        else
        {
            result += "0";
        }

        return result;
    }

    /**
     * Returns false when there is no context or when reading the flag throws.
     */
    public static boolean fileLoggingEnabled()
    {
        Context context = ContextHolder.get();
        if (context != null)
        {
            try
            {
                return getSharedPreferences().getBoolean("log_to_file", false);
            }
            catch (Exception e)
            {

            }
        }
        return false;
    }

    public static void saveFileLoggingState(boolean enableFlag)
    {
        getSharedPreferences().edit().putBoolean("log_to_file", enableFlag).apply();
    }

    /**
     * The key includes the current KVP id, so each region keeps its own setting.
     */
    public static void saveSmSearchEnabled(boolean enableFlag)
    {
        getSharedPreferences().edit().putBoolean("sm_search_" + CurrentData.getKvpId(), enableFlag).apply();
    }

    public static boolean smSearchEnabled()
    {
        return getSharedPreferences().getBoolean("sm_search_" + CurrentData.getKvpId(), false);
    }

    /**
     * Compares the stored "<REG_MOB>:<kvpId>" pair with the current one, for example "123:5". It
     * returns true when nothing was saved and false when either the number or the region differs.
     */
    public static boolean isCheckedInInTheSameRegion()
    {
        if (getSharedPreferences().contains(CIBO_CHECKED_IN_KVP))
        {
            final String savedValue = getSharedPreferences().getString(CIBO_CHECKED_IN_KVP, "");
            final String currentCheckedInfo = getSharedPreferences().getString(REG_MOB, "") + ":" +
                    CurrentData.getKvpId();
            return savedValue.equals(currentCheckedInfo);
        }
        return true;
    }

    /**
     * Builds the same "<REG_MOB>:<kvpId>" string that isCheckedInInTheSameRegion compares against.
     */
    public static void saveCheckedInKvp()
    {
        final String currentCheckedInfo = getSharedPreferences().getString(REG_MOB, "") + ":" +
                CurrentData.getKvpId();
        getSharedPreferences().edit().putString(CIBO_CHECKED_IN_KVP, currentCheckedInfo).apply();
    }

    public static void removeCheckedInKvp()
    {
        getSharedPreferences().edit().remove(CIBO_CHECKED_IN_KVP).apply();
    }

    public static void saveDoNotShowSurveyAnymore()
    {
        getSharedPreferences().edit().putBoolean(CIBO_SURVEY_SHOWN, true).apply();
    }

    /**
     * Asks only when all three hold: the region has the survey enabled, the user has not been
     * marked as shown it, and the current time is before the cutoff date parsed from the literal
     * below.
     */
    public static boolean isNeedToAskForSurvey()
    {
        final String date = "2023-12-01";
        final Calendar calendar = DateUtil.parseXMLDateFormats(date);
        final boolean isCorrectDate = System.currentTimeMillis() < calendar.getTimeInMillis();
        return KvpUtils.isRegionWithEnabledCiboSurvey() &&
                !getSharedPreferences().getBoolean(CIBO_SURVEY_SHOWN, false) && isCorrectDate;

    }

}
