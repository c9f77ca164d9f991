/*
 * Holds one process-wide tariff model parsed from a JSON tariff document and answers lookups on it
 * for the ticket selection screens. getInstance creates the shared instance on first use. When
 * asked, and when the database has a loaded region, restoreFromStorage reads the active kvp id
 * from shared preferences, loads the stored record and passes its text to initFromString.
 * initFromString calls resetState, then fills six parameter classes of EjcTicketProp vectors under
 * keys 0 to 5 (ts, area, time, user, comf, qual), the illegal combination table, the screen item
 * lists and the addConfig settings, and sets initialized only when every required section parsed.
 * Lookups such as getTicketProp, getTitleFromFilter, filterIllegal and isPurchaseAllowed2 then
 * read those fields.
 */
package de.norlalin.htd.android.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.client.dao.ConfigItem;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.hsm.HSMConfig;
import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen1;
import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem;
import de.norlalin.htd.android.lib.pauswahl.obj.TopsellerListItem;
import de.norlalin.htd.android.lib.psa.PsaConfig;
import de.norlalin.htd.android.lib.vba.VBAConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all general data to interpret and display tariff data.
 */
public class EjcTarifServer {

    /**
     * Log tag for every Logger call in this class, equal to the fully qualified class name.
     */
    public static final String TAG = EjcTarifServer.class.getName();
    /**
     * Index into psaConfigs where parsePsaConfigs stores the config built from the "ausk" object;
     * PSA_CONFIG_4_KAUF is the index for the "kauf" object.
     */
    public static final int PSA_CONFIG_4_PSA = 0;
    public static final int PSA_CONFIG_4_KAUF = 1;
    /**
     * Keys of the optional top-level JSON sections that initFromString parses into
     * aboScreenListItems and flexScreenListItems.
     */
    public static final String SCREEN_ABO = "screenAbo";
    public static final String SCREEN_FLEX = "screenFlex";
    /**
     * Static, so it is shared by all callers; initFromString overwrites it on every successful
     * header parse, with "" when the document has no ipsAssortmentId.
     */
    public static String ipsAssortmentId = "";
    /**
     * The shared instance, created by getInstance(Context, boolean) on its first call and then
     * reused; getInstance() returns it only once appContext is set.
     */
    public static EjcTarifServer instance;
    /**
     * Context captured when the instance is first created; contexts passed in later calls are not
     * stored. parseWordlists and getDirectPaymentMethods use it for database access and string
     * resources.
     */
    public static Context appContext;
    /**
     * Fixed lookup from integer keys to one of three integer values, filled once when the class
     * loads; get returns null for any key not listed. final fixes only the reference, the HashMap
     * entries themselves stay changeable.
     */
    public static final Map<Integer, Integer> oldTariffVersionForVia;

    static {
        oldTariffVersionForVia = new HashMap<>();
        oldTariffVersionForVia.put(38, 417);
        oldTariffVersionForVia.put(39, 418);
        oldTariffVersionForVia.put(40, 416);
        oldTariffVersionForVia.put(41, 417);
        oldTariffVersionForVia.put(42, 416);
        oldTariffVersionForVia.put(43, 418);
        oldTariffVersionForVia.put(44, 418);
        oldTariffVersionForVia.put(46, 417);
        oldTariffVersionForVia.put(47, 417);
        oldTariffVersionForVia.put(48, 416);
        oldTariffVersionForVia.put(49, 416);
        oldTariffVersionForVia.put(50, 418);
        oldTariffVersionForVia.put(51, 417);
        oldTariffVersionForVia.put(54, 418);
        oldTariffVersionForVia.put(55, 416);
        oldTariffVersionForVia.put(57, 416);
        oldTariffVersionForVia.put(58, 416);
        oldTariffVersionForVia.put(59, 416);
        oldTariffVersionForVia.put(60, 417);
        oldTariffVersionForVia.put(61, 416);
        oldTariffVersionForVia.put(155, 418);
        oldTariffVersionForVia.put(156, 418);
        oldTariffVersionForVia.put(6015, 416);
        oldTariffVersionForVia.put(6222, 418);
    }

    // indicates, whether data are loaded
    public boolean initialized = false;
    /**
     * Set by parseScreen1 only when "screen1" is present and not JSON null; resetState sets it to
     * null first, so a document without screen1 leaves it null.
     */
    public Screen1 screen1 = null;
    // vector of lists with one field each
    public ArrayList<Screen2ListItem> screen2ListItems = new ArrayList<>();
    // vector of lists with one field each
    public ArrayList<Screen2ListItem> aboScreenListItems = new ArrayList<>();
    // vector of lists with one field each
    public ArrayList<Screen2ListItem> flexScreenListItems = new ArrayList<>();
    // one vector for each parameter-class: TS, AREA, TIME, USER, COMF and QUAL
    public HashMap<Integer, Vector<EjcTicketProp>> ticketProps = new HashMap<>();
    /**
     * Holds only topsellers whose title is non-empty; parseTopsellers clears it in place before
     * refilling it.
     */
    public List<TopsellerListItem> topsellerItems = new ArrayList<>();
    // reference type -> url
    public HashMap<String, String> referenceUrls = new HashMap<>();
    // id of current tarif menue
    public int kvpId = 0;
    public String tarifMenuName = "";
    // versions information as returned by server (including dots)
    public String tarifMenuVersion = "";
    /**
     * Number of items in each parameter class 0 to 5, taken from the length of that section's
     * "item" array; it bounds the parse loops, the bit walk in getTitleFromFilter and the results
     * of getParamNumber.
     */
    public int itemCounts[] = new int[6];
    /**
     * resetState sets this to six zeros and initFromString does not fill it.
     */
    public int paramCounts[] = new int[6];
    // illegal combinations over all params
    public long[][] illegalCombis = null;
    /**
     * Row count of illegalCombis; 0 until the "illegal" section parses, which makes filterIllegal
     * a no-op before then.
     */
    public int combiCount;
    // labels of the FROM, TO and HST params
    public String[][] fromToLabels = null;
    // wordlist names for the FROM and TO which is defined in the DB.
    public String[][] fromToWordlists = null;
    // wordlist name to identifier
    public String[] identWordlists = null;
    // contains the behaviour in the TS area
    public int[][] fromToBehaviours = null;
    // contains the identifier behaviour
    public int[] identBehaviours = null;
    // contains all function flags which are enabled
    public int auskunftConfig = 0;
    // preliminary info text before buying tickets from other administrations
    public String warnBuyFromInfo = null;
    // psaConfig for results as well as for purchase
    public PsaConfig[] psaConfigs = null;
    // vbaConfig for all kinds of tickets
    public VBAConfig[] vbaConfigs = null;
    // config for hstmon
    public HSMConfig[] hstMonConfigs = null;
    // contains all titles and labels per parameter
    // for TS: 0=TS, 6=VFD
    // for area: 1=AREA
    // for time: 2=TIME
    // for user: 3=USER
    // for comf: 4=COMF
    // for qual: 5=QUAL
    public String[][] titles = null;
    // individualLink
    public IndividualLink individualLink = null;
    // direct payment config
    public DirectPaymentConfig directPaymentConfig = null;
    // k:MESSAGEID, v:MESSAGE
    public HashMap<Integer, Message> messages = new HashMap<>();
    /**
     * Taken from "defaultAGB" with fallback 1, and used by parseScreenItems as the agb of any
     * screen item without its own "agb" value.
     */
    public int defaultAgbTyp = 1;
    // AGBs as HashMap
    public HashMap<Integer, Agb> agbs = new HashMap<>();
    /**
     * Rebuilt by parseDocumentReferences with one ConfigItem per reference type, taken from the
     * German entries and overlaid by the device language's entries.
     */
    public Collection<ConfigItem> referencedSites = new Vector<>();
    // target-fields for quick access to info-links by URL
    // Map of key -> url
    public Map<String, String> urlSources = new HashMap<String, String>();

    /**
     * getter
     *
     * @param context
     * @return
     */
    public static EjcTarifServer getInstance(Context context) {
        // Delegates with fromDb true, so the first call made while the database holds a loaded
        // region also restores the tariff data.
        return getInstance(context, true);
    }

    /**
     * @return the instance, or null if no context has been set yet
     */
    public static EjcTarifServer getInstance() {
        // appContext is only assigned together with instance, so a null here means no instance has
        // been created, or that it was created with a null context.
        if (appContext == null) {
            return null;
        }
        return instance;
    }

    /**
     * getter
     *
     * @param context
     * @param fromDb
     * @return
     */
    public static EjcTarifServer getInstance(Context context, boolean fromDb) {
        // Only the first call creates the instance and stores its context; later calls keep the
        // original context even if they pass another one.
        if (instance == null) {
            instance = new EjcTarifServer();
            appContext = context;
        }
        // Restores only when fromDb is true and the data is not loaded yet. A failed restore
        // leaves initialized false, so the next such call tries again.
        if (fromDb && !instance.initialized) {
            if (DBHandler.getInstance(ContextHolder.get()).countLoadedRegion() > 0) {
                // restoreFromStorage works on the static instance, which here is the same object
                // it is called on.
                instance.initialized = instance.restoreFromStorage(context);
            }
        }
        return instance;
    }

    /**
     * Get message from constant id using a static method
     *
     * @param messageid
     * @return The text of the message. Improper id returns "", no instance returns null
     */
    public static String getMessageById(int messageid) {
        // Uses the context-free getInstance, so no database restore is triggered from here.
        EjcTarifServer ets = EjcTarifServer.getInstance();
        if (ets == null) {
            return null;
        } else {
            return ets.getMessageText(messageid);
        }
    }

    /**
     * @param log2Id
     * @return the VFD type of the time item, 3 if there is none
     */
    public static int getVfdType(long log2Id) {
        // Goes through getInstance(Context), so this call may restore data from the database
        // first; log2Id is turned into an item index of the time class (key 2) by
        // EjcGlobal.getLog2.
        EjcTarifServer ets = getInstance(ObjServer.getAppContext());
        EjcTicketProp etp = ets.getTicketProp(2, EjcGlobal.getLog2(log2Id));

        // 3 is returned when no time item exists at that index, for example when the index lies
        // past the end of the time vector or no time class is loaded.
        if (etp == null) {
            return 3;
        } else {
            return etp.needsVFD();
        }
    }

    /**
     * @param log2Id
     * @return the number of VFD items of the time item
     */
    public static int getVfdItemCount(long log2Id) {
        EjcTarifServer ets = getInstance(ObjServer.getAppContext());

        // Looks the time item up the same way as getVfdType and returns its VFD item count, which
        // initFromString took from "vfd_item_count" with default 2.
        EjcTicketProp etp = ets.getTicketProp(2, EjcGlobal.getLog2(log2Id));
        return etp.getVfdItemCount();
    }

    /**
     * "Init" method from an existing record in db
     *
     * @return
     */
    public final boolean restoreFromStorage(Context context) {
        boolean result;
        Logger.v(TAG, "init");

        // -1 is the fallback when no ACTIVE_KVP was ever stored; in that case there is nothing to
        // restore and false is returned.
        int activeKvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        if (activeKvp == -1) {
            return false;
        }

        // The kvp id is published to CurrentData before the record is loaded, so it stays set even
        // when the load below fails.
        CurrentData.setKvpId(activeKvp);

        // A null record for the active kvp id means it is not in the database, and the restore
        // reports false.
        TarifMenueRecord org = DBHandler.getInstance(context).loadOrgFromDB(activeKvp);
        if (org == null) {
            return false;
        }

        // initFromString catches and logs JSON errors itself, so this catch only sees other
        // runtime exceptions. True is returned only when the data loaded completely.
        try {
            // Works on the static instance rather than this; when called from getInstance both are
            // the same object.
            instance.initFromString(org.getData());
            // The instance is registered with ObjServer even when parsing left initialized false;
            // only the returned flag reports whether the load succeeded.
            ObjServer.setTarifServer(instance);
            result = instance.initialized;
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }

    public static int getTariffVersionAsInt(String version) {
        // Removes every dot and parses the remaining digits, so "4.17" becomes 417; text with
        // other non-digit characters throws NumberFormatException.
        return Integer.parseInt(version.replace(".", ""));
    }

    public ArrayList<Screen2ListItem> getAboScreenListItems() {
        return aboScreenListItems;
    }

    public Agb getAgb(int typ) {
        // null when no AGB of that typ was parsed; entries from earlier loads stay until
        // overwritten because resetState does not clear agbs.
        return agbs.get(typ);
    }

    public int getAuskunftConfig() {
        return auskunftConfig;
    }

    public int getDefaultAgbTyp() {
        return defaultAgbTyp;
    }

    public ArrayList<Screen2ListItem> getFlexScreenListItems() {
        return flexScreenListItems;
    }

    public int[][] getFromToBehaviour() {
        return fromToBehaviours;
    }

    public String[][] getFromToLabels() {
        return fromToLabels;
    }

    public String[][] getFromToWordlists() {
        return fromToWordlists;
    }

    public HSMConfig[] getHstMonConfigs() {
        return hstMonConfigs;
    }

    public static String getIpsAssortmentId() {
        return ipsAssortmentId;
    }

    /**
     * Narrows the single undecided parameter among params 0 to 3 of a ticket, using the first
     * illegal combination that matches the ticket's decided values.
     */
    public void filterIllegal(ObjTicket objticket) {
        int unknownparam = -1;
        int numberOfUnknownParams = 0;
        // Counts the unset parameters among 0 to 3 and remembers the last one found; params 4 and
        // 5 are not looked at here or in the matching below.
        for (int param = 0; param <= 3; param++) {
            if (!objticket.set[param]) {
                numberOfUnknownParams++;
                unknownparam = param;
            }
        }

        // Nothing is done when all four are set or when two or more are open; for example set =
        // {true, false, true, false} has two unknowns and returns here.
        if (unknownparam == -1 || numberOfUnknownParams > 1) {
            return;
        }

        // Only the first illegal combination whose known values equal the ticket's values over
        // params 0 to 3 is applied. combiCount is 0 before any load, so nothing happens then.
        for (int comb = 0; comb < combiCount; comb++) {
            boolean yesMatch = true;
            // A row matches only when every decided parameter equals the row's value exactly as a
            // whole long, not by bit overlap; the loop stops at the first mismatch.
            for (int param = 0; param <= 3 && yesMatch; param++) {
                if (unknownparam != param) {
                    if (objticket.m_param[param] == illegalCombis[comb][param]) {
                        yesMatch = true;
                    } else {
                        yesMatch = false;
                    }
                }
            }
            // The combination's bits are cleared in the unknown parameter. With 0b0110 and a
            // combination of 0b0010 the result is 0b0100, and applying the same combination again
            // leaves 0b0100.
            if (yesMatch) {
                // remove the bits of the illegal combination from the unknown parameter
                objticket.m_param[unknownparam] &= ~illegalCombis[comb][unknownparam];
                break;
            }
        }
    }

    public Collection<ConfigItem> getDirectPaymentMethods() {
        // The two candidate methods are each checked against a fixed amount of "1.00" euro, so
        // directPaymentConfig must already be set by parseTarifMenu.
        Vector<ConfigItem> methods = new Vector();
        if (isMobilePaymentAllowed("1.00")) {
            // Entry ids "mno" and "ccdp" match the type keys passed to isPurchaseAllowed2, and the
            // titles come from string resources through appContext.
            methods.add(new ConfigItem("mno", appContext.getString(R.string.title_kauf_per_handy_rechnung), "", ""));
        }

        if (isCreditCardDirectAllowed("1.00")) {
            methods.add(new ConfigItem("ccdp", appContext.getString(R.string.btn_direktkauf_ccd), "", ""));
        }

        return methods;
    }

    public IndividualLink getIndividualLink() {
        // parseIndividualLink sets the field to null when "infoEintrag" is JSON null; in that case
        // a placeholder with insert false and empty name and link is created and kept.
        if (individualLink == null) {
            individualLink = new IndividualLink(false, "", "");
        }
        return individualLink;
    }

    public String getMessageText(int msgid) {
        Message m = messages.get(msgid);
        // Unknown ids give "" rather than null, so callers can show the result directly.
        return m != null ? m.getText() : "";
    }

    public String getUrlByName(String nameUrl) {
        // null for names that were not in the "urlSources" section or when that section was
        // skipped.
        return urlSources.get(nameUrl);
    }

    public PsaConfig getPsaConfig(int type) {
        // null when no "psa" section was parsed or when type is not below the array length;
        // PSA_CONFIG_4_PSA and PSA_CONFIG_4_KAUF are the indices in use.
        return psaConfigs != null && type < psaConfigs.length ? psaConfigs[type] : null;
    }

    public static int getASV() {
        int myASV = 0;
        int kvpid = CurrentData.getKvpId();
        // Only kvp id 104 is passed through; every other id, including 0, yields 0.
        if (kvpid == 104) {
            myASV = kvpid;
        }
        return myASV;
    }

    /**
     * getter
     *
     * @param paramType
     * @param paramId
     * @return
     */
    public EjcTicketProp getTicketProp(int paramType, int paramId) {
        // null when the class is missing or paramId is not below the vector size; the item index
        // equals the position the item had in its JSON "item" array.
        Vector<EjcTicketProp> ticketProp = getTicketProp(paramType);
        return ticketProp != null && ticketProp.size() > paramId ? ticketProp.elementAt(paramId) : null;
    }

    /**
     * getter
     *
     * @param paramType
     * @return
     */
    public Vector<EjcTicketProp> getTicketProp(int paramType) {
        // Keys 0 to 5 are filled by initFromString; before a load, or after resetState, every key
        // gives null.
        return ticketProps.get(Integer.valueOf(paramType));
    }

    public String getTitle(int categoryId, int fieldTitle) {
        // titles has one row per TS item, filled by initFromString, with twelve fields per row (0
        // ts, 1 area, 2 time, 3 user, 4 comf, 5 qual, 6 vfd, 7 from, 8 to, 9 zone, 10 ident, 11
        // route), so the first index is the TS item index.
        return titles[categoryId][fieldTitle];
    }

    public String getTitle(int paramType, long log2Id) {
        // A log2Id of 0 or less, a class outside 0 to 5 or a missing item all give "".
        if (log2Id > 0) {
            if (paramType == 0 ||
                    paramType == 1 ||
                    paramType == 2 ||
                    paramType == 3 ||
                    paramType == 4 ||
                    paramType == 5) {
                EjcTicketProp item = getTicketProp(paramType, EjcGlobal.getLog2(log2Id));
                if (item != null) {
                    return item.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * Returns the titles of the items whose bits are set in filter, in item order, or the strMulti
     * texts when multi is true; for example filter 0b101 in a class of three items gives the
     * titles of items 0 and 2. A class outside 0 to 5 returns null.
     */
    public String[] getTitleFromFilter(long filter, int categoryid, boolean multi) {
        int counter = 0;
        // Mask for the item being checked, starting at bit 0 for item 0 and shifted left once per
        // item.
        int filterpos = 1;
        String[] titles = null;
        if (categoryid == 0 ||
                categoryid == 1 ||
                categoryid == 2 ||
                categoryid == 3 ||
                categoryid == 4 ||
                categoryid == 5) {

            StringBuffer buffer = new StringBuffer();
            // Only the first itemCounts[categoryid] bits are examined, so set bits beyond the
            // class's item count are ignored.
            for (int i = 0; i < itemCounts[categoryid]; i++) {
                if ((filter & filterpos) == filterpos) {
                    if (multi) {
                        // Each text is encoded by EjcGlobal.createBinString into one buffer and
                        // read back field by field with StringParser below.
                        buffer.append(EjcGlobal.createBinString(getTicketProp(categoryid, i).strMulti));
                    } else {
                        buffer.append(EjcGlobal.createBinString(getTicketProp(categoryid, i).getTitle()));
                    }
                    counter++;
                }
                filterpos <<= 1;
            }
            // Sized to the number of set bits found, which is also the number of fields read back
            // from the buffer.
            titles = new String[counter];
            StringParser stringParser = new StringParser(buffer.toString());
            for (int i = 0; i < counter; i++) {
                String field = stringParser.getString();
                titles[i] = field;
            }
        }

        return titles;
    }

    /**
     * Initializes the tariff data from the given JSON text.
     */
    public void initFromString(String text) {

        // Any JSONException from a required key ends the parse early, so fields filled before the
        // failing step keep their new values while the rest stay as resetState left them.
        try {

            JSONObject jsonTicket = new JSONObject(text);

            // resetState runs only after the text parsed as JSON, so malformed text keeps the
            // previously loaded data but still sets initialized to false.
            resetState();

            // The six item counts are read first because they size the arrays and bound the loops
            // below; each section and its "item" array is required.
            itemCounts[0] = jsonTicket.getJSONObject("ts").getJSONArray("item").length();
            itemCounts[1] = jsonTicket.getJSONObject("area").getJSONArray("item").length();
            itemCounts[2] = jsonTicket.getJSONObject("time").getJSONArray("item").length();
            itemCounts[3] = jsonTicket.getJSONObject("user").getJSONArray("item").length();
            itemCounts[4] = jsonTicket.getJSONObject("comf").getJSONArray("item").length();
            itemCounts[5] = jsonTicket.getJSONObject("qual").getJSONArray("item").length();

            // id, name and version are required, while defaultAGB and ipsAssortmentId fall back to
            // 1 and "".
            kvpId = jsonTicket.getInt("id");
            tarifMenuName = jsonTicket.getString("name");
            tarifMenuVersion = jsonTicket.getString("version");
            defaultAgbTyp = JSONParserUtil.getIntFromObject(jsonTicket, "defaultAGB", 1);
            ipsAssortmentId = JSONParserUtil.getStringFromObject(jsonTicket, "ipsAssortmentId", "");

            // One row per TS item; columns 0, 1 and 2 hold the "ort", "id" and "hst" entries of
            // that item's "from" params.
            fromToLabels = new String[itemCounts[0]][3];
            fromToBehaviours = new int[itemCounts[0]][3];
            fromToWordlists = new String[itemCounts[0]][3];
            titles = new String[itemCounts[0]][];
            identWordlists = new String[itemCounts[0]];
            identBehaviours = new int[itemCounts[0]];

            // TS Information section
            Vector<EjcTicketProp> tsVector = new Vector<>(itemCounts[0]);
            JSONArray jsonItem = jsonTicket.getJSONObject("ts").getJSONArray("item");

            for (int i = 0; i < itemCounts[0]; i++) {

                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");
                String tv = jsonItemValue.getString("tv");
                int pv = jsonItemValue.getInt("pv");
                // Relation values to the other classes default to -1 when absent, which as a long
                // has all 64 bits set.
                long lArea = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                long lTime = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                long lUser = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                long lComf = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                long lQual = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
                String tarifBestimmungenURL = "";
                // A missing or malformed "tarifbestimmungen" object leaves the URL empty instead
                // of failing the load.
                if (jsonItemValue.has("tarifbestimmungen")) {
                    try {
                        tarifBestimmungenURL = jsonItemValue.getJSONObject("tarifbestimmungen").getString("url");
                    } catch (JSONException e) {
                        // keep the empty url
                    }
                }
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";
                // The loop index becomes the item's id, so an item's position in the JSON array is
                // the index getTicketProp uses for it.
                EjcTicketProp ejctp = new EjcTicketProp(i, name, tv, pv, lArea, lTime, lUser, lComf, lQual, tarifBestimmungenURL, icon, color);

                // "params" is required for every TS item; its children give the titles, the from
                // settings and the ident settings.
                JSONObject paramsTs = jsonItemValue.getJSONObject("params");

                // Each title falls back to its default text when the child object or its "title"
                // is missing.
                titles[i] = new String[12];
                titles[i][0] = JSONParserUtil.getStringFromChild(paramsTs, "ts", "title", "missing default");
                titles[i][1] = JSONParserUtil.getStringFromChild(paramsTs, "area", "title", "missing default");
                titles[i][2] = JSONParserUtil.getStringFromChild(paramsTs, "time", "title", "missing default");
                titles[i][3] = JSONParserUtil.getStringFromChild(paramsTs, "user", "title", "Nutzer");
                titles[i][4] = JSONParserUtil.getStringFromChild(paramsTs, "comf", "title", "Komfort");
                titles[i][5] = JSONParserUtil.getStringFromChild(paramsTs, "qual", "title", "Qualität");
                titles[i][6] = JSONParserUtil.getStringFromChild(paramsTs, "vfd", "title", "Gültig ab");
                titles[i][7] = JSONParserUtil.getStringFromChild(paramsTs, "from", "title", "missing default");
                titles[i][8] = JSONParserUtil.getStringFromChild(paramsTs, "to", "title", "missing default");
                titles[i][9] = JSONParserUtil.getStringFromChild(paramsTs, "zone", "title", "missing default");
                titles[i][10] = JSONParserUtil.getStringFromChild(paramsTs, "ident", "title", "Identifikator");
                titles[i][11] = JSONParserUtil.getStringFromChild(paramsTs, "route", "title", "Route über");

                // "from" with its "ort", "id" and "hst" children, each with label, behaviour and
                // wordlist, is required; any missing key aborts the whole load.
                JSONObject params_from = paramsTs.getJSONObject("from");
                fromToLabels[i][0] = params_from.getJSONObject("ort").getString("label");
                fromToBehaviours[i][0] = params_from.getJSONObject("ort").getInt("behaviour");
                fromToWordlists[i][0] = params_from.getJSONObject("ort").getString("wordlist");

                fromToLabels[i][1] = params_from.getJSONObject("id").getString("label");
                fromToBehaviours[i][1] = params_from.getJSONObject("id").getInt("behaviour");
                fromToWordlists[i][1] = params_from.getJSONObject("id").getString("wordlist");

                fromToLabels[i][2] = params_from.getJSONObject("hst").getString("label");
                fromToBehaviours[i][2] = params_from.getJSONObject("hst").getInt("behaviour");
                fromToWordlists[i][2] = params_from.getJSONObject("hst").getString("wordlist");

                // ident settings are optional, with behaviour 0 and wordlist "" as defaults.
                identBehaviours[i] = JSONParserUtil.getIntFromChild(paramsTs, "ident", "behaviour", 0);
                identWordlists[i] = JSONParserUtil.getStringFromChild(paramsTs, "ident", "wordlist", "");

                tsVector.add(ejctp);
            }
            this.ticketProps.put(0, tsVector);

            // RESTRICTIONS section
            Vector<EjcTicketProp> areaVector = new Vector<EjcTicketProp>(itemCounts[1]);
            jsonItem = jsonTicket.getJSONObject("area").getJSONArray("item");

            for (int i = 0; i < itemCounts[1]; i++) {
                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");
                long lTs = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                long lTime = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                long lUser = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                long lComf = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                long lQual = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
                // Behaviour values default to 0 and the list names and URLs default to "", so only
                // "name" is required for an area item.
                int nBehaviourFromTo = JSONParserUtil.getIntFromObject(jsonItemValue, "fromto", 0);
                int nBehaviourZone = JSONParserUtil.getIntFromObject(jsonItemValue, "zone", 0);
                int nBehaviourRoute = JSONParserUtil.getIntFromObject(jsonItemValue, "route", 0);
                int nBehaviourUse = JSONParserUtil.getIntFromObject(jsonItemValue, "use", 0);
                String strLabelFromOrtId = JSONParserUtil.getStringFromObject(jsonItemValue, "ortlist", "");
                String strLabelToZone = JSONParserUtil.getStringFromObject(jsonItemValue, "zonelist", "");
                String startUrl = JSONParserUtil.getStringFromObject(jsonItemValue, "startUrl", "");
                String destinationUrl = JSONParserUtil.getStringFromObject(jsonItemValue, "destinationUrl", "");
                String viaUrl = JSONParserUtil.getStringFromObject(jsonItemValue, "viaUrl", "");
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";

                EjcTicketProp ejctp = new EjcTicketProp(i, name, lTs, lTime, lUser, lComf, lQual,
                        nBehaviourFromTo, nBehaviourZone, nBehaviourRoute, nBehaviourUse,
                        strLabelFromOrtId, strLabelToZone, icon, color, startUrl, destinationUrl, viaUrl);
                areaVector.add(ejctp);
            }
            this.ticketProps.put(1, areaVector);

            // TIME Information section
            Vector<EjcTicketProp> timeVector = new Vector<EjcTicketProp>(itemCounts[2]);
            jsonItem = jsonTicket.getJSONObject("time").getJSONArray("item");
            for (int i = 0; i < itemCounts[2]; i++) {
                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");
                long lTs = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                long lArea = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                long lUser = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                long lComf = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                long lQual = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
                // "multiple" is a required boolean, while "needvfd" defaults to 0 and
                // "vfd_item_count" to 2.
                boolean fMultiple = jsonItemValue.getBoolean("multiple");
                int nNeedsVfd = JSONParserUtil.getIntFromObject(jsonItemValue, "needvfd", 0);
                int nVfdItemCount = JSONParserUtil.getIntFromObject(jsonItemValue, "vfd_item_count", 2);
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";

                EjcTicketProp ejctp = new EjcTicketProp(i, name, lTs, lArea, lUser,
                        lComf, lQual, fMultiple, nNeedsVfd, nVfdItemCount, icon, color);
                timeVector.add(ejctp);
            }
            this.ticketProps.put(new Integer(2), timeVector);

            // USER Information section
            Vector<EjcTicketProp> userVector = new Vector<EjcTicketProp>(itemCounts[3]);
            jsonItem = jsonTicket.getJSONObject("user").getJSONArray("item");

            for (int i = 0; i < itemCounts[3]; i++) {
                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");
                // Without "ifmulti" the item's own name is used as its multi text, which
                // getTitleFromFilter reads when multi is true.
                String ifmulti = JSONParserUtil.getStringFromObject(jsonItemValue, "ifmulti", name);
                long lTs = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                long lArea = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                long lTime = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                long lComf = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                long lQual = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";

                EjcTicketProp ejctp = new EjcTicketProp(i, name, ifmulti, lTs, lArea, lTime,
                        lComf, lQual, icon, color);
                userVector.add(ejctp);
            }
            this.ticketProps.put(new Integer(3), userVector);

            // COMF Information section
            Vector<EjcTicketProp> comfVector = new Vector<EjcTicketProp>(itemCounts[4]);
            jsonItem = jsonTicket.getJSONObject("comf").getJSONArray("item");

            for (int i = 0; i < itemCounts[4]; i++) {
                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");
                long lTs = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                long lArea = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                long lTime = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                long lUser = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                long lQual = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
                // "default" is a required boolean for every comf item.
                boolean fDefault = jsonItemValue.getBoolean("default");
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";

                EjcTicketProp ejctp = new EjcTicketProp(i, name, fDefault, lTs, lArea, lTime, lUser,
                        lQual, icon, color);
                comfVector.add(ejctp);
            }
            this.ticketProps.put(new Integer(4), comfVector);

            // QUAL Information section
            Vector<EjcTicketProp> qualVector = new Vector<EjcTicketProp>(itemCounts[5]);
            jsonItem = jsonTicket.getJSONObject("qual").getJSONArray("item");

            for (int i = 0; i < itemCounts[5]; i++) {
                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                String name = jsonItemValue.getString("name");

                long lTs = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                long lArea = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                long lTime = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                long lUser = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                long lComf = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                String icon = jsonItemValue.has("icon") ? jsonItemValue.getString("icon") : "";
                String color = jsonItemValue.has("color") ? jsonItemValue.getString("color") : "";


                EjcTicketProp ejctp = new EjcTicketProp(i, name, lTs, lArea, lTime, lUser,
                        lComf, icon, color);
                qualVector.add(ejctp);
            }
            this.ticketProps.put(new Integer(5), qualVector);

            // ILLEGAL section
            jsonItem = jsonTicket.getJSONObject("illegal").getJSONArray("combi");
            // The "illegal" section and its "combi" array are required; each row stores six values
            // in class order 0 to 5, and a missing key gives -1.
            combiCount = jsonItem.length();
            illegalCombis = new long[combiCount][6];

            for (int i = 0; i < combiCount; i++) {

                JSONObject jsonItemValue = jsonItem.getJSONObject(i);

                illegalCombis[i][0] = JSONParserUtil.getLongFromObject(jsonItemValue, "ts", -1);
                illegalCombis[i][1] = JSONParserUtil.getLongFromObject(jsonItemValue, "area", -1);
                illegalCombis[i][2] = JSONParserUtil.getLongFromObject(jsonItemValue, "time", -1);
                illegalCombis[i][3] = JSONParserUtil.getLongFromObject(jsonItemValue, "user", -1);
                illegalCombis[i][4] = JSONParserUtil.getLongFromObject(jsonItemValue, "comf", -1);
                illegalCombis[i][5] = JSONParserUtil.getLongFromObject(jsonItemValue, "qual", -1);
            }


            // screen1 is optional, while the "screen2" section is required and a missing one
            // throws here.
            parseScreen1(jsonTicket);
            screen2ListItems = parseScreenItems(jsonTicket, "screen2");

            // The abo list is parsed only when its key is present and not JSON null; otherwise it
            // stays the empty list resetState created.
            if (jsonTicket.has(SCREEN_ABO) && !jsonTicket.isNull(SCREEN_ABO)) {
                aboScreenListItems = parseScreenItems(jsonTicket, SCREEN_ABO);
            }

            // resetState clears aboScreenListItems and flexScreenListItems, so when screenFlex
            // is absent the flex list stays empty.
            if (jsonTicket.has(SCREEN_FLEX) && !jsonTicket.isNull(SCREEN_FLEX)) {
                flexScreenListItems = parseScreenItems(jsonTicket, SCREEN_FLEX);
            }

            // Order matters where a step reads kvpId or defaultAgbTyp, both set above. addConfig
            // and references are required; a missing one throws here and initialized is set to
            // false.
            parseWordlists(jsonTicket);
            parseTopsellers(jsonTicket);
            parseTarifMenu(jsonTicket.getJSONObject("addConfig"));
            parseAgbs(jsonTicket);
            parseDocumentReferences(jsonTicket);
            parseReferences(jsonTicket.getJSONObject("references"));

            // Reached only after every step above has succeeded.
            initialized = true;
        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime exceptions reach the caller, where
            // restoreFromStorage catches them.
            initialized = false;
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     *
     * @param str pv as string, one is expected
     * @return Index of the pv in the TS items, -1 if unknown
     */
    public int isKnownPv(String str) {
        // A non-numeric str throws NumberFormatException out of this method.
        int raumstempel = Integer.parseInt(str);
        int index = -1;
        Vector<EjcTicketProp> tspars = getTicketProp(0);
        // Linear search through the TS items comparing each nTarifspace with the parsed number;
        // the first match wins, so if item 2 holds 17 then "17" yields 2.
        for (int i = 0; i < tspars.size(); i++) {
            EjcTicketProp ejttsprop = getTicketProp(0, i);
            if (ejttsprop != null) {
                if (ejttsprop.nTarifspace == raumstempel) {
                    index = i;
                    break;
                }

            }
        }
        return index;
    }

    public final void parseAgbs(JSONObject jsonObject) {

        Logger.v(TAG, "parseAgbs - start");

        try {

            // The "agbs" section is optional: a JSON error stops parsing quietly and keeps the
            // AGBs already put.
            JSONArray jsonAgbs = jsonObject.getJSONObject("agbs").getJSONArray("agb");

            for (int i = 0; i < jsonAgbs.length(); i++) {
                Agb agb = Agb.getInstanceFromJSON(jsonAgbs.getJSONObject(i));
                // A null result is skipped, and an AGB whose typ is already present replaces the
                // earlier one.
                if (agb != null) {
                    agbs.put(agb.getTyp(), agb);
                }
            }

        } catch (JSONException e) {
            // continue
        }

        Logger.v(TAG, "parseAgbs - done");

    }

    /*
     * Attempt to get global tarif configuration
     */
    public final void parseTarifMenu(JSONObject o) throws JSONException {
        // "functions" and "textBeforeBuyFromInfo" are required; the sub-parsers then run in order,
        // and the first one that throws stops all later ones.
        auskunftConfig = o.getInt("functions");
        warnBuyFromInfo = o.getString("textBeforeBuyFromInfo");
        parsePsaConfigs(o);
        parseVbaConfigs(o);
        parseHstMonConfigs(o);
        parseUrlSources(o);
        parseIndividualLink(o);
        storeDefaultLocation(o);

        // Both are replaced on every load, so messages from an earlier document do not survive.
        directPaymentConfig = DirectPaymentConfig.getInstanceFromJSON(o, "directPayment");
        messages = parseMessages(o);
    }

    public final void storeDefaultLocation(JSONObject o) {
        // Writes standardOrt, or "", only when no value is stored yet under the kvp-specific key,
        // so later documents never overwrite an existing stored location.
        String defaultLoc = JSONParserUtil.getStringFromObject(o, "standardOrt", "");

        SharedPreferences prefs = EjcGlobal.getSharedPreferences();

        // The key is built from kvpId, so this step needs initFromString to have set kvpId first.
        String key = NumberUtil.insertLeadingZero(kvpId, 5) + "_DEFAULT_LOC";
        String storedLoc = prefs.getString(key, null);
        if (storedLoc == null) {
            SharedPreferences.Editor ed = prefs.edit();
            ed.putString(key, defaultLoc);
            // commit writes synchronously and its boolean result is not checked.
            ed.commit();
        }
    }

    public final void parseDocumentReferences(JSONObject jsonTicket) {

        Logger.d(TAG, "parseDocumentReferences - start");

        // Keyed by reference type so each type ends up once; a later put for the same type
        // replaces the earlier URL.
        Map<String, ConfigItem> uniqueRefs = new HashMap<String, ConfigItem>();

        // Two-letter language code of the device's default locale, compared case-insensitively
        // with each "name".
        String userLanguage = Locale.getDefault().getLanguage();

        try {

            JSONObject references = jsonTicket.getJSONObject("references");
            JSONArray languages = references.getJSONArray("lang");

            boolean userLanguagePresent = false;

            // First pass: collect the German refs as the base set and note whether the device
            // language appears among the entries.
            for (int i = 0; i < languages.length(); i++) {

                JSONObject lang = languages.getJSONObject(i);
                String langName = lang.getString("name");

                if (langName.equalsIgnoreCase(userLanguage)) {
                    userLanguagePresent = true;
                }

                if (langName.equalsIgnoreCase("de")) {
                    JSONArray refs = lang.getJSONArray("ref");
                    for (int k = 0; k < refs.length(); k++) {
                        JSONObject e = refs.getJSONObject(k);
                        String type = e.getString("type");
                        String url = e.getString("url");
                        uniqueRefs.put(type, new ConfigItem(type, url, "", ""));
                    }
                }
            }

            // Second pass: overlay the device language's refs. If German has types agb and faq and
            // English has only agb, an English device gets agb from English and faq from German.
            if (userLanguagePresent && !userLanguage.equalsIgnoreCase("de")) {
                // overwrite with info from users language
                for (int i = 0; i < languages.length(); i++) {
                    JSONObject lang = languages.getJSONObject(i);
                    String langName = lang.getString("name");
                    if (langName.equalsIgnoreCase(userLanguage)) {
                        JSONArray refs = lang.getJSONArray("ref");
                        for (int k = 0; k < refs.length(); k++) {
                            JSONObject e = refs.getJSONObject(k);
                            String type = e.getString("type");
                            String url = e.getString("url");
                            uniqueRefs.put(type, new ConfigItem(type, url, "", ""));
                        }
                    }
                }
            }

            Set<String> uniqueTypes = uniqueRefs.keySet();

            // Rebuilt only after every language entry was read, so a JSON error earlier keeps the
            // previous list; entry order follows HashMap key order, which is not defined.
            referencedSites = new Vector<ConfigItem>();

            for (Iterator iterator = uniqueTypes.iterator(); iterator.hasNext(); ) {
                String type = (String) iterator.next();
                referencedSites.add(uniqueRefs.get(type));
            }

        } catch (JSONException e) {
            // continue
        }

        Logger.d(TAG, "parseDocumentReferences - done");

    }

    public final void parseHstMonConfigs(JSONObject o) throws JSONException {
        // "hstmon" is required; an empty array returns early and leaves hstMonConfigs as
        // resetState left it, null.
        JSONArray hstmon = o.getJSONArray("hstmon");
        if (hstmon.length() <= 0) {
            return;
        }
        hstMonConfigs = new HSMConfig[hstmon.length()];
        for (int i = 0; i < hstmon.length(); i++) {
            JSONObject jo = hstmon.getJSONObject(i);
            hstMonConfigs[i] = new HSMConfig(
                    jo.getInt("pv"),
                    jo.getInt("type"),
                    jo.getString("labelEF1"),
                    jo.getString("labelEF2"));
        }
    }

    public final void parseIndividualLink(JSONObject o) throws JSONException {
        individualLink = null;
        // getString yields the text "null" for a JSON null value, which is how an absent link is
        // detected before the object read.
        String ind = o.getString("infoEintrag");
        if (ind.compareTo("null") != 0) {
            JSONObject o1 = o.getJSONObject("infoEintrag");

            individualLink = new IndividualLink(
                    o1.getBoolean("insert"),
                    o1.getString("name"),
                    o1.getString("link")
            );
        }
    }

    /**
     * Parse the names of fixed sources in the tarif server.
     *
     * @param jsonObject
     */
    public final void parseUrlSources(JSONObject jsonObject) throws JSONException {
        // Optional section: parsing stops when the key is absent, JSON null, when its "url" value
        // is not full according to TextUtil.isFull, or when the array is empty.
        if (!jsonObject.has("urlSources")) {
            return;
        }
        String srcs = jsonObject.getString("urlSources");
        if (srcs.compareTo("null") == 0) {
            return;
        }
        JSONObject o = jsonObject.getJSONObject("urlSources");
        // The same "url" key is read once as text for the check and then as an array of name and
        // value objects.
        String url = o.getString("url");
        if (!TextUtil.isFull(url)) {
            return;
        }
        JSONArray item = o.getJSONArray("url");
        if (item.length() <= 0) {
            return;
        }
        // Replaced only when at least one entry exists; resetState has already emptied the
        // previous map.
        urlSources = new HashMap<String, String>();
        for (int i = 0; i < item.length(); i++) {
            o = item.getJSONObject(i);
            String name = o.getString("name");
            url = o.getString("value");
            urlSources.put(name, url);
        }
    }

    public final void parsePsaConfigs(JSONObject jsonObject) throws JSONException {
        // "psa" is required but may be JSON null, in which case psaConfigs stays null and
        // getPsaConfig returns null.
        String psacfg = jsonObject.getString("psa");
        if (psacfg.compareTo("null") == 0) {
            return;
        }
        JSONObject psa = jsonObject.getJSONObject("psa");
        psaConfigs = new PsaConfig[2];

        // first, parse auskunft
        JSONObject o = psa.getJSONObject("ausk");

        // Both "ausk" and "kauf" must carry all seven fields; any missing one throws and leaves
        // psaConfigs holding nulls.
        String strTitleFrom = o.getString("titlefrom");
        String strTitleTo = o.getString("titleto");
        String strLabel = o.getString("label");
        String strWordlist = o.getString("wordlist");
        int nFromTo = o.getInt("fromto");
        String titleResult = o.getString("titleresult");
        int behaviour = o.getInt("behaviour");

        psaConfigs[PSA_CONFIG_4_PSA] = new PsaConfig(
                strTitleFrom, strTitleTo, strLabel, behaviour, strWordlist, nFromTo, titleResult);

        // second, kauf
        o = psa.getJSONObject("kauf");

        strTitleFrom = o.getString("titlefrom");
        strTitleTo = o.getString("titleto");
        strLabel = o.getString("label");
        strWordlist = o.getString("wordlist");
        nFromTo = o.getInt("fromto");
        titleResult = o.getString("titleresult");
        behaviour = o.getInt("behaviour");

        psaConfigs[PSA_CONFIG_4_KAUF] = new PsaConfig(
                strTitleFrom, strTitleTo, strLabel, behaviour, strWordlist, nFromTo, titleResult);
    }

    public final void parseScreen1(JSONObject jsonObject) throws JSONException {
        Logger.v(TAG, "parseScreen1 - start");

        // isNull is true both for an absent key and for JSON null, so either case keeps screen1
        // null.
        if (!jsonObject.isNull("screen1")) {
            JSONObject screen1Info = jsonObject.getJSONObject("screen1");
            screen1 = Screen1.getInstanceFromJSON(screen1Info);
            Logger.v(TAG, "## Screen1: " + screen1);
        }

        Logger.v(TAG, "parseScreen1 - done");
    }

    /**
     * Builds one Screen2ListItem per element of the named section's "item" array, in array order
     * and with the loop index as the item's id.
     */
    public final ArrayList<Screen2ListItem> parseScreenItems(JSONObject jsonObject, String value) throws JSONException {
        Logger.v(TAG, "parseScreenItems - start");

        ArrayList<Screen2ListItem> returnValue = new ArrayList<Screen2ListItem>();

        // The section and its "item" array are required; a missing one throws to initFromString.
        JSONObject objScreen2 = jsonObject.getJSONObject(value);
        JSONArray screen2item = objScreen2.getJSONArray("item");

        int numberOfItems = screen2item.length();
        // Per-item rows; each item's filter row and next-param array are passed into its
        // Screen2ListItem.
        int[][] nextParamItems = new int[numberOfItems][];
        long[][] screen2Filter = new long[numberOfItems][6];
        String[] screen2ItemsTitle = new String[numberOfItems];
        int[] screen2ItemsMessage = new int[numberOfItems];
        int[] screen2ItemsAgbi = new int[numberOfItems];

        for (int i = 0; i < numberOfItems; i++) {
            JSONObject filterItemObj = screen2item.getJSONObject(i);

            // Each class filter comes from the item's optional "filter" object and defaults to -1.
            screen2Filter[i][0] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "ts", -1);
            screen2Filter[i][1] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "area", -1);
            screen2Filter[i][2] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "time", -1);
            screen2Filter[i][3] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "user", -1);
            screen2Filter[i][4] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "comf", -1);
            screen2Filter[i][5] = JSONParserUtil.getLongFromChild(filterItemObj, "filter", "qual", -1);

            // "nextparam" with its "param" array is required, and each "value" name is turned into
            // a constant by EjcGlobal.convertNextParamNameToConstants.
            JSONObject j1 = filterItemObj.getJSONObject("nextparam");
            JSONArray js2 = j1.getJSONArray("param");

            nextParamItems[i] = new int[js2.length()];

            for (int j = 0; j < js2.length(); j++) {
                JSONObject ja = js2.getJSONObject(j);
                int intCode = EjcGlobal.convertNextParamNameToConstants(ja.getString("value"));
                nextParamItems[i][j] = intCode;
            }

            // "title" is required, and "message" defaults to 0.
            screen2ItemsTitle[i] = filterItemObj.getString("title");
            screen2ItemsMessage[i] = JSONParserUtil.getIntFromObject(filterItemObj, "message", 0);
            // use default AGB typ if no special agb for this screen item is present
            screen2ItemsAgbi[i] = JSONParserUtil.getIntFromObject(filterItemObj, "agb", defaultAgbTyp);

            Screen2ListItem screen2item1 = new Screen2ListItem(i, screen2ItemsTitle[i],
                    screen2Filter[i], nextParamItems[i], screen2ItemsMessage[i], screen2ItemsAgbi[i]);
            screen2item1.setIconName(filterItemObj.has("icon") ? filterItemObj.getString("icon") : "");
            screen2item1.setColorName(filterItemObj.has("color") ? filterItemObj.getString("color") : "");

            returnValue.add(screen2item1);
        }

        Logger.v(TAG, "parseScreenItems - done");

        return returnValue;
    }

    public final void parseTopsellers(JSONObject obj) throws JSONException {
        // Cleared first, so the previous load's topsellers are gone even when the new document's
        // "topseller" value is JSON null.
        topsellerItems.clear();
        String topseller = obj.getString("topseller");
        if (topseller.compareTo("null") == 0) {
            return;
        }
        JSONObject o = obj.getJSONObject("topseller");
        JSONArray arr = o.getJSONArray("item");
        for (int i = 0; i < arr.length(); i++) {
            // The array index is passed as the item's id before filtering.
            TopsellerListItem t1 = TopsellerListItem.getInstanceFromJSON(i, arr.getJSONObject(i));
            Logger.v(TAG, t1.toString());
            // Entries with an empty title are dropped but keep their ids, so with three entries
            // and the middle one empty the kept ids are 0 and 2.
            if (TextUtil.isFull(t1.getTitle())) {
                topsellerItems.add(t1);
            }
        }
    }

    public final void parseReferences(JSONObject obj) {

        try {
            // Unlike parseDocumentReferences, only the first language entry is used and no
            // language choice is made.
            JSONArray langs = obj.getJSONArray("lang");
            if (langs == null || langs.length() <= 0) {
                return; // No link
            }
            JSONObject lang = langs.getJSONObject(0); // For the moment at
            // the index 0
            JSONArray refs = lang.getJSONArray("ref");
            if (refs == null || refs.length() <= 0) {
                return; // No link
            }

            for (int i = 0; i < refs.length(); i++) {
                JSONObject ref = refs.getJSONObject(i);
                // A duplicate type replaces the earlier URL; pairs stored before a JSON error stay
                // in the map.
                referenceUrls.put(ref.getString("type"), ref.getString("url"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Get URL to data
     *
     * @param reference
     * @return URL to link or null
     */
    public String getReferenceByName(String reference) {
        return referenceUrls.get(reference);
    }

    public Collection<ConfigItem> getReferencedSites() {
        return referencedSites;
    }

    public final void parseVbaConfigs(JSONObject o) throws JSONException {
        // "vba" is required; an empty array returns early and leaves vbaConfigs null.
        JSONArray vba = o.getJSONArray("vba");
        if (vba.length() <= 0) {
            return;
        }
        vbaConfigs = new VBAConfig[vba.length()];
        for (int i = 0; i < vba.length(); i++) {
            JSONObject jo = vba.getJSONObject(i);
            vbaConfigs[i] = new VBAConfig(
                    jo.getInt("pv"),
                    jo.getInt("type"),
                    jo.getString("labelEF1"),
                    jo.getString("labelEF2"),
                    jo.getString("labelRbHst"),
                    jo.getString("labelRbAdr"),
                    jo.getString("labelRbPoi"));
        }
    }

    public VBAConfig[] getVbaConfigs() {
        return vbaConfigs;
    }

    /**
     * parse wordlist data; only done in case the data wasn't already stored
     *
     * @param o
     * @throws JSONException
     */
    public final void parseWordlists(JSONObject o) throws JSONException {
        // get wordlists
        JSONArray arr = o.getJSONObject("wordlists").getJSONArray("wordlist");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject wl1 = arr.getJSONObject(i);
            String name = wl1.getString("name");
            // The stored table name is kvpId joined with the list name, so kvpId 104 and a list
            // named "stops" give "104stops"; this needs kvpId set before this step.
            if (DBHandler.getInstance(appContext).getWordlist(kvpId, name) == null) {
                // table doesn't exist -> create, fill and store words
                DBHandler.getInstance(appContext).createTableWortlist(kvpId + name);
                Vector<String> words = new Vector<String>();
                JSONArray stops = wl1.getJSONArray("item");
                for (int j = 0; j < stops.length(); j++) {
                    // Every element of "item" must be a string, otherwise the JSONException aborts
                    // the load.
                    words.add(stops.getString(j));
                }
                DBHandler.getInstance(appContext).storeWortlistEntry(kvpId + name, words);
            }
        }
    }

    public final HashMap<Integer, Message> parseMessages(JSONObject o) {
        HashMap<Integer, Message> msgs = new HashMap<Integer, Message>();
        try {
            // Read as text first so a JSON null value returns an empty map.
            String handler = o.getString("messages");
            if (handler.compareTo("null") == 0) {
                return msgs;
            }
            o = o.getJSONObject("messages");
            JSONArray items = o.getJSONArray("message");
            // On a JSON error the messages collected up to that point are returned, so a partial
            // map replaces the old one.
            for (int i = 0; i < items.length(); i++) {
                Message msg = Message.getInstanceFromJSON(items.getJSONObject(i));
                msgs.put(msg.getId(), msg);
            }

        } catch (JSONException e) {
            // just, return empty hash which will result in no errors when
            // called
        }
        return msgs;
    }

    /**
     * resets the state of this object to uninitialized.
     */
    public final void resetState() {
        // Does not touch initialized, messages, agbs, topsellerItems,
        // referencedSites, directPaymentConfig or individualLink. Those are replaced or cleared,
        // if at all, by their own parse steps.
        screen1 = null;
        // New collections are created instead of clearing the old ones, so lists handed out
        // earlier keep their old contents.
        screen2ListItems = new ArrayList<>();
        aboScreenListItems = new ArrayList<>();
        flexScreenListItems = new ArrayList<>();
        ticketProps = new HashMap<>();
        itemCounts = new int[6];
        paramCounts = new int[6];
        kvpId = 0;
        tarifMenuName = "";
        tarifMenuVersion = "";
        combiCount = 0;
        illegalCombis = null;
        fromToLabels = null;
        fromToWordlists = null;
        identWordlists = null;
        fromToBehaviours = null;
        identBehaviours = null;
        auskunftConfig = 0;
        warnBuyFromInfo = null;
        psaConfigs = null;
        // urlSources is emptied in place, so a map reference obtained earlier sees it empty as
        // well.
        urlSources.clear();
        vbaConfigs = null;
        hstMonConfigs = null;
        titles = null;
        referenceUrls = new HashMap<>();
    }

    /**
     * getter
     *
     * @param index
     * @return
     */
    public int getParamNumber(int index) {

        // 0 to 5 give that class's item count, 6 and 11 give 0, 7 to 10 keep 10, and any other
        // index gives -1; for example getParamNumber(8) is 10.
        int result = 10;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                result = itemCounts[index];
                break;
            case 6:
            case 11:
                result = 0;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * getter
     *
     * @return
     */
    public List<Screen2ListItem> getScreen2ListItems() {
        // Shallow copy: the list is new but its Screen2ListItem objects are shared with this
        // instance.
        List<Screen2ListItem> copy = (List) screen2ListItems.clone();
        return copy;
    }

    /**
     * getter
     *
     * @return
     */
    public Screen1 getScreen1() {
        return screen1;
    }

    public String getTarifMenuName() {
        return tarifMenuName;
    }

    public String getTarifMenuVersion() {
        return tarifMenuVersion;
    }

    public String getWarnBuyFromInfo() {
        return warnBuyFromInfo;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void removeTopsellerList() {
        // Clears the same list object that getTopsellerItemList returns, so holders of that list
        // see it empty.
        topsellerItems.clear();
    }

    public boolean isMobilePaymentAllowed(String euro) {
        return isPurchaseAllowed2("mno", euro);
    }

    public boolean isCreditCardDirectAllowed(String euro) {
        return isPurchaseAllowed2("ccdp", euro);
    }

    public final boolean isPurchaseAllowed2(String type, String euro) {
        // Converts the euro text to cents with NumberUtil and asks the direct payment entry of
        // that type whether the amount may be paid; directPaymentConfig must already be set by
        // parseTarifMenu.
        return directPaymentConfig.getDirectPayment(type).isPurchaseAllowed(NumberUtil.convertEuroToCent(euro));
    }

    public List<TopsellerListItem> getTopsellerItemList() {
        return topsellerItems;
    }

}
