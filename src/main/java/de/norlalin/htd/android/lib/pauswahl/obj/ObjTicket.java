/*
 * Keeps one user's ticket selection as twelve numbered slots: a value per slot in m_param (a
 * bitmask over the tariff server's list for that slot, or a date for slot 6), a text per slot in
 * strParam, and a set flag that marks a slot as decided or not needed. Choosing a value through
 * setParamByTitle, filterParam, setListResults or setTicketValuesAndBuy narrows the masks of the
 * other undecided slots using the chosen entry's filters, then hands the object to the tariff
 * server's filterIllegal. The same state is rendered as text by toString and toHashMap, written to
 * a fixed-layout string by toSave and toSave4Abschnitte, read back by fromSave, and turned into
 * request XML plus analytics parameters by toSend. The constructor and fromSave both start from
 * reset, which sizes the passenger counts from the tariff server.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import android.content.Context;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.analytics.params.TicketParams;
import de.norlalin.htd.android.lib.analytics.util.ParamsPrepareUtil;
import de.norlalin.htd.android.lib.ausk.OriginDestinationParser;
import de.norlalin.htd.android.lib.ausk.produktParameter.ProduktParameter;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.kvp.KvpUtils;
import de.norlalin.htd.android.lib.navigation.bundle.ticket.ObjTicketArguments;
import de.norlalin.htd.android.lib.util.ContextHolder;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.EjcTicketProp;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.StringParser;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;
import de.norlalin.htd.android.lib.xml.util.XmlUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import unnamed.TicketSendData;
import unnamed.TicketTextList;

/**
 * Ticketdefinition durch Anwender ausgewählt
 */
public class ObjTicket implements Cloneable {
    /**
     * One value per slot; for list slots bit i selects entry i of the tariff server's list for
     * that slot, and -1 means no value. Slot 6 instead holds a validity start in epoch
     * milliseconds, as written by setListResults.
     */
    public long m_param[] = new long[12];
    /**
     * Text per slot: the chosen title for list slots, '#'-joined point texts for slots 7, 8 and 9,
     * and the route text for slot 11.
     */
    public String strParam[] = new String[12];
    /**
     * True once a slot needs no more input: it was chosen, its mask filtered down to nothing, or
     * reset found that the tariff server has no list for it (count -1).
     */
    public boolean set[] = new boolean[12];

    /**
     * Whether several passengers of one kind may be bought; reset sets it true and choosing a
     * validity in setParamByTitle recomputes it. While it is true, filterParam does not
     * auto-select slot 3.
     */
    public boolean multiUser = true;

    /**
     * The product parameter in use; toSave stores it as XML and toSend emits it in place of the
     * point texts of slots 7 to 10.
     */
    public ProduktParameter produktParameter = null;
    // gebietswahl + times
    public Vector<ProduktParameter> produktParameters = null;
    /**
     * Slot indices in display order; toString and toHashMap walk them in this order and the save
     * strings store them as two-digit numbers.
     */
    public int[] params = new int[0];

    /**
     * Stop names split off the slot 7 and slot 8 texts by toSend; toSave appends them back to the
     * stored text when it does not already end with them.
     */
    public String m_strStartHst = "";
    public String m_strZielHst = "";

    /**
     * Passenger count per passenger kind, indexed like the bits of slot 3; reset sizes it from the
     * tariff server and fromSave from the saved length.
     */
    public int[] iUserArray = null;

    /**
     * Need flags copied from the chosen area's ticket property in setParamByTitle; bit 32 of the
     * zone and from/to flags picks the second half of '#'-split titles in toString and toHashMap,
     * and the route flag decides in setTicketValuesAndBuy whether a via text is taken.
     */
    public int m_iNeedZone = 0;
    public int m_iNeedFromTo = 0;
    public int m_iNeedRoute = 0;

    /**
     * Controls how slot 6 is chosen and sent: 4 is a month pick and 5 a week pick in
     * setListResults, 1 cuts the sent date to midnight and 2 or 3 send it with time.
     */
    public int vfdType = 0;
    /**
     * Price text; toSend converts it into the analytics value, with the currency set to a fixed
     * "EUR" rather than taken from the currency field.
     */
    public String preis = "";
    public String currency = "";

    /**
     * One text per entry of the last TicketTextList given to setTicketTexte; null until then and
     * again after reset.
     */
    public Vector<String> ticketTexte = null;

    /**
     * getTicketType can replace a stored NORMAL or other value with YOUNG_TICKET_PlUS or FLEX,
     * based on the display text.
     */
    public enum Type {NORMAL, WSW_ABO, YOUNG_TICKET_PlUS, FLEX, CLIP_TICKET}

    public Type ticketType = Type.NORMAL;

    /**
     * Application context taken when the object is built; every EjcTarifServer.getInstance call in
     * this class passes it.
     */
    public Context context = ObjServer.getAppContext();

    /**
     * Points chosen by the user; toSave writes them through encodePoint, while toSave4Abschnitte
     * writes empty markers in their place.
     */
    public Point pointStart = null;
    public Point pointZiel = null;
    public Point pointZone = null;
    /**
     * Sent as a region element by toSend when not empty; the start and destination URLs are copied
     * from the area's ticket property in filterParam.
     */
    public String validityRegion = "";
    public String startUrl = "";
    public String destinationUrl = "";

    /**
     * Written as the last five digits of both save strings; fromSave falls back to 1 when reading
     * it fails.
     */
    public int acceptAgbType = 1;

    /**
     * reset queries the tariff server for the parameter counts, so building an instance reads
     * tariff data through the app context.
     */
    public ObjTicket() {
        for (int i = 0; i < 12; i++) {
            set[i] = false;
        }
        reset();
    }

    //----------------------------------------------------------------------------------------------

    /**
     * @param pv  Produktvariante
     * @param via Route
     */
    public boolean setTicketValuesAndBuy(ProduktParameter produktParameter, String pv, String via, int fuerWasDirektKaufen) {
        // A given product variant must be one the tariff server knows; its index selects the
        // ticket bit in slot 0, and an unknown variant returns false before any state is changed.
        if (TextUtil.isFull(pv)) {
            Logger.i("ObjTicket", "von FhG übergebener PV: " + pv);
            int idx = EjcTarifServer.getInstance(context).isKnownPv(pv);

            // Example: index 3 filters slot 0 with mask 1L << 3 = 8.
            if (idx > -1) {
                filterParam(0, 1L << idx);
            } else {
                return false;
            }
        } else filterParam(0, 1L);  // erstmal ein Ticket auswählen, sodass es nie zu den Einschränkungen >= 0 kommt

        // Without a product parameter only the ticket choice in slot 0 is made, and the call still
        // counts as success.
        if (produktParameter == null) return true;

        // GebID is 1-based; a value above 0xFF packs the area in its low byte and the network of
        // slot 5 in its high byte. Example: 0x0203 gives area mask 1L << 2 = 4 and slot 5 mask 1L
        // << 1 = 2.
        int GebID = produktParameter.getGebietParamNr();
        int ZID = produktParameter.getTimeParamNr();

        // The area mask is overwritten only when the ticket choice already narrowed slot 1 to a
        // single entry.
        if (isFiltered(1)) {
            if (GebID > 0xFF) {
                m_param[1] = 1L << ((GebID & 0xFF) - 1);       // Gebiet-Bit0 vergessen
                m_param[5] = 1L << ((GebID >> 8) - 1);         // kommt durch Verbund
            } else m_param[1] = 1L << (GebID - 1);       // Gebiet-Bit0 vergessen
        }
        // ZID 0 means the product has no validity to apply; otherwise ZID 1 gives mask 1, ZID 2
        // gives mask 2, and so on.
        if (ZID != 0) {    // nur einsetzen, wenn es eine relevante Gültigkeit gibt
            m_param[2] = 1L << (ZID - 1);
            filterParam(2, m_param[2]);
        }

        // filterParam narrows the masks and, when one entry is left, selects it by title, which in
        // turn narrows the other slots and sets the need flags.
        if (GebID > 0xFF) {
            filterParam(1, 1L << ((GebID & 0xFF) - 1));       // Gebiet-Bit0 vergessen
            filterParam(5, 1L << ((GebID >> 8) - 1));     // Verbund-Bit0 vergessen
        } else {
            filterParam(1, 1L << (GebID - 1));        // Gebiet-Bit0 vergessen
        }

        // Start and destination fill slots 7 and 8; a ticket that needs a zone uses the start
        // point as the zone in slot 9 too.
        Point pointStart = produktParameter.getStart();
        setStartParam(pointStart);
        setDestinationParam(produktParameter.getZiel());
        if (m_iNeedZone > 0) {
            Point pointZone = pointStart;
            setZoneParam(pointZone);
        }

        // Route flags 1 and 9 take the via only when fuerWasDirektKaufen is 1, flags 2 and 10 only
        // when it is 2, and 3 and 11 in every case; other flags leave slot 11 as it is.
        boolean bUeber = false;
        switch (m_iNeedRoute) {
            case 1:
            case 9:
                if (fuerWasDirektKaufen == 1) bUeber = true;
                break;
            case 2:
            case 10:
                if (fuerWasDirektKaufen == 2) bUeber = true;
                break;
            case 3:
            case 11:
                bUeber = true;
                break;
        }

        // Slot 11 is marked set even when the via text is empty, so the route step counts as done.
        if (bUeber) {
            if (TextUtil.isFull(via)) strParam[11] = via;
            set[11] = true;
        }

        // The product parameter is stored last, after all slot values derived from it.
        setProduktParameter(produktParameter);
        return true;
    }

    /**
     * dient zum Aufbau der Composition der freien Auswahl
     */
    public HashMap<Integer, String[]> toHashMap() {
        // Maps slot index to a label and value pair for the free-choice composition; plain list
        // slots get an empty label, and slot 6 is left out.
        HashMap<Integer, String[]> elemMap = new HashMap<Integer, String[]>();

        for (int i = 0; i < params.length; i++) {
            int k = params[i];
            switch (k) {
                case 6:
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                    if (TextUtil.isFull(strParam[k])) {
                        // The label comes from the chosen ticket's title for slot k, where getLog2
                        // of the slot 0 mask gives the ticket index.
                        String param = EjcTarifServer.getInstance(context).getTitle(EjcGlobal.getLog2(m_param[0]), k);
                        // A title of the form "a#b" is split: "b" when bit 32 of the from/to flags
                        // is set for slots 7 and 8 or of the zone flags for slot 9, else "a". A
                        // '#' at position 0 does not split it.
                        if (param.indexOf("#") > 0) {
                            if ((m_iNeedFromTo & 32) == 32 && (k == 7 || k == 8))
                                param = param.substring(param.indexOf("#") + 1);
                            else if ((m_iNeedZone & 32) == 32 && k == 9)
                                param = param.substring(param.indexOf("#") + 1);
                            else param = param.substring(0, param.indexOf("#"));
                        }
                        String str = "";
                        if (k != 7 && k != 8)
                            str += strParam[k].replace('#', ',');
                        else {
                            // For start and destination, text with several '#' loses the part
                            // after the last one before the rest is joined with commas. Example:
                            // "Bonn#Hbf#stop" shows "Bonn,Hbf", while "Bonn#Hbf" shows "Bonn,Hbf"
                            // whole.
                            if (strParam[k].indexOf("#") == strParam[k].lastIndexOf("#".charAt(0)))
                                str += strParam[k].replace('#', ',');
                            else
                                str += strParam[k].substring(0, strParam[k].lastIndexOf("#".charAt(0))).replace('#', ',');
                        }
                        str = str.trim();
                        // An empty place part leaves a leading comma, as "#Hbf" becomes ",Hbf",
                        // which is cut to "Hbf".
                        if (str.startsWith(",")) str = str.substring(1).trim();
                        elemMap.put(k, new String[]{param, str});
                    }
                    break;

                case 3:
                    StringBuilder sbWert = new StringBuilder();
                    // Passengers are listed only when iUserArray covers every passenger kind the
                    // tariff server knows.
                    int paramNumber = EjcTarifServer.getInstance(context).getParamNumber(3);
                    if (iUserArray != null && iUserArray.length >= paramNumber) {
                        // uCount is the number of kinds with at least one passenger.
                        int uCount = 0;
                        for (int j = 0; j < paramNumber; j++) {
                            if (iUserArray[j] > 0) ++uCount;
                        }

                        for (int j = 0; j < paramNumber; j++) {
                            if (iUserArray[j] > 0) {
                                // The bit of kind j in slot 3 is masked out and turned into the
                                // index that selects its ticket property.
                                int hilf = EjcGlobal.getLog2(m_param[3] & (1L << j));
                                // A single passenger of a single kind shows the plain title and
                                // stops; otherwise each kind adds strMulti, '#' and its count.
                                if (uCount == 1 && iUserArray[j] == 1) {
                                    sbWert.append(EjcTarifServer.getInstance(context).getTicketProp(3, hilf).getTitle());
                                    break;
                                }
                                sbWert.append(EjcTarifServer.getInstance(context).getTicketProp(3, hilf).strMulti);
                                sbWert.append("#").append(iUserArray[j]);
                            }
                            // A ';' follows every kind, even with count 0, so counts [2, 0, 1]
                            // give "X#2;;Y#1;" before the trailing ';' is cut.
                            sbWert.append(";");
                        }
                    }
                    if (sbWert.toString().endsWith(";"))
                        sbWert = new StringBuilder(sbWert.substring(0, sbWert.length() - 1));
                    elemMap.put(k, new String[]{"", sbWert.toString()});
                    break;

                case 4:
                    // The comfort class is shown only when a class is chosen, more than one exists
                    // and the chosen one is not the default.
                    if (m_param[k] != -1) {
                        EjcTicketProp prop = EjcTarifServer.getInstance(context).getTicketProp(4, EjcGlobal.getLog2(m_param[k]));
                        String param = "";
                        if (EjcTarifServer.getInstance(context).getParamNumber(k) > 1) {    // gibt es nur einen Wert, wird er nicht angezeigt
                            if (!prop.isDefault()) {
                                param = EjcTarifServer.getInstance(context).getTitle(k, m_param[k]);
                            }
                        }
                        if (TextUtil.isFull(param)) {
                            elemMap.put(k, new String[]{"", param});
                        }
                    }
                    break;

                case 11:
                    // The route is shown under the lbl_Ueber label, with its '#' separators turned
                    // into '-'.
                    if (TextUtil.isFull(strParam[k])) {
                        elemMap.put(k, new String[]{context.getString(R.string.lbl_Ueber), strParam[k].replace('#', '-')});
                    }
                    break;

                default:
                    // Other list slots are shown only when chosen and when their list has more
                    // than one entry.
                    if (m_param[k] != -1) {
                        String param = "";
                        if (EjcTarifServer.getInstance(context).getParamNumber(k) > 1) {
                            param = EjcTarifServer.getInstance(context).getTitle(k, m_param[k]);
                        }
                        if (TextUtil.isFull(param)) {
                            elemMap.put(k, new String[]{"", param});
                        }
                    }
            }
        }
        return elemMap;
    }

    /**
     * Applies a choice from the list of slot k; the slot counts as set before its value is even
     * matched.
     */
    public void setListResults(int k, String value) {
        set[k] = true;

        switch (k) {
            case 0:
            case 3:
            case 4:
            case 5:
                setParamByTitle(k, value);
                break;

            // Choosing an area drops the candidate product parameters of other areas, comparing
            // the area number unmasked against the new slot 1 mask.
            case 1:
                setParamByTitle(k, value);
                if (produktParameters != null) {
                    Iterator<ProduktParameter> itr = produktParameters.iterator();
                    for (; itr.hasNext(); ) {
                        ProduktParameter produktParameter = itr.next();
                        if (m_param[1] != (1L << (produktParameter.getGebietParamNr() - 1))) {
                            itr.remove();
                        }
                    }
                    // The first remaining candidate is applied through setTicketValuesAndBuy with
                    // no variant or via, after which the candidate list is gone.
                    if (produktParameters.size() > 0) {
                        // da es jetzt nur noch ein produktParameter ist, kann der erste als übergeben werden
                        setTicketValuesAndBuy(produktParameters.elementAt(0), "", "", 1);
                        produktParameters.clear();
                        produktParameters = null;
                    }
                }

                break;
            // Choosing a validity filters the candidates by validity number in the same way as the
            // area case.
            case 2:
                setParamByTitle(k, value);
                if (produktParameters != null) {
                    Iterator<ProduktParameter> itr = produktParameters.iterator();
                    for (; itr.hasNext(); ) {
                        ProduktParameter produktParameter = itr.next();
                        if (m_param[2] != (1L << (produktParameter.getTimeParamNr() - 1))) {
                            itr.remove();
                        }
                    }
                    if (produktParameters.size() > 0) {
                        // da es jetzt nur noch ein produktParameter ist, kann der erste als übergeben werden
                        setTicketValuesAndBuy(produktParameters.elementAt(0), "", "", 1);
                        produktParameters.clear();
                        produktParameters = null;
                    }
                }
                break;
            // For slot 6 the value is a date text; the calculation starts from the current time.
            case 6:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Month pick: the key whose month name equals the value is read as a month number
                // and compared with Calendar.MONTH, which counts from 0.
                if (vfdType == 4) {
                    Hashtable<String, String> ht = DateUtil.getMonthList(context);
                    Enumeration<String> en = ht.keys();
                    while (en.hasMoreElements()) {
                        String key = en.nextElement();
                        String value_ = ht.get(key);
                        if (value.compareTo(value_) == 0) {
                            // A month before the current one moves to next year. Example: in month
                            // 10, picking key 1 moves the year on, resets to day 1 at 00:00:00 and
                            // sets month 1.
                            if (calendar.get(Calendar.MONTH) > Integer.parseInt(key)) {
                                // für nächstes Jahr, sonst gibt es immer Probleme
                                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                            }
                            // A month other than the current one starts at its first day at
                            // midnight, while the current month keeps the present time;
                            // milliseconds are not cleared.
                            if (calendar.get(Calendar.MONTH) != Integer.parseInt(key)) {
                                calendar.set(Calendar.DAY_OF_MONTH, 1);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                            }
                            calendar.set(Calendar.MONTH, Integer.parseInt(key));
                        }
                    }
                } else if (vfdType == 5) {
                    // Week pick: the current week keeps the present time; the next week adds one
                    // week and any other value two, and both then move to that week's Monday,
                    // keeping the time of day.
                    if (!value.equals(DateUtil.Week.THIS.toString())) {
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        int weekAdd = 2;
                        if (value.equals(DateUtil.Week.NEXT.toString()))
                            weekAdd = 1; // jeweils der beginn der Woche, ab der es festgesetzt werden kann
                        calendar.add(Calendar.WEEK_OF_YEAR, weekAdd);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    }
                }
                // Slot 6 stores the result as epoch milliseconds, not as a bitmask.
                m_param[k] = calendar.getTime().getTime();
                break;
        }
    }

    /**
     * vector enthält nur die Werte, die wirklich im Ticket sind
     * die Werte sind in der selben Reihenfolge wie die Nutzerparameter
     */
    public void setMultipleUserResults(Vector<Integer> vector) {
        // The vector holds counts only for kinds whose bit is set in slot 3, in rising bit order.
        // Example: mask 5 with vector [2, 1] gives iUserArray[0] = 2 and iUserArray[2] = 1; a
        // shorter vector throws.
        set[3] = true;
        int k = 0;
        for (int i = 0; i < EjcTarifServer.getInstance(context).getParamNumber(3); i++) {
            if ((m_param[3] & (1L << i)) > 0) {
                iUserArray[i] = vector.get(k);
                k++;
            }
        }
    }

    /**
     * Builds slot 7 as "place#point#type" from the point, for example "Bonn#Hbf#stop".
     */
    public void setPointStart(Point point) {
        this.pointStart = point;
        set[7] = true;
        strParam[7] = point.getOrtText();

        // The separator after the place is added only when a point text or a universal type
        // follows.
        if (!TextUtil.isEmpty(point.getPoint()) || !TextUtil.isEmpty(point.getUniversalTyp())) {
            strParam[7] += "#";
        }

        String pointText;
        // An empty point text falls back to the first place-and-stop text.
        if (TextUtil.isEmpty(point.getPoint())) {
            pointText = point.getFirstOrtHaltestelleText();
        } else {
            pointText = point.getPoint();
        }

        if (!TextUtil.isEmpty(pointText)) {
            strParam[7] += pointText;
        }

        if (!TextUtil.isEmpty(point.getUniversalTyp())) {
            strParam[7] += "#" + point.getUniversalTyp();
        }
    }

    /**
     * Builds slot 8 like setPointStart, but without the fallback text when the point text is
     * empty.
     */
    public void setPointZiel(Point point) {
        this.pointZiel = point;
        set[8] = true;
        strParam[8] = point.getOrtText();

        if (TextUtil.isFull(point.getPoint()) || TextUtil.isFull(point.getUniversalTyp())) {
            strParam[8] += "#";
        }

        if (TextUtil.isFull(point.getPoint())) {
            strParam[8] += point.getPoint();
        }

        if (TextUtil.isFull(point.getUniversalTyp())) {
            strParam[8] += "#" + point.getUniversalTyp();
        }
    }

    /**
     * Builds slot 9 as "place#point#type"; the local pointZiel holds the zone point's text.
     */
    public void setPointZone(Point point) {
        this.pointZone = point;
        set[9] = true;
        strParam[9] = point.getOrtText();

        String pointZiel = point.getPoint();

        if (!TextUtil.isEmpty(pointZiel) || !TextUtil.isEmpty(point.getUniversalTyp())) {
            strParam[9] += "#";
        }

        if (!TextUtil.isEmpty(pointZiel)) {
            strParam[9] += pointZiel;
        }

        if (!TextUtil.isEmpty(point.getUniversalTyp())) {
            strParam[9] += "#" + point.getUniversalTyp();
        }
    }

    /**
     * A null list leaves an empty vector; each item contributes its text 0.
     */
    public void setTicketTexte(TicketTextList texte) {
        ticketTexte = new Vector<>();
        if (texte != null) {
            for (int i = 0; i < texte.getCount(); i++) {
                ticketTexte.addElement(texte.getItem(i).getText(0));
            }
        }
    }

    public long getParam(int i) {
        return m_param[i];
    }

    public int[] getMultipleUserResults() {
        return iUserArray;
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original share the same parameter
     * arrays, vectors and points.
     */
    public ObjTicket copy() {
        try {
            return (ObjTicket) clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    //------------------------------------------------------------------------------------------------
    //------------------------------------------------------------------------------------------------

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setPreis(String akPreis) {
        preis = akPreis;
    }

    public String getPreis() {
        return preis;
    }

    public void setWaehrung(String waehrung) {
        currency = waehrung;
    }

    public String getWaehrung() {
        return currency;
    }

    /**
     * Sets slot k to 2^val by repeated doubling, without filtering, title or set flag. Example:
     * val 3 gives 8 and val 0 gives 1.
     */
    public void setParamDisregardingSafety(int k, int val) {
        long res = 1;
        for (int i = 0; i < val; i++) res *= 2;
        m_param[k] = res;
    }

    public void setProduktParameter(ProduktParameter produktParameter) {
        this.produktParameter = produktParameter;
    }

    public ProduktParameter getProduktParameter() {
        return produktParameter;
    }

    public int getAcceptAgbType() {
        return acceptAgbType;
    }

    public void setAcceptAgbType(int acceptAgbType) {
        this.acceptAgbType = acceptAgbType;
    }

    public int[] getParams() {
        return params;
    }

    public void setParams(int[] params) {
        if (params != null) {
            this.params = params;
        }
    }

    public Point getPointStart() {
        return pointStart;
    }

    public Point getPointZiel() {
        return pointZiel;
    }

    public Point getPointZone() {
        return pointZone;
    }

    public Vector<String> getTicketTexte() {
        return ticketTexte;
    }

    public String getValidityRegion() {
        return validityRegion;
    }

    public void setValidityRegion(String validityRegion) {
        this.validityRegion = validityRegion;
    }

    public int getVfdType() {
        return vfdType;
    }

    public void setVfdType(int vfdType) {
        this.vfdType = vfdType;
    }

    public void setTicketType(Type type) {
        ticketType = type;
    }

    /**
     * The type is derived from the display text of toString: "YoungTicketPLUS" wins, else "Flex"
     * on a VRR ticket gives FLEX; the result also overwrites ticketType.
     */
    public Type getTicketType() {
        String text = toString();
        if (text.contains("YoungTicketPLUS")) {
            ticketType = Type.YOUNG_TICKET_PlUS;
        } else if (isVRRTicket() && text.contains("Flex")) {
            ticketType = Type.FLEX;
        }
        return ticketType;
    }

    public boolean isClipTicket() {
        return ticketType == Type.CLIP_TICKET;
    }

    public boolean isMultiUser() {
        return multiUser;
    }

    /**
     * These tests look for a substring in the title of the chosen ticket in slot 0.
     */
    public boolean isNRWTicket() {
        return strParam[0].contains("KCM");
    }

    public boolean isVRRTicket() {
        return strParam[0].contains("VRR");
    }

    public boolean isVRSTicket() {
        return strParam[0].contains("VRS");
    }

    /**
     * Turns the slot 1 mask into a 1-based number, as getLog2 plus one, or -1 when unset; mask 4
     * gives 3 if getLog2 returns the bit position.
     */
    public long getArea() {
        if (m_param[1] != -1L) {
            return EjcGlobal.getLog2(m_param[1]) + 1;
        }
        return -1L;
    }

    public long getComfort() {
        if (m_param[4] != -1L) {
            return EjcGlobal.getLog2(m_param[4]) + 1;
        }
        return -1L;
    }

    public long getQuality() {
        if (m_param[5] != -1L) {
            return EjcGlobal.getLog2(m_param[5]) + 1;
        }
        return -1L;
    }

    /**
     * An unset validity start falls back to the current time.
     */
    public long getValidFromDate() {
        if (m_param[6] != -1L) {
            return m_param[6];
        }
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Removes from the tariff server's screen list every item whose filter shares no bit with a
     * decided slot among 0 to 4; slots holding -1 or 0 do not restrict.
     */
    public List<Screen2ListItem> getPossibleScreen2Items() {
        List<Screen2ListItem> items = EjcTarifServer.getInstance(context).getScreen2ListItems();
        Iterator<Screen2ListItem> itr = items.iterator();
        while (itr.hasNext()) {
            Screen2ListItem item = itr.next();
            boolean possible = true;
            for (int i = 0; i < 5; i++) {
                if (set[i] && m_param[i] > 0) {
                    long filter = item.getFilter()[i];
                    if ((m_param[i] & filter) == 0) {
                        possible = false;
                    }
                }
            }
            if (!possible) {
                itr.remove();
            }
        }
        return items;
    }

    /**
     * Collects candidate product parameters; the first call clears the area and validity masks
     * (and slot 5 for a packed GebID), and each call ORs in its bits.
     */
    public void addProduktParameter(ProduktParameter produktParameter) {
        int GebID = produktParameter.getGebietParamNr();

        if (produktParameters == null) {
            produktParameters = new Vector<>();
            m_param[1] = 0;
            m_param[2] = 0;
            if (GebID > 0xFF) m_param[5] = 0;
        }

        // Example: GebID 2 with ZID 1, then GebID 3 with ZID 1, leave area mask 6 and validity
        // mask 1 for the user to narrow down later.
        if (GebID > 0xFF) {
            m_param[1] |= 1L << ((GebID & 0xFF) - 1);       // Gebiet-Bit0 vergessen
            m_param[5] |= 1L << ((GebID >> 8) - 1);        // Verbund-Bit0 vergessen
        } else m_param[1] |= 1L << (GebID - 1);       // Gebiet-Bit0 vergessen
        m_param[2] |= 1L << (produktParameter.getTimeParamNr() - 1);

        produktParameters.add(produktParameter);
    }

    /**
     * Writes "1" plus the four-digit length plus the point's text, or just "0" for null; a text of
     * 37 characters gives "10037" followed by the text.
     */
    public final String encodePoint(Point point) {
        StringBuilder sb = new StringBuilder();
        if (point != null) {
            sb.append(1);
            String temp = point.toString();
            sb.append(EjcGlobal.leadingZeroString(temp.length(), 4));
            sb.append(temp);
        } else sb.append(0);
        return sb.toString();
    }

    /**
     * Reads the layout written by encodePoint: a flag, a four-digit length, then that many
     * characters parsed as Point XML.
     */
    public final Point readPoint(StringParser sp) {
        if (sp.getBool())
            return XmlUtil.getObjectFromString(Point.class, sp.getString(sp.getInt(4)));
        else return null;
    }

    /**
     * Builds a favourite whose display name is validity, area and passengers joined by '#', and
     * whose description is start, destination and zone; any exception gives null.
     */
    public Favorite createFavorit() {
        try {
            String name = EjcTarifServer.getInstance(context).getTitleFromFilter(m_param[2], 2, false)[0];
            name += "#" + EjcTarifServer.getInstance(context).getTitleFromFilter(m_param[1], 1, false)[0];

            StringBuilder sb2 = new StringBuilder();
            int params = EjcTarifServer.getInstance(context).getParamNumber(3);
            if (iUserArray != null && iUserArray.length >= params) {
                for (int i = 0; i < params; i++) {
                    if (iUserArray[i] > 0) {
                        long atom = m_param[3] & (1L << i);
                        EjcTicketProp htp = EjcTarifServer.getInstance(context).getTicketProp(3, EjcGlobal.getLog2(atom));
                        // A single passenger shows "1 Title" when multiUser is set and just
                        // "Title" otherwise; more passengers show "count strMulti". Kinds follow
                        // each other with no separator.
                        if (iUserArray[i] == 1) {
                            if (multiUser) {
                                sb2.append(iUserArray[i]).append(" ");
                            }
                            sb2.append(htp.getTitle());
                        } else {
                            sb2.append(iUserArray[i]).append(" ").append(htp.strMulti);
                        }
                    }
                }
            }

            name += "#" + sb2.toString();

            // A stored point's text is preferred over the slot text; destination is joined to
            // start with " - " only when both exist.
            String beschreibung = (pointStart != null ? " " + pointStart.getPointText() : " " + strParam[7]).trim();
            String ziel = (pointZiel != null ? " " + pointZiel.getPointText() : " " + strParam[8]).trim();
            if (ziel.length() != 0) {
                if (beschreibung.length() == 0) beschreibung = ziel;
                else beschreibung += " - " + ziel;
            }

            beschreibung += " " + (pointZone != null ? " " + pointZone.getPointText() : " " + strParam[9]).trim();

            beschreibung = beschreibung.trim();

            // The favourite carries the full toSave string, so fromSave can restore the whole
            // selection from it.
            String szXMLData = toSave();

            Favorite favorite = new Favorite.Builder()
                    .kvp(CurrentData.getKvpId())
                    .typ(1)
                    .displayName(name)
                    .beschreibung(beschreibung)
                    .version("X*X*X")
                    .dateCreation(System.currentTimeMillis())
                    .build();
            favorite.setXMLData(szXMLData);
            return favorite;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The slot text is the first non-null of place text, first place-and-stop text and universal
     * type; a stop text is then appended with '#', and the type only when both place and type
     * exist.
     */
    public final void setParamFromPoint(int parameterIndex, Point point) {
        if (point != null) {
            if (point.getOrtText() != null) {
                strParam[parameterIndex] = point.getOrtText();
            } else if (point.getFirstOrtHaltestelleText() != null) {
                strParam[parameterIndex] = point.getFirstOrtHaltestelleText();
            } else if (point.getUniversalTyp() != null) {
                strParam[parameterIndex] = String.valueOf(point.getUniversalTyp());
            }

            if (point.getFirstHaltestelleText() != null) {
                strParam[parameterIndex] += "#" + point.getFirstHaltestelleText();

                if (point.getOrtText() != null
                        && point.getUniversalTyp() != null) {
                    strParam[parameterIndex] += "#" + point.getUniversalTyp();
                }
            }
        }
        // The slot is marked set even when the point is null.
        set[parameterIndex] = true;
    }

    public final void setStartParam(Point point) {
        setParamFromPoint(7, point);
    }

    public final void setDestinationParam(Point point) {
        setParamFromPoint(8, point);
    }

    /**
     * Unlike setParamFromPoint, the zone keeps only the first available text and adds no '#'
     * parts.
     */
    public final void setZoneParam(Point point) {
        if (point != null) {
            if (point.getOrtText() != null) {
                strParam[9] = point.getOrtText();
            } else if (point.getFirstOrtHaltestelleText() != null) {
                strParam[9] = point.getFirstOrtHaltestelleText();
            } else if (point.getUniversalTyp() != null) {
                strParam[9] = String.valueOf(point.getUniversalTyp());
            }
        }
        set[9] = true;
    }

    /**
     * True when slot n holds exactly one entry of its list.
     */
    public boolean isFiltered(int n) {
        return selectMatchingParam(m_param[n], n);
    }

    // true, wenn value genau einen der Parameter der Liste n auswählt
    public final boolean selectMatchingParam(long value, int n) {
        // Tests value == 1L << i for each list index, since the shift binds tighter than '^'.
        // Example with five entries: 4 matches i = 2, while 6 and -1 match none.
        boolean found = false;
        for (int i = 0; i < EjcTarifServer.getInstance(context).getParamNumber(n); i++) {
            if ((1L << i ^ value) == 0L) {
                if (!found) {
                    if (n == 3) {
                        // For slot 3 a match also records one passenger of that kind.
                        iUserArray[i] = 1;
                    }
                    found = true;
                } else if (n == 3) {
                    iUserArray[i] = 0;
                }
            }
        }
        return found;
    }

    /**
     * wählt den Parameter n anhand seines Titels aus und schränkt die übrigen Parameter entsprechend ein
     */
    public final void setParamByTitle(int n, String title) {
        // The title is stored even when no list entry matches it.
        strParam[n] = title;
        // Choosing any other slot while no ticket is chosen picks ticket 0 when it is the only
        // one.
        if (n != 0 && m_param[0] == -1L && EjcTarifServer.getInstance(context).getParamNumber(0) == 1) {
            m_param[0] = 1L;
            set[0] = true;
        }
        // Title "C" within a VRR network forces slot 5 to mask 3 instead of filtering it.
        int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", 0);
        boolean bVrrC = "C".equals(title) && KvpUtils.isVrrKvp(kvp);
        for (int i = 0; i < EjcTarifServer.getInstance(context).getParamNumber(n); i++) {
            // The matching entry i sets the slot to the single bit i.
            if (title.compareTo(EjcTarifServer.getInstance(context).getTicketProp(n, i).getTitle()) == 0) {
                m_param[n] = 1L << i;
                if (n == 3) {
                    iUserArray[i] = 1;
                }
                set[n] = true;
                // Every other undecided slot from 0 to 5 is narrowed by the chosen entry's filter
                // for that slot; a result of 0 becomes -1 and set, so that slot asks for no input.
                for (int j = 0; j <= 5; j++) {
                    if (j != n && !set[j]) {
                        m_param[j] = j == 5 && bVrrC ? 3L
                                : m_param[j] & EjcTarifServer.getInstance(context).getTicketProp(n, i).filterParam(j);
                        // For network 54, a comfort choice that filters the area to nothing while
                        // the validity mask is 16777216 puts a fixed area mask in its place.
                        if (CurrentData.getKvpId() == 54 && n == 4 && j == 1) {
                            if (m_param[j] == 0L && m_param[2] == 16777216L) {
                                m_param[j] = 15728640L;
                            }
                        }
                        if (m_param[j] == 0L) {
                            m_param[j] = -1L;
                            set[j] = true;
                        }
                    }
                }
                // An area choice copies its need flags; slots it does not need (start/destination,
                // zone, and route when its use is also 0) are marked set. An exception stops the
                // copy where it happened.
                if (n == 1) {
                    try {
                        if (EjcTarifServer.getInstance(context).getTicketProp(n, i).needsFromTo() == 0) {
                            set[7] = true;
                            set[8] = true;
                        }
                        m_iNeedFromTo = EjcTarifServer.getInstance(context).getTicketProp(n, i).needsFromTo();
                        if (EjcTarifServer.getInstance(context).getTicketProp(n, i).needsZone() == 0) {
                            set[9] = true;
                        }
                        m_iNeedZone = EjcTarifServer.getInstance(context).getTicketProp(n, i).needsZone();
                        if (EjcTarifServer.getInstance(context).getTicketProp(n, i).needsRoute() == 0
                                && EjcTarifServer.getInstance(context).getTicketProp(n, i).getUse() == 0) {
                            set[11] = true;
                        }
                        m_iNeedRoute = EjcTarifServer.getInstance(context).getTicketProp(n, i).needsRoute();
                    } catch (Exception ignored) {
                    }
                }
                // A validity choice turns multiUser off when the validity cannot be bought for
                // several passengers or when any chosen passenger kind has no strMulti.
                try {
                    if (n == 2) {
                        multiUser = EjcTarifServer.getInstance(context).getTicketProp(n, i).canBuyMulti();
                        for (int j = 0; j < EjcTarifServer.getInstance(context).getParamNumber(3); j++) {
                            if ((m_param[3] & 1L << j) > 0L
                                    && EjcTarifServer.getInstance(context).getTicketProp(3, j).strMulti.length() == 0) {
                                multiUser = false;
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // After all slots are narrowed, the tariff server applies its own rules to the whole
        // object.
        EjcTarifServer.getInstance(context).filterIllegal(this);
    }

    /**
     * der Parameter wird sozusagen rausgekickt
     * n bestimmt, welche Liste gefiltert wird
     * f enthält den Filter, der erfüllt werden muß
     * this.m_param wird dann der Filter, der in jedem Falle zutrifft
     */
    public void filterParam(int n, long f) {
        // Narrows slot n by f; an empty result takes f itself. Example: mask 6 and f 8 give 0, so
        // the slot becomes 8, and the unset -1 becomes f.
        m_param[n] &= f;
        if (m_param[n] == 0) {
            Logger.i("ObjTicket", "filterParam führt zu (im XML) unzulässiger Kombination?");
            m_param[n] |= f;
        }
        // das ist sozusagen schon fast das "Filtern" der anderen
        if (isFiltered(n)) {
            if (n == 1) {
                // A single area copies its start and destination URLs, but only when its start URL
                // is not empty; errors here are ignored.
                try {
                    EjcTicketProp ticketProp = EjcTarifServer.getInstance(ContextHolder.get())
                            .getTicketProp(1).get(EjcGlobal.getLog2(m_param[n]));
                    if (ticketProp != null && TextUtil.isFull(ticketProp.getStartUrl())) {
                        setStartUrl(ticketProp.getStartUrl());
                        setDestinationUrl(ticketProp.getDestinationUrl());
                    }
                } catch (Exception e) {
                }
            }
            // Passengers are auto-selected only when multiUser is off, because otherwise their
            // counts are chosen separately.
            if (n != 3) setParamByTitle(n, EjcTarifServer.getInstance(context).getTitle(n, m_param[n]));
            else if (!multiUser) setParamByTitle(n, EjcTarifServer.getInstance(context).getTitle(n, m_param[n]));
        }
    }

    @Override
    public String toString() {
        // Produces one line per slot in params order, as "label: value" for slots 7 to 10 and
        // plain values for list slots, using the same rules as toHashMap.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i++) {
            int k = params[i];
            String param = "";

            switch (k) {
                case 6:
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                    if (TextUtil.isFull(strParam[k])) {
                        param = EjcTarifServer.getInstance(context).getTitle(EjcGlobal.getLog2(m_param[0]), k);
                        if (param.indexOf("#") > 0) {
                            if ((m_iNeedFromTo & 32) == 32 && (k == 7 || k == 8))
                                param = param.substring(param.indexOf("#") + 1);
                            else if ((m_iNeedZone & 32) == 32 && k == 9)
                                param = param.substring(param.indexOf("#") + 1);
                            else param = param.substring(0, param.indexOf("#"));
                        }

                        param += ": ";
                        if (k != 7 && k != 8)
                            param += strParam[k].replace('#', ',');
                        else {
                            // As in toHashMap, a start or destination with several '#' loses the
                            // part after the last one.
                            if (strParam[k].indexOf("#") == strParam[k].lastIndexOf("#".charAt(0)))
                                param += strParam[k].replace('#', ',');
                            else
                                param += strParam[k].substring(0, strParam[k].lastIndexOf("#".charAt(0))).replace('#', ',');
                        }
                    }
                    break;

                case 3:
                    int nParams = EjcTarifServer.getInstance(context).getParamNumber(3);
                    StringBuilder sb2 = new StringBuilder("");
                    // With too few passenger counts, slot 3 adds no line.
                    if (iUserArray == null || iUserArray.length < nParams) break;

                    for (int j = 0; j < nParams; j++) {
                        if (iUserArray[j] > 0) {
                            final long atom = m_param[3] & (1L << j);
                            if (sb2.length() > 0) sb2.append("\n");
                            try {
                                // Each kind with passengers gives its own line: "Title: 1" for one
                                // and "strMulti: n" for more; a failing lookup skips that kind.
                                if (iUserArray[j] == 1) {
                                    sb2.append(EjcTarifServer.getInstance(context).getTicketProp(3, EjcGlobal.getLog2(atom)).getTitle());
                                    sb2.append(": ").append(iUserArray[j]);
                                } else {
                                    sb2.append(EjcTarifServer.getInstance(context).getTicketProp(3, EjcGlobal.getLog2(atom)).strMulti);
                                    sb2.append(": ").append(iUserArray[j]);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    param = sb2.toString();
                    break;

                case 4:
                    if (m_param[k] != -1) {
                        EjcTicketProp prop = EjcTarifServer.getInstance(context).getTicketProp(4, EjcGlobal.getLog2(m_param[k]));
                        param = "";
                        if (EjcTarifServer.getInstance(context).getParamNumber(k) > 1) {    // gibt es nur eine Komfortklasse, wird sie nicht angezeigt
                            if (!prop.isDefault()) {
                                param = EjcTarifServer.getInstance(context).getTitle(k, m_param[k]);
                            }
                        }
                    }
                    break;

                case 11:
                    if (TextUtil.isFull(strParam[k])) {
                        param = context.getString(R.string.lbl_Ueber);
                        param += " " + strParam[k].replace('#', '-');
                    }
                    break;

                default:
                    if (m_param[k] != -1) {
                        if (EjcTarifServer.getInstance(context).getParamNumber(k) > 1) {
                            param = EjcTarifServer.getInstance(context).getTitle(k, m_param[k]);
                        }
                    }
            }

            // A trailing comma is dropped, so zone text "Bonn#" shown as "Zone: Bonn," becomes
            // "Zone: Bonn".
            if (TextUtil.isFull(param)) {
                if (param.endsWith(",")) param = param.substring(0, param.length() - 1);
                sb.append(param).append("\n");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Name erklärt eigentlich alles, da erfolgen keine Überprüfungen oder sonstw
     */
    public void reset() {
        // Every slot starts unset, as -1 with empty text, except slots whose list count is -1,
        // which are marked set because they have no list.
        for (int i = 0; i < m_param.length; i++) {
            m_param[i] = -1;
            set[i] = false;
            strParam[i] = "";
            if (EjcTarifServer.getInstance(context).getParamNumber(i) == -1)
                set[i] = true;
        }

        // Fresh passenger counts, one zero per kind the tariff server knows.
        iUserArray = new int[EjcTarifServer.getInstance(context).getParamNumber(3)];
        for (int i = 0; i < EjcTarifServer.getInstance(context).getParamNumber(3); i++) {
            iUserArray[i] = 0;
        }

        multiUser = true;

        m_iNeedFromTo = 0;
        m_iNeedZone = 0;
        m_iNeedRoute = 0;

        // validityRegion, the URLs, vfdType, ticketType and acceptAgbType keep their values
        // through reset.
        m_strStartHst = "";
        m_strZielHst = "";

        produktParameter = null;

        preis = "";
        currency = "";

        ticketTexte = null;

        produktParameters = null;
        params = new int[0];

        pointStart = null;
        pointZiel = null;
        pointZone = null;
    }

    /**
     * setzt Komponente für Speicherung in Composition
     * ist quasi das Gegenstück zu toSave()
     */
    public int fromSave(String str) {
        // Wraps the plain string into arguments without a validity date.
        return fromSave(new ObjTicketArguments.Builder().currTicket(str).build());
    }

    /**
     * Reads the fields in exactly the order toSave writes them; any change to one layout must be
     * mirrored in the other.
     */
    public int fromSave(ObjTicketArguments objTicketArguments) {
        reset();
        StringParser sp = new StringParser(objTicketArguments.getCurrTicket());

        // A saved network that differs from the active one is only logged, and reading goes on.
        int favKvp = Integer.parseInt(sp.getString());

        int currentKvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        if (favKvp != currentKvp) {
            Logger.i("ObjTicket", "Current TM: " + currentKvp + " / Fav: " + favKvp);
        }

        sp.getString(); // Tarifserver-Version

        // Two-digit count of display slots, then a two-digit slot index each.
        int length = sp.getInt(2);
        params = new int[length];

        for (int i = 0; i < length; i++) {
            params[i] = sp.getInt(2);
        }

        for (int i = 0; i < set.length; i++) {
            set[i] = sp.getBool();
        }

        // Slot 6 is neither saved nor read, so after reset the validity start stays -1; it can
        // only come from the arguments at the end.
        for (int i = 0; i < m_param.length; i++) { // <Pm>
            if (i != 6) {
                m_param[i] = Long.parseLong(sp.getString());
                strParam[i] = sp.getString();
            }
        }

        length = sp.getInt(2);
        iUserArray = new int[length];
        // Each passenger count is read as one character.
        for (int i = 0; i < length; i++)
            iUserArray[i] = sp.getInt(1);

        multiUser = sp.getBool();

        // The three need flags are read as two digits each, in the order from/to, zone, route.
        m_iNeedFromTo = sp.getInt(2);
        m_iNeedZone = sp.getInt(2);
        m_iNeedRoute = sp.getInt(2);

        // A four-digit length of 0 means no product parameter was saved.
        length = sp.getInt(4);
        if (length != 0) {
            produktParameter = XmlUtil.getObjectFromString(ProduktParameter.class, sp.getString(length));
        }

        // The later sections are each read inside their own try, so a string that ends early keeps
        // everything read before it.
        try {
            length = sp.getInt(2);
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    ProduktParameter produktParameter = XmlUtil.getObjectFromString(ProduktParameter.class, sp.getString(sp.getInt(4)));
                    if (produktParameters == null) {
                        produktParameters = new Vector<>();
                    }
                    produktParameters.add(produktParameter);
                }
            }
        } catch (Exception ignored) {
        }

        try {
            pointStart = readPoint(sp);
            pointZiel = readPoint(sp);
            pointZone = readPoint(sp);
        } catch (Exception ignored) {
        }

        try {
            acceptAgbType = sp.getInt(5, 1);
        } catch (Exception ignored) {
            acceptAgbType = 1;
        }

        // When the arguments ask for a validity date, a non-zero date is passed on to ObjServer
        // rather than stored in slot 6.
        if (objTicketArguments.isNeedVfd()) {
            Long validFromDate = objTicketArguments.getValidFromDate();
            if (validFromDate != null && validFromDate != 0) {
                ObjServer.setVfdDate(validFromDate);
            }
        }
        return 0;
    }

    // gekappt nur 4 Abschnitte
    public String toSave4Abschnitte() {
        // Writes the toSave layout with start, destination and zone removed: slots 6 to 9 are
        // saved unset with empty text and the three points as null markers.
        StringBuilder sb = new StringBuilder();

        int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        sb.append(EjcGlobal.createBinString(Integer.toString(kvp)));
        sb.append(EjcGlobal.createBinString(EjcTarifServer.getInstance(context).getTicketProp(0, 0).strMulti));

        int iParamLen = params.length;
        sb.append(EjcGlobal.leadingZeroString(iParamLen, 2));
        for (int i = 0; i < iParamLen; i++) {
            sb.append(EjcGlobal.leadingZeroString(params[i], 2));
        }

        // A VRR ticket whose area mask is 1 or 2 is saved with area mask 3, empty area text, area
        // unset and zeroed need flags.
        boolean bVRR = strParam[0].toUpperCase().compareTo("VRR") == 0;
        boolean bEinschraenkungVRR = bVRR && (m_param[1] == 1 || m_param[1] == 2);
        long lGebietseinschraenkungVRR = 3;

        // Twelve '0' or '1' characters, one per slot, in the order fromSave reads them.
        for (int i = 0; i < 12; i++) {
            if (!set[i] || i == 6
                    || i == 7 || i == 8 || i == 9)
                sb.append("0");
            else if (i == 1 && bEinschraenkungVRR)
                sb.append("0");
            else
                sb.append("1");
        }

        String param;
        // Slot 6 is skipped here just as fromSave skips it.
        for (int i = 0; i < 12; i++) { // <Pm>
            if (i == 6) continue;

            if (i == 1 && bEinschraenkungVRR)
                param = EjcGlobal.createBinString(Long.toString(lGebietseinschraenkungVRR));
            else
                param = EjcGlobal.createBinString(Long.toString(m_param[i]));
            sb.append(param);

            if (i == 7 || i == 8 || i == 9)
                param = EjcGlobal.createBinString("");
            else if (i == 1 && bEinschraenkungVRR)
                param = EjcGlobal.createBinString("");
            else param = EjcGlobal.createBinString(strParam[i]);
            sb.append(param);
        }

        int iUserLen = EjcTarifServer.getInstance(context).getParamNumber(3);
        sb.append(EjcGlobal.leadingZeroString(iUserLen, 2));
        for (int i = 0; i < iUserLen; i++) {
            // Counts are appended as plain numbers, and missing entries as 0.
            sb.append(iUserArray != null && i < iUserArray.length ? iUserArray[i] : 0);
        }

        if (multiUser) sb.append("1");
        else sb.append("0");

        // Six zeros stand for the three two-digit need flags.
        if (bEinschraenkungVRR)
            sb.append("000000");
        else {
            sb.append(EjcGlobal.leadingZeroString(m_iNeedFromTo, 2));
            sb.append(EjcGlobal.leadingZeroString(m_iNeedZone, 2));
            sb.append(EjcGlobal.leadingZeroString(m_iNeedRoute, 2));
        }

        int length;
        BaseObjectXml produktParameter = getProduktParameter();

        if (produktParameter != null) {
            param = produktParameter.toString();
            length = param.length();
            sb.append(EjcGlobal.leadingZeroString(length, 4)).append(param);
        } else sb.append(EjcGlobal.leadingZeroString(0, 4));

        if (produktParameters != null) {
            sb.append(EjcGlobal.leadingZeroString(produktParameters.size(), 2));
            for (Iterator<ProduktParameter> it = produktParameters.iterator(); it.hasNext(); ) {
                ProduktParameter produktParameter1 = it.next();
                param = produktParameter1.toString();
                length = param.length();
                sb.append(EjcGlobal.leadingZeroString(length, 4)).append(param);
            }
        } else sb.append(EjcGlobal.leadingZeroString(0, 2));

        // Three "0" markers keep the point section readable by fromSave.
        sb.append(encodePoint(null)).append(encodePoint(null)); // 4 Abschnitte haben keinen Start und Ziel
        sb.append(encodePoint(null)); // bei 4 Abschnitten auch keine Zone
        sb.append(EjcGlobal.leadingZeroString(acceptAgbType, 5));
        return sb.toString();
    }

    /**
     * beste Darstellung des Objekts zur Speicherung in Composition
     */
    public String toSave() {
        // The kvp id and tariff version come first as strings from createBinString, then
        // fixed-width numbers follow; fromSave depends on this exact order.
        StringBuilder sb = new StringBuilder();

        int kvp = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        sb.append(EjcGlobal.createBinString(Integer.toString(kvp)));
        sb.append(EjcGlobal.createBinString(EjcTarifServer.getInstance(context).getTicketProp(0, 0).strMulti));
        int iParamLen = params.length;
        sb.append(EjcGlobal.leadingZeroString(iParamLen, 2));
        for (int i = 0; i < iParamLen; i++) {
            sb.append(EjcGlobal.leadingZeroString(params[i], 2));
        }

        // Slot 6 is always written as unset.
        for (int i = 0; i < set.length; i++) {
            if (!set[i] || i == 6) sb.append("0");
            else sb.append("1");
        }

        for (int i = 0; i < m_param.length; i++) { // <Pm>
            if (i != 6) {
                String startPointHst = "";
                String zielPointHst = "";

                // A stop name split off by toSend is added back to its text when missing. Example:
                // text "Bonn" with stop "Hbf" is stored as "Bonn#Hbf".
                if (TextUtil.isFull(m_strStartHst) && i == 7) {
                    if (!strParam[i].endsWith(m_strStartHst)) startPointHst = "#" + m_strStartHst;
                } else if (TextUtil.isFull(m_strZielHst) && i == 8) {
                    if (!strParam[i].endsWith(m_strZielHst)) zielPointHst = "#" + m_strZielHst;
                }

                String param = EjcGlobal.createBinString(Long.toString(m_param[i]));
                sb.append(param);
                param = EjcGlobal.createBinString(strParam[i] + (zielPointHst.length() > 0 ? zielPointHst : "") + (startPointHst.length() > 0 ? startPointHst : ""));
                sb.append(param);
            }
        }

        int iUserLen = EjcTarifServer.getInstance(context).getParamNumber(3);
        sb.append(EjcGlobal.leadingZeroString(iUserLen, 2));
        for (int i = 0; i < iUserLen; i++) {
            sb.append(iUserArray != null && i < iUserArray.length ? iUserArray[i] : 0);
        }

        if (multiUser) sb.append("1");
        else sb.append("0");

        sb.append(EjcGlobal.leadingZeroString(m_iNeedFromTo, 2));
        sb.append(EjcGlobal.leadingZeroString(m_iNeedZone, 2));
        sb.append(EjcGlobal.leadingZeroString(m_iNeedRoute, 2));

        int length;
        BaseObjectXml produktParameter = getProduktParameter();
        if (produktParameter != null) {
            String param = produktParameter.toString();
            length = param.length();
            sb.append(EjcGlobal.leadingZeroString(length, 4)).append(param);
        } else sb.append(EjcGlobal.leadingZeroString(0, 4));

        if (produktParameters != null) {
            sb.append(EjcGlobal.leadingZeroString(produktParameters.size(), 2));
            for (Enumeration<ProduktParameter> en = produktParameters.elements(); en.hasMoreElements(); ) {
                ProduktParameter produktParameter1 = en.nextElement();
                String param = produktParameter1.toString();
                length = param.length();
                sb.append(EjcGlobal.leadingZeroString(length, 4)).append(param);
            }
        } else sb.append(EjcGlobal.leadingZeroString(0, 2));

        // Each point is written with encodePoint, so a null point costs one character.
        sb.append(encodePoint(pointStart)).append(encodePoint(pointZiel)).append(encodePoint(pointZone)); // Point für Favoriten von Benutzereingaben
        sb.append(EjcGlobal.leadingZeroString(acceptAgbType, 5));
        return sb.toString();
    }

    /**
     * Returns the request XML and an analytics builder; the XML starts with tariff version,
     * timestamp, optional region and the network id, followed by the slots in index order.
     */
    public TicketSendData<TicketParams.Builder, String> toSend() {
        TicketParams.Builder ticketParams = new TicketParams.Builder();

        StringBuilder xmlString = new StringBuilder();

        String tarifSpace = EjcTarifServer.getInstance(context).getTicketProp(0, 0).strMulti;

        xmlString.append(EjcGlobal.getXMLString("tv", tarifSpace, null, null));
        xmlString.append(EjcGlobal.getXMLString("tmst", Long.toString(System.currentTimeMillis()), null, null));

        int iKVPID = EjcGlobal.getSharedPreferences().getInt("ACTIVE_KVP", -1);

        if (!TextUtil.isEmpty(validityRegion)) {
            xmlString.append(EjcGlobal.getXMLString("region", validityRegion, null, null));
        }

        xmlString.append(EjcGlobal.getXMLString("tid", Integer.toString(iKVPID), null, null));

        boolean bRouteSet = false;
        for (int i = 0; i < m_param.length; i++) {
            switch (i) {
                case 6:
                    // The validity date is sent only when set; type 1 cuts it to midnight and
                    // types 2 and 3 send the time too.
                    if (m_param[i] != -1) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date(m_param[i]));
                        if (vfdType == 1) {
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                        }

                        boolean withTime = false;
                        if (vfdType == 2
                                || vfdType == 3) withTime = true;
                        String vfdDateString = DateUtil.getSendDate(calendar, withTime);

                        xmlString.append(EjcGlobal.getXMLString("vfd", vfdDateString, null, null));
                    }
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                    // With a product parameter its XML is written once for slots 7 to 10 and
                    // origin and destination come from it; the slot texts are then not sent.
                    ProduktParameter produktParameter = getProduktParameter();
                    if (produktParameter != null) {
                        if (!bRouteSet) {
                            xmlString.append(produktParameter.toString());
                            bRouteSet = true;
                        }
                        OriginDestinationParser originDestinationParser = new OriginDestinationParser(produktParameter);
                        ticketParams
                                .origin(originDestinationParser.getOrigin())
                                .destination(originDestinationParser.getDestination());
                        break;
                    }

                    if (TextUtil.isFull(strParam[i])) {
                        String param = strParam[i];

                        // Sending clears the mask of a point slot to -1, which changes the
                        // object's state.
                        m_param[i] = -1;

                        // The zone text is sent unchanged and also used as the analytics origin.
                        if (i == 9) {
                            xmlString.append(EjcGlobal.getXMLString(EjcGlobal.paramname[i], param, null, null));
                            ticketParams.origin(param);
                        } else {
                            // Start or destination text is split at the first '#': the place is
                            // sent, the rest is kept as the stop name, and the stored point's
                            // external id is sent when present. Example: "Bonn#Hbf#stop" sends
                            // "Bonn" and keeps "Hbf#stop".
                            if ((i == 7 || i == 8) && strParam[i].indexOf('#') > -1) {
                                param = strParam[i].substring(0, strParam[i].indexOf('#'));
                                String strPunkt = strParam[i].substring(strParam[i].indexOf('#') + 1);

                                String keyHst = "";
                                if (i == 7) {
                                    m_strStartHst = strPunkt;
                                    if (pointStart != null)
                                        keyHst = pointStart.getExtId();

                                    if (TextUtil.isFull(keyHst))
                                        xmlString.append(EjcGlobal.getXMLString("fromHstId", keyHst, null, null));
                                } else if (i == 8) {
                                    m_strZielHst = strPunkt;
                                    if (pointZiel != null)
                                        keyHst = pointZiel.getExtId();

                                    if (TextUtil.isFull(keyHst))
                                        xmlString.append(EjcGlobal.getXMLString("toHstId", keyHst, null, null));
                                }
                            }

                            String[] attNames = new String[1];
                            String[] attValues = new String[1];

                            attNames[0] = "needFromTo";
                            attValues[0] = Integer.toString(m_iNeedFromTo);

                            // The place element carries the from/to need flag as an attribute.
                            xmlString.append(EjcGlobal.getXMLString(EjcGlobal.paramname[i], param, attNames, attValues));

                            // Start and destination stop names are sent only when the text had a
                            // '#' and the name is not empty.
                            if (i == 7 && strParam[i].indexOf('#') > -1 && TextUtil.isFull(m_strStartHst))
                                xmlString.append(EjcGlobal.getXMLString("fromHst", m_strStartHst, null, null));

                            if (i == 8 && strParam[i].indexOf('#') > -1 && TextUtil.isFull(m_strZielHst))
                                xmlString.append(EjcGlobal.getXMLString("toHst", m_strZielHst, null, null));
                        }
                    }
                    break;

                case 11:
                    if (TextUtil.isFull(strParam[i])) {
                        String[] attNames = new String[1];
                        String[] attValues = new String[1];

                        attNames[0] = "needRoute";
                        attValues[0] = Integer.toString(m_iNeedRoute);

                        // The route is sent as a vias element carrying the route need flag as an
                        // attribute.
                        xmlString.append(EjcGlobal.getXMLString("vias", strParam[i], attNames, attValues));
                    }
                    break;

                default:
                    // List slots 0 to 5 are sent only when they hold a value other than -1.
                    if (m_param[i] > -1) {
                        xmlString.append('<').append(EjcGlobal.paramname[i]).append('>');
                        switch (i) {
                            case 0:
                                // The ticket is sent as its tarifspace; a mask of 0 uses entry 0
                                // directly.
                                if (m_param[i] > 0) {
                                    xmlString.append(EjcTarifServer.getInstance(context)
                                            .getTicketProp(i, EjcGlobal.getLog2(m_param[i])).nTarifspace);
                                } else {
                                    xmlString.append(EjcTarifServer.getInstance(context)
                                            .getTicketProp(i, (int) m_param[i]).nTarifspace);
                                }
                                break;

                            case 3:
                                // Each kind with passengers becomes a u element with the 1-based
                                // kind position and the count; bit 2 with count 2 gives <u
                                // t="3">2</u>.
                                int iUserLen = EjcTarifServer.getInstance(context).getParamNumber(3);
                                if (iUserArray != null && iUserArray.length >= iUserLen) {
                                    StringBuilder uString = null;
                                    for (int j = 0; j < iUserLen; j++) {
                                        if (iUserArray[j] > 0) {
                                            long pos = EjcGlobal.getLog2(m_param[3] & (1L << j)) + 1L;
                                            uString = new StringBuilder("<u t=\"");
                                            uString.append(pos).append("\">").append(iUserArray[j]).append("</u>");
                                            xmlString.append(uString);
                                        }
                                    }
                                }
                                break;

                            case 4:
                                // A comfort that is not exactly one class is replaced by the
                                // default class, then falls through to be written as a 1-based
                                // index like other slots.
                                if (!isFiltered(4))
                                    setDefaultComfort();

                            default:
                                xmlString.append(EjcGlobal.getLog2(m_param[i]) + 1);
                        }
                        xmlString.append("</").append(EjcGlobal.paramname[i]).append('>');
                    }
            }
        }

        String xml = xmlString.toString();

        // The price text is converted to a number for analytics; an empty price sends no value or
        // currency.
        String s = getPreis();
        if (!TextUtils.isEmpty(s)) {
            Double correctPriceValue = ParamsPrepareUtil.getCorrectPriceValue(s);
            ticketParams
                    .value(correctPriceValue)
                    .currency("EUR");
        }
        return new TicketSendData<>(ticketParams, xml);
    }

    /**
     * setzt die als Standard markierte Komfortklasse
     */
    public final void setDefaultComfort() {
        // The last entry marked as default wins; if none is marked, the comfort mask stays as it
        // was.
        for (int i = 0; i < EjcTarifServer.getInstance(context).getParamNumber(4); i++) {
            if (EjcTarifServer.getInstance(context).getTicketProp(4, i).isDefault())
                m_param[4] = 1L << i;
        }
    }
}
