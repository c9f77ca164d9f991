/*
 * Carries one tariff menu entry, either loaded from a database row or built empty and filled by
 * setters, and exposes its fields as strings with two derived views. The Cursor constructor reads
 * each column by name, turns a null xml_data into an empty string, and falls back to an empty
 * assignment string if reading the lists column throws. The assignment string is a #-separated
 * list that getAssignedToVector splits again through TextUtil. The external flag is stored as text
 * and interpreted by isExternalB.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;

import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.Vector;

public class TarifMenueRecord {

    private int kvpId = 0;
    private String name = "";
    private String version = "";
    private String data = "";
    private String regUrl = "";
    private String assignedTo = "";
    private String externalFlag = "";
    private String assortmentDescr = "";

    @SuppressWarnings("unused")
    private String extraText = "";

    public TarifMenueRecord() {
        super();
    }

    /**
     * Replaces a null field with "" on first read and keeps that value, so later reads of the
     * field also see the empty string.
     */
    public String getAssignedTo() {
        if (assignedTo == null)
            assignedTo = "";

        return assignedTo;
    }

    public TarifMenueRecord(Cursor rc) {
        super();

        this.kvpId = rc.getInt(rc.getColumnIndex("id_kvp"));
        this.name = rc.getString(rc.getColumnIndex("name"));
        this.version = rc.getString(rc.getColumnIndex("ver"));
        this.data = rc.getString(rc.getColumnIndex("xml_data"));
        this.externalFlag = rc.getString(rc.getColumnIndex("is_external"));
        this.assortmentDescr = rc.getString(rc.getColumnIndex("assortmentDescr"));

        if (data == null)
            data = "";
        data.isEmpty();

        this.regUrl = rc.getString(rc.getColumnIndex("reg_url"));
        try {
            // Any exception here, for example from a row without a lists column, leaves assignedTo
            // as an empty string instead of failing the whole load.
            this.assignedTo = rc.getString(rc.getColumnIndex("lists"));
        } catch (Exception e) {
            this.assignedTo = "";
        }

    }

    /**
     * Reads the field directly, so a null set through setAssignedTo reaches TextUtil unless
     * getAssignedTo has been called first.
     */
    public Vector<String> getAssignedToVector() {
        return TextUtil.getVectorFromString(assignedTo, "#");
    }

    public String getAssortmentDescr() {
        return assortmentDescr;
    }

    public String getData() {
        return data;
    }

    public int getId() {
        return kvpId;
    }

    public String getName() {
        return name;
    }

    public String getRegURL() {
        return regUrl;
    }

    public String getVersion() {
        return version;
    }

    public String isExternal() {
        return externalFlag;
    }

    /**
     * An exact, case-sensitive match: only "true" counts, so "TRUE", "1" or a null column all give
     * false.
     */
    public boolean isExternalB() {
        return (this.isExternal() != null && this.isExternal().equals("true"));
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setId(int ID) {
        this.kvpId = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegURL(String pRegURL) {
        regUrl = pRegURL;
    }

    public void setVersion(String pVersion) {
        this.version = pVersion;
    }

}
