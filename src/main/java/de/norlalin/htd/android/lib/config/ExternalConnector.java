/*
 * A Serializable carrier of settings and results. It defines constant codes for functions,
 * navigation strings, result codes, clip-ticket strings and region ids, and holds public mutable
 * fields with plain getters and setters. Its only logic is in getFavoriten, which creates the
 * favourites map on demand. Static constants are not part of the serialized state; only the
 * instance fields are carried. Every instance field is a primitive, a String, an array or a
 * HashMap/Vector of Strings, so the object can be serialized with standard Java serialization.
 */
package de.norlalin.htd.android.lib.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public final class ExternalConnector
        implements Serializable {

    /**
     * The result codes start at 1, so the default 0 in the result field matches neither RESULT_OK
     * nor RESULT_ERROR.
     */
    public static final String NAV_WAY_BACK = "back";
    public static final String NAV_WAY_HOME = "home";
    public static final int RESULT_OK = 1;
    public static final int RESULT_ERROR = 2;

    /**
     * Function codes are grouped in ranges (1-7, 10-12, 20-26, 30-31, 40, 50, 60-66, 70-71, 80,
     * 99-101, 110, 1000) but are not listed in value order. The compiler does not reject two
     * constants with the same int value, so check a new code against all the existing ones.
     */
    public static final int FUNKTION_TICKETKAUF = 1;
    public static final int FUNKTION_GEKAUFTETICKETS = 2;
    public static final int FUNKTION_FAVORITEN = 3;
    public static final int FUNKTION_REGIONSWAHL = 4;
    public static final int FUNKTION_KONTO_EINSTELLUNGEN = 5;
    public static final int FUNKTION_MITTEILUNGEN = 6;
    public static final int FUNKTION_HILFE = 7;
    public static final int FUNKTION_TOPSELLER = 10;
    public static final int FUNKTION_TICKET_SPEICHERN = 11;
    public static final int FUNKTION_FROM_EXTERNAL_CONNECTION = 12;
    public static final int FUNKTION_TOPSELLER_KAUFEN = 71;
    public static final int FUNKTION_AUSKUNFT = 20;
    public static final int FUNKTION_VERBINDUNGSAUSKUNFT = 21;
    public static final int FUNKTION_PREISSTUFENAUSKUNFT = 22;
    public static final int FUNKTION_HALTESTELLENMONITOR = 23;
    public static final int FUNKTION_LINIENNETZPLAENE = 24;
    public static final int FUNKTION_STOERUNGSMELDUNGEN = 25;
    public static final int FUNKTION_WEBVIEW = 26;
    public static final int FUNKTION_TICKETFAVORITEN = 60;
    public static final int FUNKTION_TOPSELLER_SUCHEN = 70;
    public static final int FUNKTION_CLIP_TICKET = 63;
    public static final int FUNKTION_WSW_ABO = 65;
    public static final int FUNKTION_ABO_MENU = 64;
    public static final int FUNKTION_SYNCHRONISATION = 50;
    public static final int FUNKTION_COUPON_MENU = 66;
    public static final int FUNKTION_KAUF_MIT_AUSKUNFT_ERGEBNIS = 40;
    public static final int FUNKTION_FAVORIT_KAUFEN = 30;
    public static final int FUNKTION_FAVORIT_LOESCHEN = 31;
    public static final int FUNKTION_DATEN_LOESCHEN = 80;
    public static final int FUNKTION_BIKE_OVERVIEW = 110;
    public static final int FUNKTION_EXT_HOMESCREEN = 1000;
    public static final int FUNKTION_LOGIN = 99;
    public static final int FUNKTION_LOGIN_SCREEN = 100;
    public static final int FUNKTION_LOGS = 101;

    public static final String CLIP_TICKET_PURCHASE_ACTION = "clip_ticket_action";
    public static final String CLIP_TICKET_PURCHASE_CATEGORY = "clip_ticket_category";

    public static final String EXTERNAL_CONNECTOR_NAME = "EXTERNAL_CONNECTOR";

    /**
     * Declared static, so this value is not part of the serialized state.
     */
    public final static long EXTERNAL_CONNECTOR_VERSION = 1;
    public final static int REGION_ESSEN_ID = 44;
    public final static int REGION_KVB_ID = 104;
    /**
     * These five strings and fontColor default to null, while the other strings default to "".
     * Readers have to handle both null and empty values.
     */
    public String pv = null;
    public String start = null;
    public String end = null;
    public String area = null;
    public String comfort = null;
    /**
     * initialKvp, startFunction, favorit and topseller default to 0. No FUNKTION_ constant has the
     * value 0.
     */
    public int initialKvp = 0;
    /**
     * doUpdate is the only flag that defaults to true.
     */
    public boolean doUpdate = true;
    public boolean backButtonDefault = false;
    /**
     * Defaults to an empty array rather than null, but the setter can still store null.
     */
    public int[] availableFunctions = {};
    public int startFunction = 0;
    public int favorit = 0;
    public int result = 0;
    /**
     * Null until set. No code here checks the array's length.
     */
    public double[] geoCoordinate = null;
    public int topseller = 0;
    public String auskunftRequest = "";
    public String auskunftRequestID = "";
    public String ticketkaufResponse = "";
    public boolean confirmTicket = false;
    public String msisdn = "";
    public String pin = "";
    public String webViewTitle = "";
    public String webViewUrl = "";
    public String fontColor = null;
    public String navigateTo = "";
    /**
     * Holds 0 until set. It is read through getVfd, whose name does not match the field.
     */
    public long validFromDate = 0;
    /**
     * Both maps start as null, and only favoriten has a getter that creates its map on demand.
     */
    public HashMap<Integer, Vector<String>> favoriten = null;
    public HashMap<Integer, String> topsellers = null;

    /**
     * On the first call with a null field, this creates an empty map and stores it, so the result
     * is non-null. Entries put into the returned map stay in this object.
     */
    public HashMap<Integer, Vector<String>> getFavoriten() {
        if (favoriten == null) {
            favoriten = new HashMap<Integer, Vector<String>>();
        }
        return favoriten;
    }

    public String getArea() {
        return area;
    }

    public String getAuskunftRequest() {
        return auskunftRequest;
    }

    public String getAuskunftRequestID() {
        return auskunftRequestID;
    }

    /**
     * Returns the stored array itself, so changes made by the caller also change this object.
     */
    public int[] getAvailableFunctions() {
        return availableFunctions;
    }

    public String getColor() {
        return fontColor;
    }

    public String getComfort() {
        return comfort;
    }

    public String getEnd() {
        return end;
    }

    public int getFavorit() {
        return this.favorit;
    }

    public double[] getGeoCoordinate() {
        return geoCoordinate;
    }

    public int getInitialKvp() {
        return initialKvp;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getNavigateTo() {
        return navigateTo;
    }

    public String getPin() {
        return pin;
    }

    public String getPv() {
        return pv;
    }

    public int getResult() {
        return result;
    }

    public String getStart() {
        return start;
    }

    public int getStartFunction() {
        return startFunction;
    }

    public String getTicketkaufResponse() {
        return ticketkaufResponse;
    }

    public int getTopseller() {
        return topseller;
    }

    /**
     * Returns the field unchanged, so the result is null unless setTopsellers was called.
     */
    public HashMap<Integer, String> getTopsellers() {
        return this.topsellers;
    }

    public long getVfd() {
        return validFromDate;
    }

    public String getWebViewTitle() {
        return webViewTitle;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public boolean isBackButtonDefault() {
        return backButtonDefault;
    }

    public boolean isConfirmTicket() {
        return confirmTicket;
    }

    public boolean isDoUpdate() {
        return doUpdate;
    }

    public void setArea(final String area) {
        this.area = area;
    }

    public void setAuskunftRequest(final String auskunftRequest) {
        this.auskunftRequest = auskunftRequest;
    }

    public void setAuskunftRequestID(final String auskunftRequestID) {
        this.auskunftRequestID = auskunftRequestID;
    }

    /**
     * Stores the reference without copying. The same applies to the map and coordinate setters
     * below.
     */
    public void setAvailableFunctions(final int[] availableFunctions) {
        this.availableFunctions = availableFunctions;
    }

    public void setBackButtonDefault(boolean backButtonDefault) {
        this.backButtonDefault = backButtonDefault;
    }

    public void setComfort(final String comfort) {
        this.comfort = comfort;
    }

    public void setConfirmTicket(final boolean confirmTicket) {
        this.confirmTicket = confirmTicket;
    }

    public void setDoUpdate(final boolean doUpdate) {
        this.doUpdate = doUpdate;
    }

    public void setEnd(final String end) {
        this.end = end;
    }

    public void setFavorit(final int favorit) {
        this.favorit = favorit;
    }

    public void setFavoriten(final HashMap<Integer, Vector<String>> favoriten) {
        this.favoriten = favoriten;
    }

    public void setFontColor(final String fontColor) {
        this.fontColor = fontColor;
    }

    public void setGeoCoordinate(final double[] geoCoordinate) {
        this.geoCoordinate = geoCoordinate;
    }

    public void setInitialKvp(final int initialKvp) {
        this.initialKvp = initialKvp;
    }

    public void setMsisdn(final String msisdn) {
        this.msisdn = msisdn;
    }

    public void setNavigateTo(final String navigateTo) {
        this.navigateTo = navigateTo;
    }

    public void setPin(final String pin) {
        this.pin = pin;
    }

    public void setPv(final String pv) {
        this.pv = pv;
    }

    public void setResult(final int result) {
        this.result = result;
    }

    public void setStart(final String start) {
        this.start = start;
    }

    public void setStartFunction(final int startFunction) {
        this.startFunction = startFunction;
    }

    public void setTicketkaufResponse(final String ticketkaufResponse) {
        this.ticketkaufResponse = ticketkaufResponse;
    }

    public void setTopseller(final int topseller) {
        this.topseller = topseller;
    }

    public void setTopsellers(final HashMap<Integer, String> topsellers) {
        this.topsellers = topsellers;
    }

    /**
     * The value stored here is read back through getVfd.
     */
    public void setValidFromDate(final long validFromDate) {
        this.validFromDate = validFromDate;
    }

    public void setWebViewTitle(final String webViewTitle) {
        this.webViewTitle = webViewTitle;
    }

    public void setWebViewUrl(final String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
