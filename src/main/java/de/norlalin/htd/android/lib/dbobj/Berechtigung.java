/*
 * Models one purchased ticket entitlement and builds it from one of three sources: a database
 * cursor row, an XML entry node, or just a ticket id and status. Both full constructors pass the
 * description through setBeschreibung, which reads the section number and section count from
 * "#21=..#22=.." tokens. The favorite string is a serialized ObjTicket made by generateFavorit
 * from the tariff fields and description tokens. The XML constructor builds it at once, while the
 * cursor path reads the stored value and getFavorit regenerates it when empty. The remaining
 * methods classify the ticket by its text, check validity against the current time and compare
 * tariff fields.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;

import de.norlalin.htd.android.lib.pauswahl.obj.ObjTicket;
import de.norlalin.htd.android.lib.util.CurrentData;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.util.XMLHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Berechtigung {
    /**
     * Keys looked up inside the description: "21" holds the section number and "22" the number of
     * sections, e.g. "#21=2#22=3".
     */
    public static final String ABSCHNITT_NR = "21";
    public static final String VON_ABSCHNITTEN = "22";
    public int rowId = 0;
    public int kvp = 0;
    public int pv = 0;
    public String ticketId = "";
    public String securityFeature = "";
    public String description = "";
    public String formattedPrice = "";
    public String barcode = "";
    public String purchaseTime = "";
    public String validFrom = "";
    public String validUntil = "";
    public String stornoEnd = "";
    /**
     * Serialized ObjTicket produced by generateFavorit; an empty or null value means it still has
     * to be generated, which getFavorit does on demand.
     */
    public String favorite = "";
    public String tariffInfo = "";
    /**
     * Index 0 is the section number (key 21) and index 1 the section count (key 22); {1, 1} is the
     * default and is restored whenever parsing fails.
     */
    public int[] sections = {1, 1};
    public String logo = "";
    public String credentials1 = "";
    public String credentials2 = "";
    public String credentials3 = "";
    public String controlGraphic = "";
    public String external = "";
    public String status = "";
    /**
     * The tariff ints start at -1 and are only overwritten by the cursor and XML constructors;
     * generateFavorit turns each into a bit mask and uses userType as a 1-based array index.
     */
    public int userType = -1;
    public int comfort = -1;
    public int quality = -1;
    public int area = -1;
    public int time = -1;
    public String identifier = "";
    /**
     * May be replaced by startLocation inside generateFavorit when it is empty and a start stop id
     * exists.
     */
    public String fromValue = "";
    public String startZoneId = "";
    public String destinationZoneId = "";
    public String fromStopId = "";
    public int needFromTo = 0;
    public String fromStop = "";
    public String controlMedium = "";
    public String userName = "";
    public String userBirthdate = "";
    public String userMedia = "";
    public String startLocation = "";
    public String startStop = "";
    public String secureImage = "";
    public String roomNumber = "";
    public String ticketTypeName = "";

    /**
     * Reads each column by name, so the query must select all of these columns; the description
     * goes through setBeschreibung so the sections are parsed, but the favorite is taken as stored
     * and is only rebuilt later by getFavorit if it is empty.
     */
    public Berechtigung(Cursor cursor) {
        rowId = cursor.getInt(cursor.getColumnIndex("id"));
        kvp = cursor.getInt(cursor.getColumnIndex("id_kvp"));
        pv = cursor.getInt(cursor.getColumnIndex("id_pv"));
        ticketId = cursor.getString(cursor.getColumnIndex("ticketId"));
        securityFeature = cursor.getString(cursor.getColumnIndex("sicherheitsMerkmal"));
        setBeschreibung(cursor.getString(cursor.getColumnIndex("beschreibung")));
        formattedPrice = cursor.getString(cursor.getColumnIndex("preis"));
        barcode = cursor.getString(cursor.getColumnIndex("barcode"));
        purchaseTime = cursor.getString(cursor.getColumnIndex("kaufZeitpunkt"));
        validFrom = cursor.getString(cursor.getColumnIndex("gueltigBeginn"));
        validUntil = cursor.getString(cursor.getColumnIndex("gueltigEnde"));
        stornoEnd = cursor.getString(cursor.getColumnIndex("stornoEnde"));
        favorite = cursor.getString(cursor.getColumnIndex("favorit"));
        tariffInfo = cursor.getString(cursor.getColumnIndex("tarifinfo"));
        logo = cursor.getString(cursor.getColumnIndex("logo"));
        credentials1 = cursor.getString(cursor.getColumnIndex("credentials01"));
        credentials2 = cursor.getString(cursor.getColumnIndex("credentials02"));
        credentials3 = cursor.getString(cursor.getColumnIndex("credentials03"));
        controlGraphic = cursor.getString(cursor.getColumnIndex("kontrolGrafik"));
        status = cursor.getString(cursor.getColumnIndex("status"));
        userType = cursor.getInt(cursor.getColumnIndex("user"));
        area = cursor.getInt(cursor.getColumnIndex("area"));
        time = cursor.getInt(cursor.getColumnIndex("time"));
        identifier = cursor.getString(cursor.getColumnIndex("ident"));
        fromValue = cursor.getString(cursor.getColumnIndex("fromValue"));
        fromStopId = cursor.getString(cursor.getColumnIndex("fromHstId"));
        fromStop = cursor.getString(cursor.getColumnIndex("fromHst"));
        controlMedium = cursor.getString(cursor.getColumnIndex("kontrollmedium"));
        needFromTo = cursor.getInt(cursor.getColumnIndex("needFromTo"));
        comfort = cursor.getInt(cursor.getColumnIndex("komfort"));
        quality = cursor.getInt(cursor.getColumnIndex("quality"));
        startZoneId = cursor.getString(cursor.getColumnIndex("startZoneId"));
        userName = cursor.getString(cursor.getColumnIndex("nutzerName"));
        userBirthdate = cursor.getString(cursor.getColumnIndex("nutzerBirthday"));
        userMedia = cursor.getString(cursor.getColumnIndex("nutzerMedia"));
        destinationZoneId = cursor.getString(cursor.getColumnIndex("zielZoneId"));
        secureImage = cursor.getString(cursor.getColumnIndex("secureImage"));
        startLocation = cursor.getString(cursor.getColumnIndex("startOrt"));
        startStop = cursor.getString(cursor.getColumnIndex("startHst"));
        roomNumber = cursor.getString(cursor.getColumnIndex("raumnummer"));
        ticketTypeName = cursor.getString(cursor.getColumnIndex("ticketType"));
        setExternal(cursor.getString(cursor.getColumnIndex("external")));
    }

    /**
     * Splits the description on "#" and takes the integer after "=" for tokens starting with "21="
     * or "22="; e.g. "Ticket#21=2#22=3" gives {2, 3}, and a key that is absent keeps its previous
     * value.
     */
    public final void parseSections(String string) {
        // "#21=1#22=1";
        try {
            String[] split = string.split("#");
            for (String s : split) {
                if (s.startsWith(ABSCHNITT_NR + "=")) {
                    String[] parts = s.split("=");
                    sections[0] = Integer.parseInt(parts[1]);
                }
                if (s.startsWith(VON_ABSCHNITTEN + "=")) {
                    String[] parts = s.split("=");
                    sections[1] = Integer.parseInt(parts[1]);
                }
            }
        } catch (Exception e) {
            // Any failure resets both values, discarding a half-finished parse: a null string, a
            // non-numeric value, or "21=" with nothing after it (split drops the trailing empty
            // part, so parts[1] is out of range).
            sections = new int[]{1, 1}; // DEFAULT VALUE
        }
    }

    /**
     * Turns a 1-based position into a single-bit mask: p=1 gives 1, p=3 gives 4 (binary 100). Java
     * uses only the low 6 bits of the shift count, so p=0 shifts by -1, i.e. 63, and sets the sign
     * bit, and p=65 wraps back to bit 0.
     */
    public final long toBitMask(int p) {
        p = p - 1;
        return 1L << p;
    }

    /**
     * Versucht einen Zahlenwert aus dem String zu erzeugen, wenn das nicht
     * klappt ist es irgendein String und wir retournieren 0
     */
    public final int parseIntOrZero(String the_integer_string) {
        // A real "0" and an unparseable value both come back as 0, so callers cannot tell them
        // apart.
        try {
            return Integer.parseInt(the_integer_string);
        } catch (Exception e) {
            return 0;
        }
    }

    public final void setCredentials1(String credentials1) {
        this.credentials1 = credentials1;
    }

    public final void setCredentials2(String credentials2) {
        this.credentials2 = credentials2;
    }

    public final void setCredentials3(String credentials3) {
        this.credentials3 = credentials3;
    }

    public final void setControlGraphic(String controlGraphic) {
        this.controlGraphic = controlGraphic;
    }

    /**
     * Value of key 21 from the description, 1 by default.
     */
    public int getAbschnittNr() {
        return sections[0];
    }

    public int getArea() {
        return area;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBeschreibung() {
        return description;
    }

    public String getBirthdate() {
        return userBirthdate;
    }

    public String getCredentials01() {
        return credentials1;
    }

    public String getCredentials02() {
        return credentials2;
    }

    public String getCredentials03() {
        return credentials3;
    }

    public String getEndeStorno() {
        return stornoEnd;
    }

    public String getExternal() {
        return external;
    }

    public String getFormattedPreis() {
        return formattedPrice;
    }

    public String getFrom() {
        return fromValue;
    }

    public String getFromHst() {
        return fromStop;
    }

    public String getFromHstId() {
        return fromStopId;
    }

    public String getGueltigkeitsBeginn() {
        return validFrom;
    }

    public String getGueltigkeitsEnde() {
        return validUntil;
    }

    public int getId() {
        return rowId;
    }

    public String getIdent() {
        return identifier;
    }

    public int getKomfort() {
        return comfort;
    }

    public String getKontrolGrafik() {
        return controlGraphic;
    }

    public String getKontrollMedium() {
        return controlMedium;
    }

    public int getKvp() {
        return kvp;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return userName;
    }

    public int getNeedFromTo() {
        return needFromTo;
    }

    public int getPv() {
        return pv;
    }

    public int getQuality() {
        return quality;
    }

    public String getRaumnummer() {
        return roomNumber;
    }

    public String getSecureImage() {
        return secureImage;
    }

    public String getSicherheitsMerkmal() {
        return securityFeature;
    }

    public String getStartZoneId() {
        return startZoneId;
    }

    public String getStatus() {
        return status;
    }

    public String getTarifHinweis() {
        return tariffInfo;
    }

    public String getTicketID() {
        return ticketId;
    }

    public String getTicketType() {
        return ticketTypeName;
    }

    public int getTime() {
        return time;
    }

    public int getUser() {
        return userType;
    }

    /**
     * Value of key 22 from the description, 1 by default.
     */
    public int getVonAbschnitten() {
        return sections[1];
    }

    public String getZielZoneId() {
        return destinationZoneId;
    }

    public final void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Only tickets that getType classifies as NORMAL qualify; isFavouritable uses the same test.
     */
    public boolean isBuyableAgain() {
        return getType() == TicketType.NORMAL;
    }

    public boolean isEmpty() {
        // The ticketId/status constructor leaves kvp at 0 and description at "", so an object
        // built that way counts as empty.
        return (kvp == 0 && description.equals(""));
    }

    public boolean isExternal() {
        // Only the exact lowercase string "true" counts; "TRUE", "1" or null give false.
        return "true".equals(external);
    }

    public boolean isFavouritable() {
        return getType() == TicketType.NORMAL;
    }

    public boolean isPhotoIdentification() {
        // Photo identification is signalled by a control medium starting with an uppercase "L"; an
        // empty medium never qualifies.
        return !TextUtil.isEmpty(getKontrollMedium())
                && getKontrollMedium().startsWith("L");
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setFavorit(String mFavorit) {
        this.favorite = mFavorit;
    }

    public void setSecureImage(String secureImage) {
        this.secureImage = secureImage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String generateFavorit() {
        // Works only for tickets of the currently selected kvp, otherwise returns "". Fills
        // ObjTicket parameter slots 0-5 with bit masks, slot 10 with the identifier, slot 9 with
        // the start zone and slot 7 with the start point, collects the used slot ids, registers
        // them via setParams and returns toSave().
        try {
            if (!(CurrentData.getKvpId() == kvp)) {
                return "";
            }

            ObjTicket mTicket = new ObjTicket();

            HashSet<Integer> ids = new HashSet<>();

            EjcTarifServer mTarifServer = EjcTarifServer.getInstance();
            // Slot 0 is marked as set even when no tariff space matches pv or the server instance
            // is null, in which case m_param[0] keeps whatever ObjTicket starts with.
            mTicket.set[0] = true;
            if (mTarifServer != null) {
                // Searches the entries of parameter 0 for the tariff space equal to pv and stores
                // its 1-based position as a mask; if several entries match, the last one wins.
                for (int i = 0; i < mTarifServer.getParamNumber(0); i++) {
                    int nTarifspace = mTarifServer.getTicketProp(0, i).nTarifspace;
                    if (pv == nTarifspace) {
                        mTicket.m_param[0] = toBitMask(i + 1);
                    }
                }
            }

            // Example: area 2 gives mask 2 and time 3 gives mask 4.
            mTicket.m_param[1] = toBitMask(area);
            ids.add(1);
            mTicket.set[1] = true;

            mTicket.m_param[2] = toBitMask(time);
            ids.add(2);
            mTicket.set[2] = true;

            mTicket.m_param[3] = toBitMask(userType);
            // userType must be at least 1: a value of 0 or -1 makes this index negative, the
            // exception is caught below and the method returns "".
            mTicket.iUserArray[userType - 1] = 1;
            ids.add(3);
            mTicket.set[3] = true;

            mTicket.m_param[4] = toBitMask(comfort);
            ids.add(4);
            mTicket.set[4] = true;

            mTicket.m_param[5] = toBitMask(quality);
            ids.add(5);
            mTicket.set[5] = true;

            if (!identifier.equals("")) {
                ids.add(10);
                mTicket.strParam[10] = identifier;
                mTicket.set[10] = true;
            }

            HashMap<String, String> descParts = new HashMap<>();

            // Everything before the first "#" is skipped; each later token is split at "=", and a
            // token without exactly one "=" maps its first part to "". Example:
            // "Tageskarte#03=Zone 10#05=Hbf" gives {"03": "Zone 10", "05": "Hbf"}.
            String[] p1 = description.split("#");
            for (int i = 1; i < p1.length; i++) {
                String[] p2 = p1[i].split("=");
                if (p2.length != 2) {
                    p2 = new String[]{p2[0], ""};
                }
                descParts.put(p2[0], p2[1]);
            }

            // Without a start zone, the start comes from description tokens "05" (stop) and "03"
            // (zone); with one, the zone itself is used.
            if (TextUtil.isEmpty(startZoneId)) {
                // wenn der Start hst über Zone#Hst angegeben wird
                if (descParts.get("05") != null) {
                    // Inside this branch startZoneId is empty, so the first arm is the one taken
                    // and startHst always has two elements; the start stop becomes the "05" value
                    // followed by "#" and startZoneId.
                    String[] startHst = TextUtil.isEmpty(startZoneId)
                            ? new String[]{"", descParts.get("05")}
                            : descParts.get("05").split(startZoneId);
                    if (startHst.length > 1) {
                        mTicket.m_strStartHst = startHst[1] + "#" + startZoneId;
                    }
                }
                // und wenn der Start über eine Zone angegeben wird
                if (descParts.get("03") != null) {
                    // With an empty startZoneId the separator is a single space, so "Zone 10"
                    // gives "10"; a value without a space is used whole.
                    String[] vonZone = descParts.get("03").split(startZoneId + " ");
                    if (vonZone.length > 1) {
                        mTicket.strParam[9] = vonZone[1];
                    } else {
                        mTicket.strParam[9] = descParts.get("03");
                    }
                }
            } else {
                mTicket.strParam[9] = startZoneId;
                // Appends "#" and the zone to whatever start stop the new ObjTicket already holds.
                mTicket.m_strStartHst = mTicket.m_strStartHst + "#" + startZoneId;
            }

            if (!fromStopId.equals("")) {
                if (fromValue.equals("")) {
                    // Overwrites the field itself, so the fallback to startLocation stays after
                    // this call.
                    fromValue = startLocation;
                }
                Point p = new Point();
                p.setExtId(fromStopId);
                p.setOrtText(fromValue);
                p.setPoint(fromStop);
                mTicket.m_iNeedFromTo = needFromTo;
                mTicket.setPointStart(p);
                // Slot 7 is stored as "ort#stop", i.e. the from value and the stop name joined by
                // "#".
                mTicket.strParam[7] = fromValue + "#" + fromStop;
                mTicket.set[7] = true;
                ids.add(7);
            }

            // Slots 6 and 9 are always registered, even when nothing was assigned to them above.
            ids.add(6);

            ids.add(9);

            // The set removes duplicate ids; the array order is the set's iteration order.
            int[] idsAsInt = new int[ids.size()];

            int i = 0;
            for (Integer id : ids) {
                idsAsInt[i] = id;
                i++;
            }

            mTicket.setParams(idsAsInt);
            return mTicket.toSave();
        } catch (Exception e) {
            // Any exception ends up here and yields "", which getFavorit treats as not generated,
            // so it tries again on its next call.
            e.printStackTrace();
        }
        return "";
    }

    public String getFavorit() {
        // Lazily generates and caches the favorite; an empty result is not kept as final, so
        // generation is retried on each call until it succeeds.
        if (this.favorite == null || this.favorite.length() == 0) {
            this.favorite = generateFavorit();
        }
        return this.favorite;
    }

    public String getFormattedPurchaseDate() {
        // Uses the raw purchaseTime field, not the validFrom fallback of getKaufzeitpunkt, unless
        // that getter has already run and stored the fallback.
        Calendar purchaseDate = DateUtil.parseXMLDateFormats(purchaseTime);

        // Produces the German label "Ausgestellt am: dd.MM.yyyy um HH:mm Uhr"; the quoted parts
        // are literal text.
        SimpleDateFormat sdf = new SimpleDateFormat("'Ausgestellt am:' dd.MM.yyyy 'um' HH:mm 'Uhr'", Locale.getDefault());
        return sdf.format(purchaseDate.getTime());
    }

    public String getKaufzeitpunkt() {
        // Falls back to validFrom and stores it, so later reads of purchaseTime, including
        // getFormattedPurchaseDate, see the same value.
        if (this.purchaseTime == null || this.purchaseTime.length() == 0) {
            this.purchaseTime = validFrom;
        }
        return this.purchaseTime;
    }

    public String getMedia() {
        if (TextUtil.isFull(userMedia)) {
            // Removes the prefixes "Ausweis: " and "Control media: " wherever they occur, e.g.
            // "Ausweis: Personalausweis" gives "Personalausweis".
            return userMedia.replace("Ausweis: ", "").replace("Control media: ", "");
        } else {
            return "";
        }
    }

    public enum Region2 {
        /**
         * getType compares ticketTypeName with this constant's name(), so the exact lowercase
         * "sachsen" is required.
         */
        sachsen;

        public static Region2[] getAll() {
            return new Region2[]{
                    sachsen
            };
        }
    }

    ;

    public enum TicketType {
        NORMAL,
        CLIP_TICKET,
        YTP,
        FLEX,
        ABO,
        SACHSEN;

        public static TicketType[] getAll() {
            // Returns a new array on each call, in declaration order.
            return new TicketType[]{
                    NORMAL,
                    CLIP_TICKET,
                    YTP,
                    FLEX,
                    ABO,
                    SACHSEN
            };
        }
    }

    ;

    public TicketType getType() {
        // The checks run in order and the first match wins, e.g. a description with both "moBiel
        // ClipTicket" and "im Abo" is CLIP_TICKET. SACHSEN applies only when none of the three
        // text markers is present, and only the flex test ignores case ("FLEX25" matches).
        TicketType type = TicketType.NORMAL;
        if (getBeschreibung().contains("moBiel ClipTicket")) {
            type = TicketType.CLIP_TICKET;
        } else if (getBeschreibung().contains("YoungTicketPLUS")) {
            type = TicketType.YTP;
        } else if (getBeschreibung().contains("im Abo")) {
            type = TicketType.ABO;
        } else if (TextUtil.isFull(ticketTypeName) && ticketTypeName.equals(Region2.sachsen.name())) {
            type = TicketType.SACHSEN;
        } else {
            if (getBeschreibung().toLowerCase().contains("flex25") || getBeschreibung().toLowerCase().contains("flex35")) {
                type = TicketType.FLEX;
            }
        }
        return type;
    }

    public boolean isTicketStillValid() {
        // A ticket without an end date counts as valid; otherwise the current time must be
        // strictly before the end.
        if (TextUtil.isFull(validUntil)) {
            Calendar c = DateUtil.parseXMLDateFormats(validUntil);
            // heute
            Calendar today = Calendar.getInstance();
            return today.before(c);
        } else {
            return true;
        }
    }

    public boolean matchMultitripTicket(Berechtigung b2) {
        // Compares only kvp, time, area, quality and user type; pv, comfort and the description
        // are ignored.
        return b2.getKvp() == kvp
                && b2.getTime() == time
                && b2.getArea() == area
                && b2.getQuality() == quality
                && b2.getUser() == userType;
    }

    public void setBeschreibung(String string) {
        // Sections are parsed from the new text before it is stored, so getAbschnittNr and
        // getVonAbschnitten always follow the current description.
        parseSections(string);
        description = string;
    }

    @Override
    public String toString() {
        // Lists only a subset of the fields; the tariff ints and personal data are left out.
        return "Berechtigung [m_Id=" + rowId
                + ", m_Kvp=" + kvp
                + ", m_Pv=" + pv
                + ", m_TicketID=" + ticketId
                + ", m_SicherheitsMerkmal=" + securityFeature
                + ", m_Beschreibung=" + description
                + ", m_FormattedPreis=" + formattedPrice
                + ", m_Barcode=" + barcode
                + ", m_Kaufzeitpunkt=" + purchaseTime
                + ", m_GueltigkeitsBeginn=" + validFrom
                + ", m_GueltigkeitsEnde=" + validUntil
                + ", m_EndeStorno=" + stornoEnd
                + ", m_Favorit=" + favorite
                + ", m_TarifHinweis=" + tariffInfo
                + ", secureImage=" + secureImage
                + ", m_Abschnitte=" + Arrays.toString(sections)
                + "]";
    }

    /**
     * Grace period in minutes added to the end date, e.g. an end of 10:00 with xmin 15 stays valid
     * until 10:15; zero or negative values add nothing.
     */
    public boolean isTicketStillValid(int xmin) {
        if (TextUtil.isFull(validUntil)) {
            Calendar c = DateUtil.parseXMLDateFormats(validUntil);
            if (xmin > 0) {
                c.add(Calendar.MINUTE, xmin);
            }
            // heute
            Calendar today = Calendar.getInstance();
            return today.before(c);
        } else {
            return true;
        }
    }

    /**
     * Matches each child element by name; unknown elements are ignored and a repeated element
     * overwrites the earlier value. The element names differ from the database column names used
     * by the cursor constructor.
     */
    public Berechtigung(Node entry) {
        NodeList entryChilds = entry.getChildNodes();

        int i = 0;
        while (i < entryChilds.getLength()) {
            Node _node = entryChilds.item(i);
            String _nodeName = _node.getNodeName();
            if (_nodeName.equals("nutzerName")) {
                userName = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("nutzerBirthDate")) {
                userBirthdate = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("nutzerKMTyp")) {
                userMedia = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("sicherheitsMerkmal")) {
                securityFeature = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("status")) {
                status = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("nutzerTyp")) {
                // Tariff ints fall back to 0 on bad input, unlike kvp and pv below, which use
                // Integer.parseInt and make the constructor throw on a non-numeric value.
                userType = parseIntOrZero(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("komfort")) {
                comfort = parseIntOrZero(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("qualitaet")) {
                quality = parseIntOrZero(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("gebietsGueltigkeit")) {
                area = parseIntOrZero(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("zeitGueltigkeit")) {
                time = parseIntOrZero(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("kfzKennzeichen")) {
                identifier = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("additionalInfo")) {
                NodeList addChilds = _node.getChildNodes();
                for (int j = 0; j < addChilds.getLength(); j++) {
                    Node _addNode = addChilds.item(j);
                    if (_addNode.getNodeName().equals("fromHstId")) {
                        fromStopId = XMLHelper.getNodeValue(_addNode);
                    } else if (_addNode.getNodeName().equals("from")) {
                        // The from element is expected to carry a needFromTo attribute;
                        // getNamedItem returns null when it is absent, and the chained call then
                        // throws.
                        needFromTo = parseIntOrZero(_addNode.getAttributes().getNamedItem("needFromTo").getNodeValue());
                        fromValue = XMLHelper.getNodeValue(_addNode);
                    } else if (_addNode.getNodeName().equals("fromHst")) {
                        fromStop = XMLHelper.getNodeValue(_addNode);
                    }
                }
            } else if (_nodeName.equals("startOrt")) {
                startLocation = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("startHst")) {
                startStop = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("startZone")) {
                startZoneId = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("zielZone")) {
                destinationZoneId = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("secureImage")) {
                secureImage = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("beschreibung")) {
                String descr = XMLHelper.getNodeValue(_node);
                // Double quotes become spaces, and "#CR" is replaced by "|" before parseSections
                // splits on "#", so these line markers never turn into separate tokens.
                descr = descr.replaceAll("\"", " ").replaceAll("\"", " ").replaceAll("#CR", "|");
                setBeschreibung(descr);
            } else if (_nodeName.equals("formattedPreis")) {
                formattedPrice = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("barcode")) {
                barcode = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("kontrollmedium")) {
                controlMedium = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("berechtigungsDate")) {
                purchaseTime = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("gueltigkeitsBeginn")) {
                validFrom = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("gueltigkeitsEnde")) {
                validUntil = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("endeStorno")) {
                stornoEnd = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("ticketID")) {
                ticketId = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("sekundaerKvp")) {
                // The entitlement's kvp comes from the secondary kvp element; generateFavorit
                // compares it with the current kvp.
                kvp = Integer.parseInt(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("pv")) {
                pv = Integer.parseInt(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("tarifinfo")) {
                tariffInfo = XMLHelper.getNodeValue(_node);
                // "#br#" markers in the tariff info become real line breaks.
                tariffInfo = tariffInfo.replace("#br#", "\n");
            } else if ("credentials_1".equals(_nodeName)) {
                this.setCredentials1(XMLHelper.getNodeValue(_node));
            } else if ("credentials_2".equals(_nodeName)) {
                this.setCredentials2(XMLHelper.getNodeValue(_node));
            } else if ("credentials_3".equals(_nodeName)) {
                this.setCredentials3(XMLHelper.getNodeValue(_node));
            } else if ("logo".equals(_nodeName)) {
                this.setLogo(XMLHelper.getNodeValue(_node));
            } else if ("kontrollGrafik".equals(_nodeName)) {
                this.setControlGraphic(XMLHelper.getNodeValue(_node));
            } else if ("is_External".equals(_nodeName)) {
                this.setExternal(XMLHelper.getNodeValue(_node));
            } else if (_nodeName.equals("raumnummer")) {
                roomNumber = XMLHelper.getNodeValue(_node);
            } else if (_nodeName.equals("ticketType")) {
                ticketTypeName = XMLHelper.getNodeValue(_node);
            }
            i++;
        }

        // Runs last because it reads area, time, user type, description, zones and start stop,
        // which must all be filled in first.
        favorite = generateFavorit();
    }

    /**
     * Sets only the id and status; the tariff ints stay -1, the sections stay {1, 1} and the
     * favorite stays empty, so getFavorit will try to generate it.
     */
    public Berechtigung(String ticketId, String status) {
        this.ticketId = ticketId;
        this.status = status;
    }
}
