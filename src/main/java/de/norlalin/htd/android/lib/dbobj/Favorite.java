/*
 * Holds one saved favorite as database columns plus an opaque XML payload, and turns it into SQL
 * text for storing it. Instances come from a query Cursor that reads each column by name, from the
 * nested Builder, or from setters. insertSQL and updateSQL then build statements against a
 * caller-named table, using the same column names the Cursor constructor reads. The stored XML
 * string is also what the XML-serializer interface returns, while reading from a DOM node does
 * nothing. There are two separate integer type fields: typ is persisted, while type only drives
 * getType.
 */
package de.norlalin.htd.android.lib.dbobj;

import android.database.Cursor;
import android.database.DatabaseUtils;

import de.norlalin.htd.android.lib.client.api.FavoriteType;
import de.norlalin.htd.android.lib.util.IXMLSerializer;

import org.w3c.dom.Node;

public class Favorite implements IXMLSerializer {

    /**
     * Stays -1 until a row id comes from the Cursor, setId or Builder.id; updateSQL uses it in its
     * WHERE clause, and insertSQL leaves it out.
     */
    private int id = -1;
    // mapped to a FavoriteType by getType()
    public int type = 0;
    /**
     * These values 1, 2 and 4 are the ones getType maps; any other value of type yields null.
     */
    public static final int TYP_TICKET = 1;
    public static final int TYP_VBA = 2;
    public static final int TYP_HSM = 4;
    private String displayName = "";
    private String beschreibung = "";
    private int kvp = 0;
    /**
     * Stored in the typ column and read back by the Cursor constructor, independent of the public
     * type field.
     */
    private int typ = 0;
    private String version = "";
    private String xmlData = "";
    private long dateCreation = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBeschreibung() {
        return beschreibung;
    }

    public void setBeschreibung(String beschreibung) {
        this.beschreibung = beschreibung;
    }

    public int getKvp() {
        return kvp;
    }

    /**
     * Returns the same value as getKvp.
     */
    public int getRegion() {
        return kvp;
    }

    public void setKvp(int kvp) {
        this.kvp = kvp;
    }

    public int getTyp() {
        return typ;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getXMLData() {
        return xmlData;
    }

    public void setXMLData(String xml) {
        this.xmlData = xml;
    }

    public long getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(long dateCreation) {
        this.dateCreation = dateCreation;
    }

    /**
     * getDescription and setDescription share the beschreibung field with its own accessors.
     */
    public String getDescription() {
        return beschreibung;
    }

    public void setDescription(String description) {
        this.beschreibung = description;
    }

    /**
     * The Cursor constructor never sets type, so an object loaded from the database returns null
     * here unless type is assigned afterwards.
     */
    public FavoriteType getType() {
        switch (type) {
            case 1:
                return FavoriteType.TYPE_TICKET;
            case 2:
                return FavoriteType.TYPE_CONNECTION;
            case 4:
                return FavoriteType.TYPE_STATION_MONITOR;
            default:
                return null;
        }
    }

    /**
     * Builds an INSERT listing seven columns without id, so the table supplies the row id. Numbers
     * are appended as digits, and each string goes through DatabaseUtils.sqlEscapeString, which
     * quotes it and doubles inner single quotes. For example, kvp 3, typ 2, date 0 and display
     * name it's give VALUES (3, 2, 0, 'it''s', ...). tableName is appended unquoted, so it must be
     * a plain table name.
     */
    public String insertSQL(String tableName) {
        StringBuilder insertHead = new StringBuilder();
        insertHead.append("INSERT INTO ");
        insertHead.append(tableName);
        insertHead.append("(");
        insertHead.append("id_kvp");
        insertHead.append(", ");
        insertHead.append("typ");
        insertHead.append(", ");
        insertHead.append("date_creation");
        insertHead.append(", ");
        insertHead.append("disp_name");
        insertHead.append(", ");
        insertHead.append("beschreibung");
        insertHead.append(", ");
        insertHead.append("ver");
        insertHead.append(", ");
        insertHead.append("xml_data");
        insertHead.append(")");
        insertHead.append(" VALUES ");
        insertHead.append("(");
        insertHead.append(this.getKvp());
        insertHead.append(", ");
        insertHead.append(this.getTyp());
        insertHead.append(", ");
        insertHead.append(this.getDateCreation());
        insertHead.append(", ");
        insertHead.append(DatabaseUtils.sqlEscapeString(this.getDisplayName()));
        insertHead.append(",");
        insertHead.append(DatabaseUtils.sqlEscapeString(this.getDescription()));
        insertHead.append(",");
        insertHead.append(DatabaseUtils.sqlEscapeString(this.getVersion()));
        insertHead.append(",");
        insertHead.append(DatabaseUtils.sqlEscapeString(this.getXMLData()));
        insertHead.append(")");
        return insertHead.toString();
    }

    /**
     * Only xml_data is rewritten, and the other columns keep their stored values. The statement
     * targets the row whose id equals this object's id, so it needs an id from the Cursor
     * constructor, setId or Builder.id.
     */
    public String updateSQL(String tableName) {
        StringBuilder updateHead = new StringBuilder();
        updateHead.append("UPDATE ");
        updateHead.append(tableName);
        updateHead.append(" SET xml_data = ");
        updateHead.append(DatabaseUtils.sqlEscapeString(this.getXMLData()));
        updateHead.append(" WHERE id = ");
        updateHead.append(getId());
        return updateHead.toString();
    }

    /**
     * Reads the cursor's current row, so the caller must first move the cursor onto a row; columns
     * are looked up by the same names that insertSQL writes.
     */
    public Favorite(Cursor cursorFav) {
        super();
        this.id = cursorFav.getInt(cursorFav.getColumnIndex("id"));
        this.kvp = cursorFav.getInt(cursorFav.getColumnIndex("id_kvp"));
        this.typ = cursorFav.getInt(cursorFav.getColumnIndex("typ"));
        this.dateCreation = cursorFav.getLong(cursorFav.getColumnIndex("date_creation"));
        this.displayName = cursorFav.getString(cursorFav.getColumnIndex("disp_name"));
        this.beschreibung = cursorFav.getString(cursorFav.getColumnIndex("beschreibung"));
        this.version = cursorFav.getString(cursorFav.getColumnIndex("ver"));
        this.xmlData = cursorFav.getString(cursorFav.getColumnIndex("xml_data"));
    }

    private Favorite(final Builder builder) {
        setId(builder.id);
        // typInt feeds the public type used by getType, while typ below feeds the persisted typ
        // column.
        this.type = builder.typInt;
        // Builder strings left unset are empty, matching the "" defaults.
        setDisplayName(builder.displayName);
        setBeschreibung(builder.beschreibung);
        setKvp(builder.kvp);
        setTyp(builder.typ);
        setVersion(builder.version);
        this.xmlData = builder.xml;
        setDateCreation(builder.dateCreation);
    }

    /**
     * Does nothing, so no field is ever read from a DOM node.
     */
    @Override
    public void createFromNode(Node favNode) {

    }

    /**
     * Returns the stored XML string as it is; includePW has no effect.
     */
    @Override
    public String getAsXML(boolean includePW) {
        return xmlData;
    }

    public static final class Builder {
        /**
         * Defaults to -1, the same starting value as Favorite.id.
         */
        private int id = -1;
        private int kvp;
        private int typ;
        private int typInt;
        private long dateCreation;
        private String displayName = "";
        private String beschreibung = "";
        private String version = "";
        private String xml = "";

        public Builder() {
        }

        public Builder id(final int id) {
            this.id = id;
            return this;
        }

        public Builder kvp(final int kvp) {
            this.kvp = kvp;
            return this;
        }

        public Builder typ(final int typ) {
            this.typ = typ;
            return this;
        }

        public Builder typInt(final int type) {
            this.typInt = type;
            return this;
        }

        public Builder dateCreation(final long dateCreation) {
            this.dateCreation = dateCreation;
            return this;
        }

        public Builder displayName(final String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder beschreibung(final String beschreibung) {
            this.beschreibung = beschreibung;
            return this;
        }

        public Builder version(final String version) {
            this.version = version;
            return this;
        }

        public Builder xml(final String xml) {
            this.xml = xml;
            return this;
        }

        public Favorite build() {
            return new Favorite(this);
        }
    }

}
