/*
 * Holds one location (a stop, a street address, a POI or the device's GPS position) as read from
 * the pointxml XML element, from a database row, from a Builder or from another Point. Several
 * list fields can hold the same kind of value, so the getters derive a single display text,
 * external id, type and location by checking the filled fields in a fixed priority order.
 * getLocation creates the location lazily from the first Koordinaten entry and keeps it. Equality
 * and hashing use the Ort text, the derived point text, pv and the derived type, so two objects
 * built from different fields can compare equal.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.location.Location;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.produktParameter.Nr;
import de.norlalin.htd.android.lib.client.dao.PointData;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.hsm.Koordinaten;
import de.norlalin.htd.android.lib.location.LocationXml;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, XML elements that have no mapping here are skipped while reading.
 * Every mapped element is optional, so a pointxml with only a few children still deserializes.
 */
@Root(name = "pointxml", strict = false)
@SuppressLint("DefaultLocale")
public class Point extends PointData implements Cloneable {


    /**
     * May be null, for example after XML reading or a Builder without pv; getPV and getPv both
     * report null as 0.
     */
    @Element(name = "pv", required = false)
    public Integer pv;
    /**
     * Only a starting value. getIcon overwrites this field with the icon derived from the type
     * each time it is called.
     */
    public int icon = R.drawable.fz_typ_00;


    /**
     * Kept as the raw XML string and parsed again on every getTimeStampIst call; datumZeitSoll is
     * handled the same way by getTimeStampSoll.
     */
    @Element(name = "datumZeit", required = false)
    private String datumZeit;
    @Element(name = "datumZeitSoll", required = false)
    private String datumZeitSoll;
    /**
     * Inline lists map to repeated elements directly under pointxml, with no wrapper element. Only
     * the first entry of each list is used by the getFirst getters below.
     */
    @ElementList(entry = "haltestelleText", inline = true, name = "haltestelleText", required = false)
    private List<String> haltestelleText;
    @ElementList(entry = "haltestelleId", inline = true, name = "haltestelleId", required = false)
    private List<String> haltestelleId;
    @ElementList(entry = "ortHaltestelleText", inline = true, name = "ortHaltestelleText", required = false)
    private List<String> ortHaltestelleText;
    @ElementList(entry = "ortHaltestelleId", inline = true, name = "ortHaltestelleId", required = false)
    private List<String> ortHaltestelleId;
    @ElementList(entry = "strasseHausnummerText", inline = true, name = "strasseHausnummerText", required = false)
    private List<String> strasseHausnummerText;
    @ElementList(entry = "strasseHausnummerId", inline = true, name = "strasseHausnummerId", required = false)
    private List<String> strasseHausnummerId;
    @ElementList(entry = "ortStrasseHausnummerText", inline = true, name = "ortStrasseHausnummerText", required = false)
    private List<String> ortStrasseHausnummerText;
    @ElementList(entry = "ortStrasseHausnummerId", inline = true, name = "ortStrasseHausnummerId", required = false)
    private List<String> ortStrasseHausnummerId;
    /**
     * Only the first entry is used, and only the first time getLocation finds no location set: X
     * becomes longitude and Y becomes latitude.
     */
    @ElementList(entry = "koordinaten", inline = true, name = "koordinaten", required = false)
    private List<Koordinaten> koordinaten;

    @Element(name = "poiText", required = false)
    private String poiText;
    @Element(name = "poiId", required = false)
    private String poiId;
    @Element(name = "ortPoiText", required = false)
    private String ortPoiText;
    @Element(name = "ortPoiId", required = false)
    private String ortPoiId;

    @Element(name = "adresseText", required = false)
    private String adresseText;

    @Element(name = "adresseId", required = false)
    private String adresseId;
    @Element(name = "ortHstVon", required = false)
    private String ortHstVon;
    @Element(name = "ortPoiVon", required = false)
    private String ortPoiVon;
    @Element(name = "ortAdresseVon", required = false)
    private String ortAdresseVon;
    @Element(name = "ortHstNach", required = false)
    private String ortHstNach;
    @Element(name = "ortPoiNach", required = false)
    private String ortPoiNach;
    @Element(name = "ortAdresseNach", required = false)
    private String ortAdresseNach;
    /**
     * Simple XML needs this no-argument constructor to create the instance before it fills the
     * annotated fields.
     */
    public Point() {
    }

    /**
     * pv stays null and icon keeps its default here. The location and the tariff assignment are
     * wrapped in new LocationXml and Nr objects instead of being taken over as they are.
     */
    @Deprecated
    public Point(PointData point) {
        extId = point.getExtId();
        id = point.getId();
        loc = new LocationXml(point.getLocation());
        nrUniversal = new Nr(point.getTariffAssignment());
        ortText = point.getCity();
        platform = point.getPlatform();
        this.point = point.getPoint();
        usage = point.getPointUsage();
        typ = point.getType();
    }

    /**
     * Reads the current row of the cursor by column name, so the cursor must already be on a row.
     * Text columns go through the same setters the class uses elsewhere, so their null and empty
     * rules apply to database values too.
     */
    public Point(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        pv = cursor.getInt(cursor.getColumnIndex("id_pv"));
        ortText = cursor.getString(cursor.getColumnIndex("ort"));
        point = cursor.getString(cursor.getColumnIndex("point"));
        typ = cursor.getInt(cursor.getColumnIndex("ptyp"));
        extId = cursor.getString(cursor.getColumnIndex("extid"));
        nrUniversal = new Nr(cursor.getString(cursor.getColumnIndex("nr")));
        // Has to come after the typ assignment, because the icon is derived from the type.
        icon = PointData.getIcon(typ);
        usage = cursor.getInt(cursor.getColumnIndex("usage"));
        setHaltestelleText(cursor.getString(cursor.getColumnIndex("haltestelleText")));
        setHaltestelleId(cursor.getString(cursor.getColumnIndex("haltestelleId")));
        // No String overload exists for ortHaltestelleText, so the varargs setter is chosen. A
        // null column becomes a one-element array, which the setter stores as null. The four
        // street setters below behave the same way.
        setOrtHaltestelleText(cursor.getString(cursor.getColumnIndex("ortHaltestelleText")));
        setOrtHaltestelleId(cursor.getString(cursor.getColumnIndex("ortHaltestelleId")));
        setOrtHstVon(cursor.getString(cursor.getColumnIndex("ortHstVon")));
        setOrtHstNach(cursor.getString(cursor.getColumnIndex("ortHstNach")));
        setStrasseHausnummerText(cursor.getString(cursor.getColumnIndex("strasseHausnummerText")));
        setStrasseHausnummerId(cursor.getString(cursor.getColumnIndex("strasseHausnummerId")));
        setOrtStrasseHausnummerText(cursor.getString(cursor.getColumnIndex("ortStrasseHausnummerText")));
        setOrtStrasseHausnummerId(cursor.getString(cursor.getColumnIndex("ortStrasseHausnummerId")));
        setAdresseText(cursor.getString(cursor.getColumnIndex("adresseText")));
        setAdresseId(cursor.getString(cursor.getColumnIndex("adresseId")));
        setOrtAdresseVon(cursor.getString(cursor.getColumnIndex("ortAdresseVon")));
        setOrtAdresseNach(cursor.getString(cursor.getColumnIndex("ortAdresseNach")));
        setPoiText(cursor.getString(cursor.getColumnIndex("poiText")));
        setPoiId(cursor.getString(cursor.getColumnIndex("poiId")));
        setOrtPoiText(cursor.getString(cursor.getColumnIndex("ortPoiText")));
        setOrtPoiId(cursor.getString(cursor.getColumnIndex("ortPoiId")));
        setOrtPoiVon(cursor.getString(cursor.getColumnIndex("ortPoiVon")));
        setOrtPoiNach(cursor.getString(cursor.getColumnIndex("ortPoiNach")));
        setDatumZeit(cursor.getString(cursor.getColumnIndex("datumZeit")));
        setDatumZeitSoll(cursor.getString(cursor.getColumnIndex("datumZeitSoll")));
        setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
        // The column holds an integer; any value above zero is read as true, and zero or a
        // negative value as false.
        ipsConnectionId = cursor.getInt(cursor.getColumnIndex("ipsConnectionId")) > 0;
    }

    /**
     * Marks the point as GPS by setting typ 3, which is what isGps tests. The label comes from a
     * string resource, so ObjServer must already hold an application context when this runs.
     */
    public Point(Location gps, int pv) {
        loc = new LocationXml(gps);
        this.pv = pv;
        ortText = "";
        point = ObjServer.getAppContext().getString(R.string.aktueller_Ort);
        typ = 3;
        icon = R.drawable.ic_koordinaten;
        nrUniversal = new Nr();
        usage = 2;
    }

    /**
     * Copies through the getters, so derived values become stored ones. A point with typ 0 and a
     * stop text gets typ 4, and an empty point field gets the stop, street or POI text. The
     * Calendar fields isTime, scheduledTime, calIst and calSoll are not carried over; only the
     * datumZeit strings are.
     */
    public Point(Point src) {
        // getPv turns a null pv into 0, so the copy never has a null pv.
        setPV(src.getPv());
        setOrtText(src.getOrtText());
        setPoint(src.getPoint());
        setTyp(src.getTyp());
        setId(src.getId());
        setIcon(src.getIcon());
        setNr(src.getUniversalTyp());
        setExtId(src.getExtId());
        setUsage(src.getUsage());
        // If src has no location yet, src.getLocation creates one and keeps it on src, so making
        // the copy changes src as well.
        setLocation(src.getLocation());
        setPlatform(src.getPlatform());
        // The list setters only assign the reference, so src and the copy share the same List
        // objects for all stop, street and Koordinaten fields.
        setHaltestelleText(src.getHaltestelleText());
        setHaltestelleId(src.getHaltestelleId());
        setOrtHaltestelleText(src.getOrtHaltestelleText());
        setOrtHaltestelleId(src.getOrtHaltestelleId());
        setOrtStrasseHausnummerText(src.getOrtStrasseHausnummerText());
        setOrtStrasseHausnummerId(src.getOrtStrasseHausnummerId());
        setStrasseHausnummerText(src.getStrasseHausnummerText());
        setStrasseHausnummerId(src.getStrasseHausnummerId());
        setKoordinaten(src.getKoordinaten());
        setDatumZeit(src.getDatumZeit());
        setDatumZeitSoll(src.getDatumZeitSoll());
        setPoiText(src.getPoiText());
        setPoiId(src.getPoiId());
        setOrtPoiId(src.getOrtPoiId());
        setOrtPoiText(src.getOrtPoiText());
        setAdresseText(src.getAdresseText());
        setAdresseId(src.getAdresseId());
        setOrtHstVon(src.getOrtHstVon());
        setOrtPoiVon(src.getOrtPoiVon());
        setOrtAdresseVon(src.getOrtAdresseVon());
        setOrtHstNach(src.getOrtHstNach());
        setOrtPoiNach(src.getOrtPoiNach());
        setOrtAdresseNach(src.getOrtAdresseNach());
        setIpsConnectionId(src.getIpsConnectionId());
    }

    /**
     * Assigns the Builder's values directly and derives nothing. An unset typ stays 0, and getTyp
     * then works it out from the filled fields. An unset icon stays 0 until getIcon recomputes it.
     */
    public Point(Builder builder) {
        ortText = builder.ortText;
        setPoint(builder.point);
        nrUniversal = builder.nrUniversal;
        setTyp(builder.typ);
        setId(builder.id);
        loc = builder.loc;
        setExtId(builder.extId);
        setPlatform(builder.platform);
        ipsConnectionId = builder.ipsConnectionId;
        setUsage(builder.usage);
        isTime = builder.isTime;
        scheduledTime = builder.scheduledTime;
        calIst = builder.calIst;
        calSoll = builder.calSoll;
        pv = builder.pv;
        icon = builder.icon;
        datumZeit = builder.datumZeit;
        datumZeitSoll = builder.datumZeitSoll;
        haltestelleText = builder.haltestelleText;
        haltestelleId = builder.haltestelleId;
        ortHaltestelleText = builder.ortHaltestelleText;
        ortHaltestelleId = builder.ortHaltestelleId;
        strasseHausnummerText = builder.strasseHausnummerText;
        strasseHausnummerId = builder.strasseHausnummerId;
        ortStrasseHausnummerText = builder.ortStrasseHausnummerText;
        ortStrasseHausnummerId = builder.ortStrasseHausnummerId;
        koordinaten = builder.koordinaten;
        poiText = builder.poiText;
        poiId = builder.poiId;
        ortPoiText = builder.ortPoiText;
        ortPoiId = builder.ortPoiId;
        adresseText = builder.adresseText;
        adresseId = builder.adresseId;
        ortHstVon = builder.ortHstVon;
        ortPoiVon = builder.ortPoiVon;
        ortAdresseVon = builder.ortAdresseVon;
        ortHstNach = builder.ortHstNach;
        ortPoiNach = builder.ortPoiNach;
        ortAdresseNach = builder.ortAdresseNach;
    }

    /**
     * Example: Ort "Bonn", first stop text "Hbf" gives "Bonn Hbf". With no Ort the result is just
     * "Hbf". With no stop text, getPoint is used in its place.
     */
    private String generateOrtHaltestelleText() {
        String ortText = getOrtText();
        String ortHaltestelle = TextUtil.isEmpty(getFirstHaltestelleText()) ? getPoint() : getFirstHaltestelleText();
        if (!TextUtil.isEmpty(ortText))
            ortHaltestelle = ortText + getSpace(ortText) + ortHaltestelle;
        return ortHaltestelle;
    }

    /**
     * Example: Ort "Bonn", first street text "Markt 1" gives "Bonn Markt 1". Unlike the stop
     * variant, an empty Ort gives "" and not the street text alone.
     */
    private String generateOrtStrasseHausnummerText() {
        String ortText = getOrtText();
        String ortStrasseHausnummer = TextUtil.isEmpty(getFirstStrasseHausnummerText()) ? getPoint() : getFirstStrasseHausnummerText();
        // Returning "" here makes getFirstOrtStrasseHausnummerText report nothing. getPointText
        // then falls through to its plain street branch, which prints "Markt 1" without an Ort.
        if (TextUtil.isEmpty(ortText))
            return "";
        ortStrasseHausnummer = ortText + getSpace(ortText) + ortStrasseHausnummer;
        return ortStrasseHausnummer;
    }

    private void setHaltestelleId(List<String> haltestelleIds) {
        this.haltestelleId = haltestelleIds;
    }

    private void setOrtHaltestelleId(List<String> ortHaltestelleId) {
        this.ortHaltestelleId = ortHaltestelleId;
    }

    private void setOrtHaltestelleText(List<String> ortHaltestelleText) {
        this.ortHaltestelleText = ortHaltestelleText;
    }

    private void setOrtStrasseHausnummerId(List<String> ortStrasseHausnummerId) {
        this.ortStrasseHausnummerId = ortStrasseHausnummerId;
    }

    private void setOrtStrasseHausnummerText(
            List<String> ortStrasseHausnummerText) {
        this.ortStrasseHausnummerText = ortStrasseHausnummerText;
    }

    private void setStrasseHausnummerId(List<String> strasseHausnummerId) {
        this.strasseHausnummerId = strasseHausnummerId;
    }

    private void setStrasseHausnummerText(List<String> strasseHausnummerText) {
        this.strasseHausnummerText = strasseHausnummerText;
    }

    /**
     * Wraps the id in a fixed-size one-element list. Only null clears the field; an empty string
     * is stored as a list holding "".
     */
    private void setOrtHaltestelleId(String ortHaltestelleId) {
        this.ortHaltestelleId = ortHaltestelleId == null ? null : Arrays.asList(ortHaltestelleId);
    }

    private void setOrtHaltestelleText(String... ortHaltestelleTexts) {
        // A null array or a single null String clears the field. Otherwise the resulting list is
        // fixed-size.
        this.ortHaltestelleText = ortHaltestelleTexts == null || (ortHaltestelleTexts.length == 1 && ortHaltestelleTexts[0] == null) ? null : Arrays.asList(ortHaltestelleTexts);
    }

    /**
     * Unlike the text variants, which clear the field only for a null element, the id variants
     * also clear it when the single element is empty. So "" becomes null, while "" passed to
     * setStrasseHausnummerText becomes a list holding "".
     */
    private void setOrtStrasseHausnummerId(String... ortStrasseHausnummerIds) {
        this.ortStrasseHausnummerId = ortStrasseHausnummerIds == null || (ortStrasseHausnummerIds.length == 1 && TextUtil.isEmpty(ortStrasseHausnummerIds[0])) ? null : Arrays.asList(ortStrasseHausnummerIds);
    }

    private void setOrtStrasseHausnummerText(String... ortStrasseHausnummerTexts) {
        this.ortStrasseHausnummerText = ortStrasseHausnummerTexts == null || (ortStrasseHausnummerTexts.length == 1 && ortStrasseHausnummerTexts[0] == null) ? null : Arrays.asList(ortStrasseHausnummerTexts);
    }

    private void setStrasseHausnummerId(String... strasseHausnummerIds) {
        this.strasseHausnummerId = strasseHausnummerIds == null || (strasseHausnummerIds.length == 1 && TextUtil.isEmpty(strasseHausnummerIds[0])) ? null : Arrays.asList(strasseHausnummerIds);
    }

    private void setStrasseHausnummerText(String... strasseHausnummerTexts) {
        this.strasseHausnummerText = strasseHausnummerTexts == null || (strasseHausnummerTexts.length == 1 && strasseHausnummerTexts[0] == null) ? null : Arrays.asList(strasseHausnummerTexts);
    }

    /**
     * Gives a single space only when there is something to separate. This keeps results such as
     * "Hbf" from gaining a leading blank when the Ort is empty.
     */
    private String getSpace(String string) {
        return TextUtil.isEmpty(string) ? "" : " ";
    }

    /**
     * These four checks feed getTyp. They test only for non-null, so a field holding "" or an
     * empty list still counts as filled.
     */
    private boolean isAdresseContains(Point points) {
        return points.adresseId != null || points.adresseText != null || points.ortAdresseNach != null || points.ortAdresseVon != null;
    }

    /**
     * Includes the Ort variants and the von/nach fields, so a point that only has ortHstVon set is
     * still treated as a stop.
     */
    private boolean isHaltestelleContains(Point point) {
        return point.haltestelleText != null || point.haltestelleId != null || point.ortHaltestelleText != null
                || point.ortHaltestelleId != null || point.ortHstVon != null || point.ortHstNach != null;
    }

    private boolean isPoiContains(Point points) {
        return points.poiId != null || points.poiText != null || points.ortPoiId != null || points.ortPoiText != null
                || points.ortPoiVon != null || points.ortPoiNach != null;
    }

    /**
     * Street fields lead to the same type as address fields, 1, in getTyp.
     */
    private boolean isStrasseHausnummer(Point item) {
        return item.ortStrasseHausnummerId != null
                || item.ortStrasseHausnummerText != null
                || item.strasseHausnummerText != null
                || item.strasseHausnummerId != null;
    }

    private void setAdresseId(String adresseId) {
        this.adresseId = adresseId;
    }

    private void setAdresseText(String adresseText) {
        this.adresseText = adresseText;
    }

    private void setDatumZeit(String datumZeit) {
        this.datumZeit = datumZeit;
    }

    private void setDatumZeitSoll(String datumZeitSoll) {
        this.datumZeitSoll = datumZeitSoll;
    }

    private void setKoordinaten(List<Koordinaten> koordinaten) {
        this.koordinaten = koordinaten;
    }

    private void setOrtAdresseNach(String ortAdresseNach) {
        this.ortAdresseNach = ortAdresseNach;
    }

    private void setOrtAdresseVon(String ortAdresseVon) {
        this.ortAdresseVon = ortAdresseVon;
    }

    private void setOrtPoiId(String ortPoiIds) {
        this.ortPoiId = ortPoiIds;
    }

    private void setOrtPoiNach(String ortPoiNach) {
        this.ortPoiNach = ortPoiNach;
    }

    private void setOrtPoiText(String ortPoiTexts) {
        this.ortPoiText = ortPoiTexts;
    }

    private void setOrtPoiVon(String ortPoiVon) {
        this.ortPoiVon = ortPoiVon;
    }

    private void setPoiId(String poiIds) {
        this.poiId = poiIds;
    }

    private void setPoiText(String poiTexts) {
        this.poiText = poiTexts;
    }

    /**
     * Delegates to super.clone. This method does not duplicate any of the list fields or the
     * location.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Turns a CloneNotSupportedException into a null result, so callers must be ready for null.
     */
    public Point copy() {
        Point object = null;
        try {
            object = (Point) clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return object;
    }

    public String getAdresseId() {
        return adresseId;
    }

    public String getAdresseText() {
        return adresseText;
    }

    public String getDatumZeit() {
        return datumZeit;
    }

    public String getDatumZeitSoll() {
        return datumZeitSoll;
    }

    /**
     * Returns the first element of {@link #haltestelleId} list.
     *
     * @return any first element of list or empty string
     * @see #getHaltestelleId()
     */
    public String getFirstHaltestelleId() {
        return haltestelleId != null && !haltestelleId.isEmpty() ? haltestelleId.get(0) : "";
    }

    /**
     * Returns the first element of {@link #haltestelleText} list.
     *
     * @return any first element of list or empty string
     * @see #getHaltestelleText()
     */
    public String getFirstHaltestelleText() {
        return haltestelleText != null && !haltestelleText.isEmpty() ? haltestelleText.get(0) : "";
    }

    /**
     * Returns null when the list is missing or empty, whereas getFirstHaltestelleId returns "".
     * Callers comparing the two must allow for both.
     */
    public String getFirstOrtHaltestelleId() {
        return getOrtHaltestelleId() != null && !getOrtHaltestelleId().isEmpty() ? getOrtHaltestelleId().get(0) : null;
    }

    /**
     * Example: no ortHaltestelleText list, Ort "Bonn", stop text "Hbf" gives the generated "Bonn
     * Hbf".
     */
    public String getFirstOrtHaltestelleText() {
        String ortHaltestelle = getOrtHaltestelleText() != null && !getOrtHaltestelleText().isEmpty() ? getOrtHaltestelleText().get(0) : null;
        // The text is generated only when a plain stop text exists. Without one, the result stays
        // null, or stays the empty first element if the list held "".
        if (TextUtil.isEmpty(ortHaltestelle) && !TextUtil.isEmpty(getFirstHaltestelleText()))
            ortHaltestelle = generateOrtHaltestelleText();
        return ortHaltestelle;
    }

    public String getFirstOrtStrasseHausnummerId() {
        return getOrtStrasseHausnummerId() != null && !getOrtStrasseHausnummerId().isEmpty() ? getOrtStrasseHausnummerId().get(0) : "";
    }

    public String getFirstStrasseHausnummerId() {
        return getStrasseHausnummerId() != null && !getStrasseHausnummerId().isEmpty() ? getStrasseHausnummerId().get(0) : "";
    }

    public String getFirstStrasseHausnummerText() {
        return getStrasseHausnummerText() != null && !getStrasseHausnummerText().isEmpty() ? getStrasseHausnummerText().get(0) : "";
    }

    /**
     * Uses the same fallback as the stop variant, but the generated text is "" when there is no
     * Ort, so this getter returns "" in that case even when a street text exists.
     */
    public String getFirstOrtStrasseHausnummerText() {
        String ortStrasseHausnummer = getOrtStrasseHausnummerText() != null && !getOrtStrasseHausnummerText().isEmpty()
                ? getOrtStrasseHausnummerText().get(0) : "";
        if (TextUtil.isEmpty(ortStrasseHausnummer) && !TextUtil.isEmpty(getFirstStrasseHausnummerText()))
            ortStrasseHausnummer = generateOrtStrasseHausnummerText();
        return ortStrasseHausnummer;
    }

    /**
     * Recomputes the icon from the current type and writes it back into the field. A value given
     * to setIcon is therefore replaced on the next call.
     */
    public int getIcon() {
        return icon = PointData.getIcon(getTyp());
    }

    public String getOrtAdresseNach() {
        return ortAdresseNach;
    }

    public String getOrtAdresseVon() {
        return ortAdresseVon;
    }

    public String getOrtHstNach() {
        return ortHstNach;
    }

    public String getOrtHstVon() {
        return ortHstVon;
    }

    public String getOrtPoiId() {
        return ortPoiId;
    }

    public String getOrtPoiNach() {
        return ortPoiNach;
    }

    public String getOrtPoiText() {
        return ortPoiText;
    }

    public String getOrtPoiVon() {
        return ortPoiVon;
    }


    /**
     * Normalizes a null Ort to "", so string concatenation in the text builders never produces
     * "null".
     */
    public String getOrtText() {
        return TextUtil.isEmpty(ortText) ? "" : ortText;
    }

    /**
     * Boxed twin of getPv; both map a null pv to 0.
     */
    public Integer getPV() {
        return pv == null ? 0 : pv;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiText() {
        return poiText;
    }


    public int getPv() {
        return pv == null ? 0 : pv;
    }

    /**
     * Parses datumZeit anew on each call with DateUtil's XML date formats, so changing the string
     * is reflected right away.
     */
    public Calendar getTimeStampIst() {
        return DateUtil.parseXMLDateFormats(datumZeit);
    }

    public Calendar getTimeStampSoll() {
        return DateUtil.parseXMLDateFormats(datumZeitSoll);
    }

    /**
     * Passes this point to getTyp(Point), so both the explicit type and the field checks come from
     * the same object.
     */
    public int getTyp() {
        return getTyp(this);
    }

    // Derives the type from the filled fields when none is set: 4 stop, 2 POI, 1 address
    public int getTyp(Point point) {
        // The explicit type tested is this object's, and the argument is used only for the field
        // checks. Example: typ 0 with both poiId and haltestelleText set gives 4, because the stop
        // check runs first.
        return typ != 0 ? typ : (isHaltestelleContains(point) ? 4
                : (isPoiContains(point) ? 2 : (isAdresseContains(point) || isStrasseHausnummer(point) ? 1 : 0)));
    }

    /**
     * Returns "" when nrUniversal is null or has no universal type, so callers and setNr never
     * receive null from here.
     */
    public String getUniversalTyp() {
        String universalTyp = "";
        if (nrUniversal != null && !TextUtil.isEmpty(nrUniversal.getUniversalTyp()))
            universalTyp = nrUniversal.getUniversalTyp();
        return universalTyp;
    }

    public int getUsage() {
        return usage;
    }

    /**
     * Tests the raw field, not getTyp, so only an explicitly stored 3 counts. A point whose type
     * is derived can never be 3.
     */
    public boolean isGps() {
        return typ == 3;
    }

    /**
     * Hands this object to the DBHandler singleton, which is obtained with the application context
     * held by ObjServer.
     */
    public void saveToDB() {
        DBHandler.getInstance(ObjServer.getAppContext()).storePoint(this);
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setHaltestelleId(String haltestelleId) {
        // Stores a fixed-size one-element list; null clears the field, and an empty string is kept
        // as a list holding "".
        this.haltestelleId = haltestelleId == null ? null : Arrays.asList(haltestelleId);
    }

    public void setHaltestelleText(List<String> haltestelleText) {
        this.haltestelleText = haltestelleText;
    }

    public void setHaltestelleText(String haltestelleText) {
        this.haltestelleText = haltestelleText == null ? null : Arrays.asList(haltestelleText);
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Replaces the current Nr with a new one built from the string, rather than changing the
     * existing object.
     */
    public void setNr(String nr) {
        nrUniversal = new Nr(nr);
    }

    public void setOrtHstNach(String ortHstNach) {
        this.ortHstNach = ortHstNach;
    }

    public void setOrtHstVon(String ortHstVon) {
        this.ortHstVon = ortHstVon;
    }

    public void setOrtText(String ortText) {
        this.ortText = ortText;
    }

    public void setPV(Integer pv) {
        this.pv = pv;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    /**
     * Takes over the identity fields of newItem: point text, external id, stop and street ids,
     * tariff number and location. Display texts, Ort, type and pv of this point stay unchanged.
     * newItem's values come through its getters, so derived values such as getExtId's choice are
     * copied.
     */
    public void updateFromItem(Point newItem) {
        // Uses newItem.getPoint, so an empty point field there is replaced by its stop, street or
        // POI text.
        point = newItem.getPoint();
        setExtId(newItem.getExtId());
        setOrtHaltestelleId(newItem.getFirstOrtHaltestelleId());
        setHaltestelleId(newItem.getFirstHaltestelleId());
        // The String... overload clears the field when the first id is empty, so an item without
        // a street id leaves null here.
        setOrtStrasseHausnummerId(newItem.getFirstOrtStrasseHausnummerId());
        setStrasseHausnummerId(newItem.getFirstStrasseHausnummerId());
        nrUniversal = new Nr(newItem.getUniversalTyp());
        // Builds a new LocationXml object instead of sharing newItem's location object.
        loc = newItem.getLocation() == null ? null : new LocationXml(newItem.getLocation());
        // These two list assignments replace the single-id values set a few lines above.
        // haltestelleId and ortHaltestelleId therefore end up as newItem's full lists, shared by
        // reference, or null if it has none.
        setHaltestelleId(newItem.getHaltestelleId());
        setOrtHaltestelleId(newItem.getOrtHaltestelleId());
    }

    /**
     * Returns null when there are no coordinates, which tells getLocation to leave its default
     * position untouched.
     */
    private Koordinaten getFirstKoordinaten() {
        return koordinaten != null && !koordinaten.isEmpty() ? koordinaten.get(0) : null;
    }

    private List<String> getHaltestelleId() {
        return haltestelleId;
    }

    private List<String> getHaltestelleText() {
        return haltestelleText;
    }

    private List<Koordinaten> getKoordinaten() {
        return koordinaten;
    }

    private List<String> getOrtHaltestelleId() {
        return ortHaltestelleId;
    }

    private List<String> getOrtHaltestelleText() {
        return ortHaltestelleText;
    }

    private List<String> getOrtStrasseHausnummerId() {
        return ortStrasseHausnummerId;
    }

    private List<String> getOrtStrasseHausnummerText() {
        return ortStrasseHausnummerText;
    }

    private List<String> getStrasseHausnummerId() {
        return strasseHausnummerId;
    }

    private List<String> getStrasseHausnummerText() {
        return strasseHausnummerText;
    }

    /**
     * @return display text of the point: the first filled of street, stop, address and POI
     * texts, prefixed with the Ort where the text does not already contain it.
     */
    @Override
    public String getPointText() {
        // getOrtText already maps null to "", so ort is never null here and sep is " " only when
        // an Ort exists.
        String ort = TextUtil.isEmpty(getOrtText()) ? "" : getOrtText();
        String sep = getSpace(ort);
        // Priority example: with Ort "Bonn", street text "Markt 1" and stop text "Hbf", the street
        // wins. The Ort street text is "Bonn Markt 1" and is returned first. Without an Ort, it
        // falls to the next branch and returns "Markt 1".
        if (!TextUtils.isEmpty(getFirstOrtStrasseHausnummerText()))
            return getFirstOrtStrasseHausnummerText();
        else if (!TextUtils.isEmpty(getFirstStrasseHausnummerText()))
            return ort + sep + getFirstStrasseHausnummerText();
        else if (!TextUtils.isEmpty(getFirstOrtHaltestelleText()))
            return getFirstOrtHaltestelleText();
        else if (!TextUtils.isEmpty(getFirstHaltestelleText()))
            return ort + sep + getFirstHaltestelleText();
        else if (!TextUtils.isEmpty(getAdresseText()))
            return getAdresseText();
        else if (!TextUtil.isEmpty(getOrtPoiText()))
            return getOrtPoiText();
        else if (!TextUtils.isEmpty(getPoiText()))
            return TextUtil.isEmpty(ort) ? getPoiText() : ort + sep + getPoiText();
        else if (TextUtil.isFull(getPoint()))
            return getPoint().contains(ort) ? getPoint() : ort + sep + getPoint();
        else
            return ort + sep;
    }

    @Override
    public Location getLocation() {
        // Once a location exists it is returned as is, so later changes to koordinaten no longer
        // affect the result.
        if (loc != null) {
            return loc;
        }
        // The new object is stored in loc before the coordinates are read, so even a point without
        // coordinates gets a cached location with whatever position LocationXml starts with.
        loc = new LocationXml("network");
        Koordinaten coord = getFirstKoordinaten();
        if (coord != null) {
            // Double.parseDouble throws NumberFormatException for non-numeric text and
            // NullPointerException for a null value, so X and Y must hold plain numbers.
            loc.setLongitude(Double.parseDouble(coord.getX()));
            loc.setLatitude(Double.parseDouble(coord.getY()));
        }
        return loc;
    }

    /**
     * Works on a copy made by the copy constructor, so this point keeps its location. Making the
     * copy may still create and cache a location on this point.
     */
    public Point gpsRemoved() {
        Point copy = new Point(this);
        copy.setLocation(null);
        return copy;
    }

    @Override
    public String getPoint() {
        // The stored point text wins whenever it has content. Otherwise the first stop text, first
        // street text and POI text are tried in that order.
        if (!TextUtil.isEmpty(point))
            return point;
        else {
            String hst = getFirstHaltestelleText();
            String strasseHausnummer = getFirstStrasseHausnummerText();
            String poi = getPoiText();
            if (!TextUtil.isEmpty(hst))
                return hst;
            else if (!TextUtil.isEmpty(strasseHausnummer))
                return strasseHausnummer;
            else if (!TextUtil.isEmpty(poi))
                return poi;
            else
                return point;

        }
    }

    @Override
    public String getExtId() {
        // The first id with content wins: Ort stop id, stop id, Ort street id, street id, poiId,
        // adresseId, ortPoiId, and finally the stored extId. Example: haltestelleId ["123"] with
        // extId "X" returns "123".
        if (!TextUtil.isEmpty(getFirstOrtHaltestelleId()))
            return getFirstOrtHaltestelleId();
        else if (!TextUtil.isEmpty(getFirstHaltestelleId()))
            return getFirstHaltestelleId();
        else if (!TextUtil.isEmpty(getFirstOrtStrasseHausnummerId()))
            return getFirstOrtStrasseHausnummerId();
        else if (!TextUtil.isEmpty(getFirstStrasseHausnummerId()))
            return getFirstStrasseHausnummerId();
        else if (!TextUtil.isEmpty(poiId))
            return poiId;
        else if (!TextUtil.isEmpty(adresseId))
            return adresseId;
        else if (!TextUtil.isEmpty(ortPoiId))
            return ortPoiId;
        // Never returns null; a missing extId becomes "".
        return TextUtil.isEmpty(extId) ? "" : extId;
    }

    @Override
    public int hashCode() {
        // Uses the raw ortText field just as equals does, while point text, pv and type go through
        // their getters. The hash therefore matches equals even when the type is derived.
        int result = ortText != null ? ortText.hashCode() : 0;
        result = 31 * result + (getPoint() != null ? getPoint().hashCode() : 0);
        result = 31 * result + (getPV() != null ? getPV().hashCode() : 0);
        // Derived type: a typ-0 point with stop fields hashes the same as an identical point
        // stored with typ 4.
        result = 31 * result + getTyp();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison means an instance of a subclass is never equal to a plain Point,
        // even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        Point point = (Point) o;

        if (ortText != null ? !ortText.equals(point.ortText) : point.ortText != null)
            return false;

        if (getPoint() != null ? !getPoint().equals(point.getPoint()) : point.getPoint() != null)
            return false;
        if (getTyp() != point.getTyp()) return false;
        // pv is compared as hashCode takes it: 0 when null.
        return getPV() != null ? getPV().equals(point.getPV()) : point.getPV() == null;

    }

    /**
     * Collects values for the Point(Builder) constructor. Nothing is checked or derived until
     * build; the constructor copies each field across, so lists set here are shared with every
     * Point built from this Builder.
     */
    public static class Builder {
        private Calendar calIst;
        private Calendar calSoll;
        private String adresseId, adresseText, datumZeit, datumZeitSoll, extId, ortAdresseNach,
                ortAdresseVon, ortHstNach, ortHstVon, ortPoiId, ortPoiNach, ortPoiText, ortPoiVon, ortText, platform, poiId, poiText, point;
        /**
         * Unset ints stay 0. For typ this means getTyp derives the type from the filled fields; an
         * icon of 0 lasts until getIcon is called.
         */
        private int icon, typ, usage;
        /**
         * Boxed so that an unset pv reaches the Point as null rather than 0.
         */
        private Integer pv;

        private Calendar isTime;
        private Calendar scheduledTime;
        private Boolean ipsConnectionId;
        private long id;
        private LocationXml loc;

        private Nr nrUniversal;

        private List<String> haltestelleId;
        private List<String> haltestelleText;
        private List<String> ortHaltestelleId;
        private List<String> ortHaltestelleText;
        private List<String> ortStrasseHausnummerId;
        private List<String> ortStrasseHausnummerText;
        private List<Koordinaten> koordinaten;
        private List<String> strasseHausnummerId;
        private List<String> strasseHausnummerText;

        public Builder adresseId(String adresseId) {
            this.adresseId = adresseId;
            return this;
        }

        public Builder adresseText(String adresseText) {
            this.adresseText = adresseText;
            return this;
        }

        /**
         * Each call creates a new Point. Points built from the same Builder share its List and
         * LocationXml objects.
         */
        public Point build() {
            return new Point(this);
        }

        public Builder calIst(Calendar calIst) {
            this.calIst = calIst;
            return this;
        }

        public Builder calSoll(Calendar calSoll) {
            this.calSoll = calSoll;
            return this;
        }

        public Builder datumZeit(String datumZeit) {
            this.datumZeit = datumZeit;
            return this;
        }

        public Builder datumZeitSoll(String datumZeitSoll) {
            this.datumZeitSoll = datumZeitSoll;
            return this;
        }

        public Builder extId(String extId) {
            this.extId = extId;
            return this;
        }

        public Builder haltestelleId(String... haltestelleId) {
            // Arrays.asList gives a fixed-size list backed by the argument array. A single null
            // argument becomes a one-element list holding null, which, unlike Point's own String
            // setters, does not clear the field.
            this.haltestelleId = Arrays.asList(haltestelleId);
            return this;
        }

        public Builder haltestelleId(List<String> haltestelleId) {
            this.haltestelleId = haltestelleId;
            return this;
        }

        public Builder haltestelleText(String... haltestelleTexts) {
            this.haltestelleText = Arrays.asList(haltestelleTexts);
            return this;
        }

        public Builder haltestelleText(List<String> haltestelleText) {
            this.haltestelleText = haltestelleText;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        /**
         * The primitive parameter means ipsConnectionId is only non-null on this Builder once this
         * method has been called.
         */
        public Builder ipsConnectionId(boolean ipsConnectionId) {
            this.ipsConnectionId = ipsConnectionId;
            return this;
        }

        public Builder isTime(Calendar isTime) {
            this.isTime = isTime;
            return this;
        }

        public Builder koordinaten(Koordinaten... koordinaten) {
            this.koordinaten = Arrays.asList(koordinaten);
            return this;
        }

        public Builder koordinaten(List<Koordinaten> koordinaten) {
            this.koordinaten = koordinaten;
            return this;
        }

        public Builder loc(LocationXml loc) {
            this.loc = loc;
            return this;
        }

        public Builder nrUniversal(String nrUniversal) {
            // Wraps the string in a new Nr. The Nr overload below stores the given object itself.
            this.nrUniversal = new Nr(nrUniversal);
            return this;
        }

        public Builder nrUniversal(Nr nrUniversal) {
            this.nrUniversal = nrUniversal;
            return this;
        }

        public Builder ortAdresseNach(String ortAdresseNach) {
            this.ortAdresseNach = ortAdresseNach;
            return this;
        }

        public Builder ortAdresseVon(String ortAdresseVon) {
            this.ortAdresseVon = ortAdresseVon;
            return this;
        }

        public Builder ortHaltestelleId(String... ortHaltestelleId) {
            this.ortHaltestelleId = Arrays.asList(ortHaltestelleId);
            return this;
        }

        public Builder ortHaltestelleId(List<String> ortHaltestelleId) {
            this.ortHaltestelleId = ortHaltestelleId;
            return this;
        }

        public Builder ortHaltestelleText(String... ortHaltestelleText) {
            this.ortHaltestelleText = Arrays.asList(ortHaltestelleText);
            return this;
        }

        public Builder ortHaltestelleText(List<String> ortHaltestelleText) {
            this.ortHaltestelleText = ortHaltestelleText;
            return this;
        }

        public Builder ortHstNach(String ortHstNach) {
            this.ortHstNach = ortHstNach;
            return this;
        }

        public Builder ortHstVon(String ortHstVon) {
            this.ortHstVon = ortHstVon;
            return this;
        }

        public Builder ortPoiId(String ortPoiId) {
            this.ortPoiId = ortPoiId;
            return this;
        }

        public Builder ortPoiNach(String ortPoiNach) {
            this.ortPoiNach = ortPoiNach;
            return this;
        }

        public Builder ortPoiText(String ortPoiText) {
            this.ortPoiText = ortPoiText;
            return this;
        }

        public Builder ortPoiVon(String ortPoiVon) {
            this.ortPoiVon = ortPoiVon;
            return this;
        }

        public Builder ortStrasseHausnummerId(String... ortStrasseHausnummerId) {
            this.ortStrasseHausnummerId = Arrays.asList(ortStrasseHausnummerId);
            return this;
        }

        public Builder ortStrasseHausnummerId(List<String> ortStrasseHausnummerId) {
            this.ortStrasseHausnummerId = ortStrasseHausnummerId;
            return this;
        }

        public Builder ortStrasseHausnummerText(String... ortStrasseHausnummerText) {
            this.ortStrasseHausnummerText = Arrays.asList(ortStrasseHausnummerText);
            return this;
        }

        public Builder ortStrasseHausnummerText(
                List<String> ortStrasseHausnummerText) {
            this.ortStrasseHausnummerText = ortStrasseHausnummerText;
            return this;
        }

        public Builder ortText(String ortText) {
            this.ortText = ortText;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder poiId(String poiId) {
            this.poiId = poiId;
            return this;
        }

        public Builder poiText(String poiText) {
            this.poiText = poiText;
            return this;
        }

        public Builder point(String point) {
            this.point = point;
            return this;
        }

        /**
         * Boxes the value, so after this call the built Point's pv is no longer null.
         */
        public Builder pv(int pv) {
            this.pv = pv;
            return this;
        }

        public Builder scheduledTime(Calendar scheduledTime) {
            this.scheduledTime = scheduledTime;
            return this;
        }

        public Builder strasseHausnummerId(String... strasseHausnummerId) {
            this.strasseHausnummerId = Arrays.asList(strasseHausnummerId);
            return this;
        }

        public Builder strasseHausnummerId(List<String> strasseHausnummerId) {
            this.strasseHausnummerId = strasseHausnummerId;
            return this;
        }

        public Builder strasseHausnummerText(String... strasseHausnummerText) {
            this.strasseHausnummerText = Arrays.asList(strasseHausnummerText);
            return this;
        }

        public Builder strasseHausnummerText(List<String> strasseHausnummerText) {
            this.strasseHausnummerText = strasseHausnummerText;
            return this;
        }

        public Builder typ(int typ) {
            this.typ = typ;
            return this;
        }

        public Builder usage(int usage) {
            this.usage = usage;
            return this;
        }
    }

}
