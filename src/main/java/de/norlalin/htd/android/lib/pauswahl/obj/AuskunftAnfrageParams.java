/*
 * Holds the inputs of one request as a plain mutable bean: public fields with defaults, each
 * mirrored by a getter and setter, plus integer code constants for the endpoint kind and the
 * request kind. Nothing is validated or derived. Setters store whatever they receive, and callers
 * may equally read or write the public fields directly, so both paths see the same state.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

public class AuskunftAnfrageParams {
    /**
     * Codes for startTyp and zielTyp. They are not numbered in declaration order (ADRESSE 1, POI
     * 2, GPS 3, HALTESTELLE 4), so compare against the constants rather than relying on their
     * order.
     */
    public static final int TYPE_START_ZIEL_ADRESSE = 1;

    public static final int TYPE_START_ZIEL_HALTESTELLE = 4;

    public static final int TYPE_START_ZIEL_POI = 2;

    public static final int TYPE_START_ZIEL_GPS = 3;

    public static final int AUSKUNFT_VERBINDUNGSAUSKUNFT = 1;

    public static final int AUSKUNFT_PREISSTUFE = 2;

    public static final int AUSKUNFT_HALTESTELLENMONITOR = 3;

    public String startOrt = "";
    public String startHst = "";
    public String zielOrt = "";
    public String zielHst = "";
    public int needFromTo = 0;
    /**
     * startTyp and zielTyp start at 0, which matches none of the TYPE_START_ZIEL_* constants, so
     * an unset endpoint differs from every defined kind.
     */
    public int startTyp = 0;
    public int zielTyp = 0;
    public boolean ankunft = false;
    /**
     * Unlike the other String fields, which default to the empty string, auskunftDatum and
     * auskunftZeit start as null, so readers must check for null before using them.
     */
    public String auskunftDatum = null;
    public String auskunftZeit = null;
    public int preisStufe = 0;
    /**
     * Defaults to 0, outside the AUSKUNFT_* range of 1 to 3.
     */
    public int auskunftTyp = 0;
    public int orgPv = 0;
    public int orgId = 0;
    public String title = "";

    public boolean einFeldEingabe = false;
    /**
     * selectionIndex has no getter or setter and is reached only through the field; its start
     * value -1 lies outside every valid array index.
     */
    public int selectionIndex = -1;

    public String dateTimeBefore = "";
    public String dateTimeLater = "";

    public boolean ersteFahrt = false;
    public boolean letzteFahrt = false;

    public boolean isAnkunft() {
        return ankunft;
    }

    /**
     * No setter performs checks; the stored value is exactly what is passed, including null for
     * the String setters.
     */
    public void setAnkunft(boolean ankunft) {
        this.ankunft = ankunft;
    }

    public String getAuskunftDatum() {
        return auskunftDatum;
    }

    public void setAuskunftDatum(String auskunftDatum) {
        this.auskunftDatum = auskunftDatum;
    }

    public String getAuskunftZeit() {
        return auskunftZeit;
    }

    public void setAuskunftZeit(String auskunftZeit) {
        this.auskunftZeit = auskunftZeit;
    }

    public int getNeedFromTo() {
        return needFromTo;
    }

    public void setNeedFromTo(int needFromTo) {
        this.needFromTo = needFromTo;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getOrgPv() {
        return orgPv;
    }

    public void setOrgPv(int orgPv) {
        this.orgPv = orgPv;
    }

    public String getStartHst() {
        return startHst;
    }

    public void setStartHst(String startHst) {
        this.startHst = startHst;
    }

    public String getZielHst() {
        return zielHst;
    }

    public void setZielHst(String zielHst) {
        this.zielHst = zielHst;
    }

    public String getStartOrt() {
        return startOrt;
    }

    public void setStartOrt(String startOrt) {
        this.startOrt = startOrt;
    }

    public String getZielOrt() {
        return zielOrt;
    }

    public void setZielOrt(String zielOrt) {
        this.zielOrt = zielOrt;
    }

    public int getStartTyp() {
        return startTyp;
    }

    public void setStartTyp(int startTyp) {
        this.startTyp = startTyp;
    }

    public int getZielTyp() {
        return zielTyp;
    }

    public void setZielTyp(int zielTyp) {
        this.zielTyp = zielTyp;
    }

    public int getPreisStufe() {
        return preisStufe;
    }

    public void setPreisStufe(int preisStufe) {
        this.preisStufe = preisStufe;
    }

    public int getAuskunftTyp() {
        return auskunftTyp;
    }

    public void setAuskunftTyp(int auskunftTyp) {
        this.auskunftTyp = auskunftTyp;
    }

    public String getDateTimeBefore() {
        return dateTimeBefore;
    }

    public void setDateTimeBefore(String dateTimeBefore) {
        this.dateTimeBefore = dateTimeBefore;
    }

    public String getDateTimeLater() {
        return dateTimeLater;
    }

    public void setDateTimeLater(String dateTimeLater) {
        this.dateTimeLater = dateTimeLater;
    }

    public boolean isEinFeldEingabe() {
        return einFeldEingabe;
    }

    public void setEinFeldEingabe(boolean einFeldEingabe) {
        this.einFeldEingabe = einFeldEingabe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isErsteFahrt() {
        return ersteFahrt;
    }

    public void setErsteFahrt(boolean ersteFahrt) {
        this.ersteFahrt = ersteFahrt;
    }

    public boolean isLetzteFahrt() {
        return letzteFahrt;
    }

    public void setLetzteFahrt(boolean letzteFahrt) {
        this.letzteFahrt = letzteFahrt;
    }

}
