/*
 * Keeps the app's local SQLite store of tariff regions, favorites, stop and address points,
 * tickets (berechtigung), messages, config pairs, info requests, documents, disruption notices,
 * style rows and word lists. Callers share one instance from getInstance, and almost every method
 * first reassigns the database field from getReadableDatabase or getWritableDatabase, so helpers
 * that call each other work on the same handle. onCreate builds the current schema, and onUpgrade
 * walks the version steps one by one, mostly through addColumnIfMissing so that a step tolerates
 * columns already present. Word-list tables are named by region id plus a suffix, and
 * deleteTarifData drops them along with the region's rows and files.
 */
package de.norlalin.htd.android.lib.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import de.norlalin.htd.android.lib.ObjServer;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.ausk.Stoerung;
import de.norlalin.htd.android.lib.client.api.FavoriteType;
import de.norlalin.htd.android.lib.client.dao.NetworkPlan;
import de.norlalin.htd.android.lib.dbobj.AuskunftAnfrage;
import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.dbobj.Favorite;
import de.norlalin.htd.android.lib.dbobj.Mitteilung;
import de.norlalin.htd.android.lib.dbobj.Plan;
import de.norlalin.htd.android.lib.dbobj.Point;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.util.DbUtils;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;
import de.norlalin.htd.android.lib.util.FileUtil;
import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.OrgListEntry;
import de.norlalin.htd.android.lib.util.StyleInfoTable;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Extending SQLiteOpenHelper means the framework calls onCreate when the database file has no
 * schema version yet, and onUpgrade when its stored version is below the 21 passed in the
 * constructor. Both receive the database being opened, not the database field.
 */
public final class DBHandler extends SQLiteOpenHelper {
    public static final int TICKET_COUNT_CLEAN = 15;
    /**
     * 14400 seconds is four hours; invalidateBerechtigung(Calendar) applies the same span as the
     * literal 14400000 milliseconds rather than reading this constant.
     */
    public static final long TICKET_KARRENZ_ZEIT_S = 14400L;
    /**
     * Set by every constructor call and read by findPoints for the localized current-location
     * label, by storeTarif and by logoutUser. deleteDatabase sets it to null, and getPlanByName
     * overwrites it from ObjServer.
     */
    public static Context appContext;
    /**
     * Filled lazily by getInstance and reset to null by deleteDatabase, so the next getInstance
     * call after a delete builds a fresh helper.
     */
    public static DBHandler instance;
    /**
     * Shared handle that each method overwrites before use. clearTarifXmlData uses it without
     * fetching it first. deleteAuskunftAnfrage and storeAuskunftAnfrage close it, after which the
     * next getReadableDatabase or getWritableDatabase call opens it again.
     */
    public SQLiteDatabase database = null;
    /**
     * The SQL in this class writes table and column names as literals instead of using these
     * constants, so changing a constant's value alters neither the schema nor any query here.
     */
    public static final String TABLE_TARIFE = "tarife";
    public static final String COL_TARIFE_ID = "id_kvp";
    public static final String COL_TARIFE_NAME = "name";
    public static final String COL_TARIFE_VERSION = "ver";
    public static final String COL_TARIFE_REG_URL = "reg_url";
    public static final String COL_TARIFE_XML_DATA = "xml_data";
    public static final String COL_TARIFE_LISTS = "lists";
    public static final String COL_TARIFE_IS_EXTERNAL = "is_external";
    public static final String COL_TARIFE_ASSORTMENT = "assortmentDescr";
    public static final String TABLE_TOPSELLER = "topseller";
    /**
     * Keys for rows in the config table's name column; logoutUser resets all four, and
     * isUserLoggedIn checks only uid.
     */
    public static final String CONFIG_NAME_UID = "uid";
    public static final String CONFIG_NAME_PKVP = "pkvp";
    public static final String CONFIG_NAME_KEY = "key";
    public static final String CONFIG_NAME_AGBS = "agbs";
    public static final String TABLE_POINTS = "points";
    public static final String COL_POINTS_ID = "id";
    public static final String COL_POINTS_PV = "id_pv";
    public static final String COL_POINTS_ORT = "ort";
    public static final String COL_POINTS_POINT = "point";
    public static final String COL_POINTS_TYP = "ptyp";
    public static final String COL_POINTS_NR = "nr";
    public static final String COL_POINTS_EXT_ID = "extid";
    public static final String COL_POINTS_USAGE = "usage";
    public static final String COL_HALTESTELLE_TEXT = "haltestelleText";
    public static final String COL_HALTESTELLE_ID = "haltestelleId";
    public static final String COL_ORT_HALTESTELLE_TEXT = "ortHaltestelleText";
    public static final String COL_ORT_HALTESTELLE_ID = "ortHaltestelleId";
    public static final String COL_ORT_HST_VON = "ortHstVon";
    public static final String COL_ORT_HST_NACH = "ortHstNach";
    public static final String COL_STRASSE_HAUSNUMMER_TEXT = "strasseHausnummerText";
    public static final String COL_STRASSE_HAUSNUMMER_ID = "strasseHausnummerId";
    public static final String COL_ORT_STRASSE_HAUSNUMMER_TEXT = "ortStrasseHausnummerText";
    public static final String COL_ORT_STRASSE_HAUSNUMMER_ID = "ortStrasseHausnummerId";
    public static final String COL_ADRESSE_TEXT = "adresseText";
    public static final String COL_ADRESSE_ID = "adresseId";
    public static final String COL_ORT_ADRESSE_VON = "ortAdresseVon";
    public static final String COL_ORT_ADRESSE_NACH = "ortAdresseNach";
    public static final String COL_POI_TEXT = "poiText";
    public static final String COL_POI_ID = "poiId";
    public static final String COL_ORT_POI_TEXT = "ortPoiText";
    public static final String COL_ORT_POI_ID = "ortPoiId";
    public static final String COL_ORT_POI_VON = "ortPoiVon";
    public static final String COL_ORT_POI_NACH = "ortPoiNach";
    public static final String COL_DATUM_ZEIT = "datumZeit";
    public static final String COL_DATUM_ZEIT_SOLL = "datumZeitSoll";
    public static final String COL_PLATFORM = "platform";
    public static final String COL_IPS_CONNECTION_ID = "ipsConnectionId";
    public static final String COL_POINTS_LAST_UPDATE = "dtime";
    public static final String TABLE_BERECHTIGUNG = "berechtigung";
    public static final String COL_BERECHTIGUNG_ID = "id";
    public static final String COL_BERECHTIGUNG_TICKET_ID = "ticketId";
    public static final String COL_BERECHTIGUNG_KVP = "id_kvp";
    public static final String COL_BERECHTIGUNG_PV = "id_pv";
    public static final String COL_BERECHTIGUNG_SECINFO = "sicherheitsMerkmal";
    public static final String COL_BERECHTIGUNG_PREIS = "preis";
    public static final String COL_BERECHTIGUNG_BESCHREIBUNG = "beschreibung";
    public static final String COL_BERECHTIGUNG_BARCODE = "barcode";
    public static final String COL_BERECHTIGUNG_GUELTIG_BEGINN = "gueltigBeginn";
    public static final String COL_BERECHTIGUNG_GUELTIG_ENDE = "gueltigEnde";
    public static final String COL_BERECHTIGUNG_STORNO_ENDE = "stornoEnde";
    public static final String COL_BERECHTIGUNG_FAVORIT = "favorit";
    public static final String COL_BERECHTIGUNG_TARIFINFO = "tarifinfo";
    public static final String COL_BERECHTIGUNG_LOGO = "logo";
    public static final String COL_BERECHTIGUNG_CREDENTIALS_01 = "credentials01";
    public static final String COL_BERECHTIGUNG_CREDENTIALS_02 = "credentials02";
    public static final String COL_BERECHTIGUNG_CREDENTIALS_03 = "credentials03";
    public static final String COL_BERECHTIGUNG_KONTROL_GRAFIK = "kontrolGrafik";
    public static final String COL_BERECHTIGUNG_EXTERNAL = "external";
    public static final String COL_BERECHTIGUNG_STATUS = "status";
    public static final String COL_BERECHTIGUNG_KAUFZEITPUNKT = "kaufZeitpunkt";
    public static final String COL_BERECHTIGUNG_USER = "user";
    public static final String COL_BERECHTIGUNG_KOMFORT = "komfort";
    public static final String COL_BERECHTIGUNG_QUALITY = "quality";
    public static final String COL_BERECHTIGUNG_AREA = "area";
    public static final String COL_BERECHTIGUNG_TIME = "time";
    public static final String COL_BERECHTIGUNG_IDENT = "ident";
    public static final String COL_BERECHTIGUNG_FROM = "fromValue";
    public static final String COL_BERECHTIGUNG_STARTZONE_ID = "startZoneId";
    public static final String COL_BERECHTIGUNG_ZIELZONE_ID = "zielZoneId";
    public static final String COL_BERECHTIGUNG_FROMHST_ID = "fromHstId";
    public static final String COL_BERECHTIGUNG_NEEDFROMTO = "needFromTo";
    public static final String COL_BERECHTIGUNG_FROMHST = "fromHst";
    public static final String COL_BERECHTIGUNG_KONTROLLMEDIUM = "kontrollmedium";
    public static final String COL_BERECHTIGUNG_NUTZER_NAME = "nutzerName";
    public static final String COL_BERECHTIGUNG_NUTZER_BIRTHDAY = "nutzerBirthday";
    public static final String COL_BERECHTIGUNG_NUTZER_MEDIA = "nutzerMedia";
    public static final String COL_BERECHTIGUNG_START_ORT = "startOrt";
    public static final String COL_BERECHTIGUNG_START_HST = "startHst";
    public static final String COL_BERECHTIGUNG_SECURE_IMAGE = "secureImage";
    public static final String COL_BERECHTIGUNG_RAUMNUMMER = "raumnummer";
    public static final String COL_BERECHTIGUNG_TICKET_TYPE = "ticketType";
    public static final String TABLE_AUSKUNFTANFRAGE = "auskunftanfrage";
    public static final String COL_AA_ID = "id";
    public static final String COL_AA_KVP = "id_kvp";
    public static final String COL_AA_TYP = "typ";
    public static final String COL_AA_XML_DATA = "xml_data";
    public static final String TABLE_DOC = "docs";
    public static final String COL_DOC_ID = "id";
    public static final String COL_DOC_KVP = "kvp";
    public static final String COL_DOC_NAME = "docname";
    public static final String COL_DOC_TYPE = "doctype";
    public static final String COL_DOC_DATE = "docdate";
    public static final String TABLE_TEMPLATE_VER = "templateVersions";
    public static final String COL_TEMPLATE_VER_ID = "id";
    public static final String COL_TEMPLATE_VER_ID_KVP = "id_kvp";
    public static final String COL_TEMPLATE_VER_ID_VERSION = "version";
    public static final String TABLE_STOERUNG = "stoer";
    public static final String COL_STOER_KVP = "kvp";
    public static final String COL_STOER_DATE = "dt";
    public static final String COL_STOER_TEXT = "msg";
    public static final String COL_STOER_HTML_CONTENT = "html_content";
    public static final String COL_STOER_URL = "url";
    public static final String TABLE_KONTROLL_DATEN = "kontroll_daten";
    public static final String COL_KONTROLL_DATEN_ID = "id";
    public static final String COL_KONTROLL_DATEN_GESCHLECHT = "geschlecht";
    public static final String COL_KONTROLL_DATEN_GEBURTSDATUM = "geburtsdatum";
    public static final String COL_KONTROLL_DATEN_NAME = "name";
    public static final String COL_KONTROLL_DATEN_VORNAME = "vorname";

    /**
     * The version number 21 decides which onUpgrade steps run. Raising it needs a matching case
     * there; otherwise the default branch drops and recreates the tables.
     */
    public DBHandler(Context context) {
        super(context, "HandyTicket_Deutschland", null, 21);
        appContext = context;
    }

    /**
     * Creates the helper on the first call and afterwards ignores the context argument, returning
     * the same object until deleteDatabase clears it.
     */
    public static DBHandler getInstance(Context context) {

        if (instance == null) {
            instance = new DBHandler(context);
        }
        return instance;
    }

    /**
     * Makes a migration step repeatable: when the column already exists nothing runs. If the table
     * itself is missing, columnExists reports false and the ALTER then throws SQLException to the
     * caller.
     */
    public final void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!columnExists(db, tableName, columnName)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
        }
    }

    /**
     * Adds the info-request and document tables, rebuilds points with the extended column set and
     * adds three columns to berechtigung.
     */
    public final void upgradeToV2(SQLiteDatabase db) {
        Logger.d("DBHandler", "creating table: auskunftanfrage");
        db.execSQL("CREATE TABLE IF NOT EXISTS auskunftanfrage(id integer primary key AUTOINCREMENT,id_kvp integer,typ integer,xml_data varchar(10000))");
        Logger.d("DBHandler", "creating table: docs");
        db.execSQL("CREATE TABLE IF NOT EXISTS docs(id integer primary key AUTOINCREMENT,kvp integer,docname varchar(80),doctype varchar(4),docdate varchar(20))");
        // Dropping before CREATE discards every stored point. The CREATE uses IF NOT EXISTS, so
        // without the drop an old points table would stay as it was.
        db.execSQL("DROP TABLE IF EXISTS points");
        db.execSQL("CREATE TABLE IF NOT EXISTS points(id integer primary key AUTOINCREMENT,id_pv integer,ort varchar(100),point varchar(100),ptyp integer,extid varchar(100), nr varchar(100), haltestelleText varchar(100),haltestelleId varchar(100),ortHaltestelleText varchar(100),ortHaltestelleId varchar(100),ortHstVon varchar(100),ortHstNach varchar(100),strasseHausnummerText varchar(100),strasseHausnummerId varchar(100),ortStrasseHausnummerText varchar(100),ortStrasseHausnummerId varchar(100),adresseText varchar(100),adresseId varchar(100),ortAdresseVon varchar(100),ortAdresseNach varchar(100),poiText varchar(100),poiId varchar(100),ortPoiText varchar(100),ortPoiId varchar(100),ortPoiVon varchar(100),ortPoiNach varchar(100),datumZeit varchar(100),datumZeitSoll varchar(100),platform varchar(100),ipsConnectionId blob,usage integer)");
        Logger.d("DBHandler", "new column to table berechtigung");
        // These ALTER statements are not guarded, so on a table that already has one of the
        // columns SQLite rejects them with a duplicate-column error. upgradeToV3 performs the same
        // three additions behind columnExists checks.
        db.execSQL("ALTER TABLE berechtigung ADD COLUMN tarifinfo varchar(10000)");
        db.execSQL("ALTER TABLE berechtigung ADD COLUMN id_pv integer");
        db.execSQL("ALTER TABLE berechtigung ADD COLUMN kaufZeitpunkt varchar(20)");
    }

    /**
     * Probes the points table by building a Point from every row. The table is kept only if it has
     * at least one row and no Point constructor throws. An empty table, a failing query or a row
     * the constructor rejects all leave deleteAndRecreate true, and the table is rebuilt empty.
     * The berechtigung columns are then added if missing.
     */
    public final void upgradeToV3(SQLiteDatabase db) {
        Cursor cursor = null;
        boolean deleteAndRecreate = true;
        try {
            cursor = db.rawQuery("SELECT * FROM points", null);
            if (cursor.moveToFirst()) {
                do {
                    // The object is discarded; constructing it only checks that the row's columns
                    // suit Point, and any exception is caught below.
                    new Point(cursor);
                }
                while (cursor.moveToNext());
                // Reached only after the do-while has passed every row, so a single bad row
                // anywhere keeps the flag true.
                deleteAndRecreate = false;
            }
            cursor.close();
        }
        catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (deleteAndRecreate) {
            db.execSQL("DROP TABLE IF EXISTS points");
            db.execSQL("CREATE TABLE IF NOT EXISTS points(id integer primary key AUTOINCREMENT,id_pv integer,ort varchar(100),point varchar(100),ptyp integer,extid varchar(100), nr varchar(100), haltestelleText varchar(100),haltestelleId varchar(100),ortHaltestelleText varchar(100),ortHaltestelleId varchar(100),ortHstVon varchar(100),ortHstNach varchar(100),strasseHausnummerText varchar(100),strasseHausnummerId varchar(100),ortStrasseHausnummerText varchar(100),ortStrasseHausnummerId varchar(100),adresseText varchar(100),adresseId varchar(100),ortAdresseVon varchar(100),ortAdresseNach varchar(100),poiText varchar(100),poiId varchar(100),ortPoiText varchar(100),ortPoiId varchar(100),ortPoiVon varchar(100),ortPoiNach varchar(100),datumZeit varchar(100),datumZeitSoll varchar(100),platform varchar(100),ipsConnectionId blob,usage integer)");
        }
        if (!columnExists(db, "berechtigung", "tarifinfo")) {
            db.execSQL("ALTER TABLE berechtigung ADD COLUMN tarifinfo varchar(10000)");
        }
        if (!columnExists(db, "berechtigung", "id_pv")) {
            db.execSQL("ALTER TABLE berechtigung ADD COLUMN id_pv integer");
        }
        if (!columnExists(db, "berechtigung", "kaufZeitpunkt")) {
            db.execSQL("ALTER TABLE berechtigung ADD COLUMN kaufZeitpunkt varchar(20)");
        }
    }

    /**
     * Adds the lists column that updateTMs writes; it is guarded, so repeating the step leaves the
     * table as it is.
     */
    public final void addTarifeLists(SQLiteDatabase db) {
        if (!columnExists(db, "tarife", "lists")) {
            db.execSQL("ALTER TABLE tarife ADD COLUMN lists varchar(1000)");
        }
    }

    /**
     * Dropping first replaces the table's layout and deletes every stored disruption notice;
     * updateStoerungen refills it per region.
     */
    public final void recreateStoerTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS stoer");
        db.execSQL("CREATE TABLE IF NOT EXISTS stoer(kvp integer,dt long,msg varchar(10000),html_content varchar(500000),url varchar(10000))");
    }

    /**
     * Empties points without changing its layout; a failing DELETE, for example on a missing
     * table, is only logged.
     */
    public final void clearPoints(SQLiteDatabase db) {
        try {
            db.execSQL("DELETE FROM points");
        }
        catch (SQLException e) {
            Logger.e("DBHandler", "SQLException in deleteOldPointsForKvb");
        }
    }

    public final void upgradeToV6(SQLiteDatabase db) {
        clearPoints(db);
    }

    /**
     * Rebuilds tarife with xml_data typed as text through a copy table. INSERT ... SELECT * copies
     * by position, so the old tarife must have exactly the six columns id_kvp, name, ver, reg_url,
     * xml_data and lists, in that order. The topseller table is removed.
     */
    public final void upgradeToV7(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tarife_temp (id_kvp integer primary key,name varchar(100),ver varchar(10),reg_url varchar(100),xml_data text,lists varchar(1000))");
        db.execSQL("INSERT INTO tarife_temp SELECT * FROM tarife");
        db.execSQL("DROP TABLE IF EXISTS tarife");
        db.execSQL("ALTER TABLE tarife_temp RENAME TO tarife");
        db.execSQL("DROP TABLE IF EXISTS topseller");
    }

    /**
     * Adds is_external and assortmentDescr before the copy, so that SELECT * yields eight columns
     * matching tarife_temp by position. The rebuilt table has xml_data and lists before the two
     * new columns, unlike onCreate's order, so reading tarife by position would differ between
     * upgraded and fresh installs. kontroll_daten is dropped and recreated empty.
     */
    public final void upgradeToV8(SQLiteDatabase db) {
        addColumnIfMissing(db, "tarife", "is_external", "varchar(100)");
        addColumnIfMissing(db, "tarife", "assortmentDescr", "varchar(100)");
        db.execSQL("DROP TABLE IF EXISTS kontroll_daten");
        db.execSQL("CREATE TABLE IF NOT EXISTS kontroll_daten(id integer primary key AUTOINCREMENT,geschlecht varchar(1),geburtsdatum varchar(10),name varchar(100),vorname varchar(1000))");
        db.execSQL("CREATE TABLE IF NOT EXISTS tarife_temp (id_kvp integer primary key,name varchar(100),ver varchar(10),reg_url varchar(100),xml_data text,lists varchar(1000),is_external varchar(100),assortmentDescr varchar(100))");
        db.execSQL("INSERT INTO tarife_temp SELECT * FROM tarife");
        db.execSQL("DROP TABLE IF EXISTS tarife");
        db.execSQL("ALTER TABLE tarife_temp RENAME TO tarife");
    }

    /**
     * Adds logo, credential and control-graphic columns to berechtigung; each call does nothing
     * for columns already present.
     */
    public final void upgradeToV9(SQLiteDatabase db) {
        Logger.d("DBHandler", "Performing db upgrade to v9");
        addColumnIfMissing(db, "berechtigung", "logo", "varchar(10000)");
        addColumnIfMissing(db, "berechtigung", "credentials01", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "credentials02", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "credentials03", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "kontrolGrafik", "varchar(10000)");
        addColumnIfMissing(db, "berechtigung", "external", "varchar(10)");
    }

    public final void upgradeToV10(SQLiteDatabase db) {
        Logger.d("DBHandler", "Performing db upgrade to v10");
        addColumnIfMissing(db, "berechtigung", "status", "varchar(10)");
    }

    /**
     * Adds the integer user, komfort, quality, area and time columns and the two zone id columns
     * to berechtigung; storeBerechtigung writes all of them.
     */
    public final void upgradeToV11UserColumns(SQLiteDatabase db) {
        Logger.d("DBHandler", "Performing db upgrade to v11");
        addColumnIfMissing(db, "berechtigung", "user", "integer");
        addColumnIfMissing(db, "berechtigung", "komfort", "integer");
        addColumnIfMissing(db, "berechtigung", "quality", "integer");
        addColumnIfMissing(db, "berechtigung", "area", "integer");
        addColumnIfMissing(db, "berechtigung", "time", "integer");
        addColumnIfMissing(db, "berechtigung", "startZoneId", "varchar(10)");
        addColumnIfMissing(db, "berechtigung", "zielZoneId", "varchar(10)");
    }

    public final void upgradeToV12IdentColumns(SQLiteDatabase db) {
        Logger.d("DBHandler", "Performing db upgrade to v11");
        addColumnIfMissing(db, "berechtigung", "ident", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "fromValue", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "fromHstId", "varchar(100)");
        addColumnIfMissing(db, "berechtigung", "needFromTo", "integer");
        addColumnIfMissing(db, "berechtigung", "fromHst", "varchar(100)");
    }

    /**
     * Same statement as in onCreate, so running it on a database that already has templateVersions
     * changes nothing.
     */
    public final void createTemplateVersionsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS templateVersions(id integer primary key,id_kvp integer,version integer)");
    }

    public final void addKontrollmedium(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "kontrollmedium", "varchar(100)");
    }

    public final void addNutzerColumns(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "nutzerName", "varchar(1000)");
        addColumnIfMissing(db, "berechtigung", "nutzerBirthday", "varchar(1000)");
        addColumnIfMissing(db, "berechtigung", "nutzerMedia", "varchar(1000)");
    }

    public final void addStartColumns(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "startOrt", "varchar(1000)");
        addColumnIfMissing(db, "berechtigung", "startHst", "varchar(1000)");
    }

    public final void addSecureImage(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "secureImage", "varchar(10000)");
    }

    /**
     * Adds date_creation to favoriten, which loadFavoritenNewest sorts by and storeFavorit writes.
     */
    public final void addFavoritDateCreation(SQLiteDatabase db) {
        addColumnIfMissing(db, "favoriten", "date_creation", "integer");
    }

    /**
     * Brings an older points table up to the text and id columns that storePoint inserts. usage
     * and dtime are not added here.
     */
    public final void addPointsColumns(SQLiteDatabase db) {
        addColumnIfMissing(db, "points", "haltestelleText", "varchar(100)");
        addColumnIfMissing(db, "points", "haltestelleId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortHaltestelleText", "varchar(100)");
        addColumnIfMissing(db, "points", "ortHaltestelleId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortHstVon", "varchar(100)");
        addColumnIfMissing(db, "points", "ortHstNach", "varchar(100)");
        addColumnIfMissing(db, "points", "strasseHausnummerText", "varchar(100)");
        addColumnIfMissing(db, "points", "strasseHausnummerId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortStrasseHausnummerText", "varchar(100)");
        addColumnIfMissing(db, "points", "ortStrasseHausnummerId", "varchar(100)");
        addColumnIfMissing(db, "points", "adresseText", "varchar(100)");
        addColumnIfMissing(db, "points", "adresseId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortAdresseVon", "varchar(100)");
        addColumnIfMissing(db, "points", "ortAdresseNach", "varchar(100)");
        addColumnIfMissing(db, "points", "poiText", "varchar(100)");
        addColumnIfMissing(db, "points", "poiId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortPoiText", "varchar(100)");
        addColumnIfMissing(db, "points", "ortPoiId", "varchar(100)");
        addColumnIfMissing(db, "points", "ortPoiVon", "varchar(100)");
        addColumnIfMissing(db, "points", "ortPoiNach", "varchar(100)");
        addColumnIfMissing(db, "points", "datumZeit", "varchar(100)");
        addColumnIfMissing(db, "points", "datumZeitSoll", "varchar(100)");
        addColumnIfMissing(db, "points", "platform", "varchar(100)");
        addColumnIfMissing(db, "points", "ipsConnectionId", "blob");
        addColumnIfMissing(db, "points", "date_creation", "integer");
    }

    public final void addRaumnummer(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "raumnummer", "varchar(100)");
    }

    public final void addTicketType(SQLiteDatabase db) {
        addColumnIfMissing(db, "berechtigung", "ticketType", "varchar(100)");
    }

    /**
     * A SELECT with LIMIT 0 returns no rows, but the cursor still carries the table's column
     * names, so getColumnIndex answers the question without reading data; it returns -1 for an
     * absent column. Any exception, such as a missing table, is logged and gives false. Example:
     * columnExists(db, "tarife", "lists") is false before addTarifeLists has run and true after.
     */
    public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            boolean columnWasFound = cursor.getColumnIndex(columnName) != -1;
            cursor.close();
            return columnWasFound;
        }
        catch (Exception e) {
            Logger.d("DBHandler - e", "olumn exists an error occurred: " + e.getMessage());
        }
        return false;
    }

    /**
     * Looks the name up in sqlite_master, so it sees only real tables of exactly that name, not
     * views or indexes. A null name, a null database or a closed database gives false without
     * querying.
     */
    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        if ((tableName == null) || (db == null) || (!db.isOpen())) {
            return false;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Exchanges every content field of the two favorites but leaves their ids, then writes both
     * back through storeFavorit. Each row keeps its id, and moveFavoritUp and moveFavoritDown
     * treat id order as list order, so exchanging contents moves an entry by one place. Example:
     * ids 4 and 7 holding A and B end up holding B and A.
     */
    public final void swapFavorits(Favorite favorite1, Favorite favorite2) {
        String temp = favorite1.getBeschreibung();
        favorite1.setBeschreibung(favorite2.getBeschreibung());
        favorite2.setBeschreibung(temp);
        temp = favorite1.getDisplayName();
        favorite1.setDisplayName(favorite2.getDisplayName());
        favorite2.setDisplayName(temp);
        int i = favorite1.getKvp();
        favorite1.setKvp(favorite2.getKvp());
        favorite2.setKvp(i);
        i = favorite1.getTyp();
        favorite1.setTyp(favorite2.getTyp());
        favorite2.setTyp(i);
        long d = favorite1.getDateCreation();
        favorite1.setDateCreation(favorite2.getDateCreation());
        favorite2.setDateCreation(d);
        temp = favorite1.getVersion();
        favorite1.setVersion(favorite2.getVersion());
        favorite2.setVersion(temp);
        temp = favorite1.getXMLData();
        favorite1.setXMLData(favorite2.getXMLData());
        favorite2.setXMLData(temp);
        storeFavorit(favorite1);
        storeFavorit(favorite2);
    }

    /**
     * Blanking xml_data marks a region as not loaded: countLoadedRegion counts only rows with
     * non-empty xml_data, and deleteNotLoadedRegions deletes rows whose xml_data is empty. It runs
     * on the database field as it stands, so the caller must have set that field first, as
     * deleteTarifData does.
     */
    public final void clearTarifXmlData(int orgId) {
        String query = "UPDATE tarife SET xml_data='' WHERE id_kvp = " + orgId;
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteTarifData (table=tarife). ", ex);
        }
    }

    /**
     * Compares stored tickets with a map of ticket id to status and returns true only when both
     * hold the same ids with equal statuses. A stored row whose Berechtigung reports isEmpty, a
     * size difference, a missing id or a different status gives false. Any exception, including
     * one from a null stored status, is logged and gives false. Example: stored {A:"1", B:"2"}
     * against {A:"1", B:"3"} gives false.
     */
    public boolean checkIfBerechtigungIsUpToDate(Map<String, String> ticketStates)
    {
        Map ids = new HashMap();
        this.database = getReadableDatabase();
        Cursor c = null;
        try
        {
            c = this.database.rawQuery("SELECT * FROM berechtigung", null);
            while (c.moveToNext())
            {
                Berechtigung b = new Berechtigung(c);
                if (b.isEmpty()) {
                    c.close();
                    return false;
                }
                // Rows with the same ticketId collapse into one map entry, and the last row read
                // wins.
                ids.put(b.getTicketID(), b.getStatus());
            }
            c.close();

            if (ids.size() != ticketStates.size()) {
                return false;
            }
            for (String key : (Set<String>) ids.keySet()) {
                if (!ticketStates.containsKey(key))
                {
                    return false;
                }
                if (!((String)ids.get(key)).equals(ticketStates.get(key)))
                {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e("DBHandler", "Exception caught!");
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * Counts regions whose xml_data is non-empty. Rows with NULL xml_data are not counted either,
     * since NULL != '' is not true in SQL.
     */
    public int countLoadedRegion()
    {

        this.database = getReadableDatabase();
        Cursor cursor = this.database.query("tarife", new String[]{"id_kvp"}, "xml_data!=?", new String[]{""}, null, null, null);

        int result = cursor.getCount();
        cursor.close();
        return result;
    }

    /**
     * The id string becomes the quoted table name. The UNIQUE constraint on name makes a second
     * insert of the same word fail with SQLException. The single-entry storeWortlistEntry avoids
     * this by checking first, and the list version catches it.
     */
    public void createTableWortlist(String id)
    {

        this.database = getWritableDatabase();
        this.database.execSQL("CREATE TABLE IF NOT EXISTS '" + id + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(100) UNIQUE)");
    }

    /**
     * Deletes only rows whose region, type and full XML text all match, so other requests of the
     * same type stay. The database field is closed afterwards, which is why storeAuskunftAnfrage
     * fetches a writable database again after calling this.
     */
    public void deleteAuskunftAnfrage(AuskunftAnfrage anfrage)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM auskunftanfrage WHERE id_kvp=" + anfrage.getKVP() + " AND typ=" + anfrage.getTyp() + " AND xml_data=" + DatabaseUtils.sqlEscapeString(anfrage.getXML());
        this.database.execSQL(query);
        this.database.close();
    }

    /**
     * Removes the row completely. invalidateBerechtigung(String), by contrast, keeps the row and
     * only blanks the barcode.
     */
    public void deleteBerechtigung(String id)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM berechtigung WHERE ticketId = ?";
        try
        {
            this.database.execSQL(query, new Object[]{String.valueOf(id)});
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteBerechtigung");
        }
    }

    /**
     * Closes the helper, deletes the database file and creates an empty one, then clears both
     * static fields. The empty file has schema version 0, so the next helper to open it runs
     * onCreate. Until a new DBHandler is constructed, appContext is null, and methods that read
     * it, such as findPoints, storeTarif and logoutUser, cannot run.
     */
    public void deleteDatabase()
    {
        close();
        appContext.deleteDatabase("HandyTicket_Deutschland");
        appContext.openOrCreateDatabase("HandyTicket_Deutschland", 0, null).close();
        instance = null;
        appContext = null;
    }

    public void deleteFavorit(Favorite fav)
    {
        deleteFavorit(fav.getId());
    }

    /**
     * Removes every favorite of one region; deleteTarifData does the same only when its deleteFavs
     * flag is set.
     */
    public void deleteFavorits(int orgId)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM favoriten WHERE id_kvp = " + orgId;
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteFavorits");
        }
    }

    /**
     * Returns true whenever the DELETE ran, including when no row had that id; it returns false
     * only after an SQLException.
     */
    public boolean deleteMitteilung(Mitteilung mitteilung)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM mitteilung WHERE id=" + mitteilung.getId();
        try
        {
            this.database.execSQL(query);
            return true;
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteMitteilung");
        }
        return false;
    }

    /**
     * Deletes every message; logoutUser calls this as its last step.
     */
    public boolean deleteMitteilungen()
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM mitteilung";
        try
        {
            this.database.execSQL(query);
            return true;
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteMitteilung");
        }
        return false;
    }

    /**
     * Keeps only the tarife row of the given region. Unlike deleteTarifData, it leaves the other
     * regions' word-list tables, documents, favorites and files in place.
     */
    public void deleteNotCurrentRegions(int kvp)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM tarife WHERE id_kvp!=" + kvp;
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteNotLoadedRegions");
        }
    }

    /**
     * Removes regions whose tariff XML was never stored, or was blanked by clearTarifXmlData or
     * updateTMs.
     */
    public void deleteNotLoadedRegions()
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM tarife WHERE xml_data=''";
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteNotLoadedRegions");
        }
    }

    /**
     * Drops points first stored more than five days ago: 432000000 ms is 5 × 24 × 3600 × 1000, so
     * at current time T the cutoff is T minus five days. Rows with NULL dtime stay, because the
     * comparison is not true for NULL.
     */
    public void deleteOutdatedPoints()
    {

        this.database = getWritableDatabase();
        long limit = new Date().getTime() - 432000000L;
        String query = "DELETE FROM points WHERE dtime<" + limit;
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            // A points table built by upgradeToV2 or upgradeToV3 has no dtime column, so the
            // DELETE fails there. The catch then drops the table and recreates it in onCreate's
            // layout, which includes usage and dtime, and all stored points are lost. Errors from
            // these two statements are not caught here.
            this.database.execSQL("DROP TABLE points");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS points(id integer primary key AUTOINCREMENT,id_pv integer,ort varchar(100),point varchar(100),ptyp integer,extid varchar(100), nr varchar(100), usage integer, haltestelleText varchar(100),haltestelleId varchar(100),ortHaltestelleText varchar(100),ortHaltestelleId varchar(100),ortHstVon varchar(100),ortHstNach varchar(100),strasseHausnummerText varchar(100),strasseHausnummerId varchar(100),ortStrasseHausnummerText varchar(100),ortStrasseHausnummerId varchar(100),adresseText varchar(100),adresseId varchar(100),ortAdresseVon varchar(100),ortAdresseNach varchar(100),poiText varchar(100),poiId varchar(100),ortPoiText varchar(100),ortPoiId varchar(100),ortPoiVon varchar(100),ortPoiNach varchar(100),datumZeit varchar(100),datumZeitSoll varchar(100),platform varchar(100),ipsConnectionId blob,dtime long)");
        }
    }

    /**
     * Removes only the docs row for this id; no file is touched here. deleteTarifData, by
     * contrast, deletes each document's file before removing the rows.
     */
    public void deletePlan(Plan plan)
    {

        this.database = getWritableDatabase();
        String query = "DELETE FROM docs WHERE id = " + plan.getId();
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deletePlan");
        }
    }

    /**
     * Clears a region's data in a fixed order. It blanks the tariff XML, drops the word-list
     * tables, deletes the document files and then the template and logo files. Last, it removes
     * the info-request and document rows and, if deleteFavs is set, the favorites. The document
     * files go before the docs rows because their names are read from those rows.
     */
    @SuppressLint("DefaultLocale")
    public void deleteTarifData(int orgId, boolean deleteFavs)
    {

        this.database = getWritableDatabase();

        clearTarifXmlData(orgId);
        // GLOB matches any table whose name starts with the id followed by a non-digit, the form
        // getWordlist uses (kvp + type). Example: for orgId 12 a table "12abc" matches, while
        // "123abc" does not, because its third character is a digit.
        String query = "SELECT name FROM sqlite_master WHERE type='table' AND name GLOB '" + orgId + "[^0-9]*'";
        try
        {
            Cursor c = this.database.rawQuery(query, null);
            if (c.getCount() > 0)
            {
                while (c.moveToNext())
                {
                    String table = c.getString(c.getColumnIndex("name"));
                    try
                    {
                        // Each drop has its own try, so one failing table does not keep the rest
                        // from being dropped.
                        this.database.execSQL("DROP TABLE IF EXISTS '" + table + "'");
                    }
                    catch (SQLException ex)
                    {
                        Logger.e("DBHandler", "SQLException in deleteTarifData (2). ", ex);
                    }
                }
            }
            c.close();
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteTarif");
        }

        // Reads the region's document rows only to get their file names, with Plan parsing each
        // row. An exception other than SQLException ends this loop silently, but the method goes
        // on to the template and logo files.
        query = "SELECT * FROM docs WHERE kvp = " + orgId;
        try
        {
            Cursor c = this.database.rawQuery(query, null);
            if (c.getCount() > 0)
            {
                while (c.moveToNext())
                {
                    NetworkPlan p = new Plan(c);
                    FileUtil.deleteFile(ObjServer.getAppContext(), p.getFileName());
                }
            }
            c.close();
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteDocuments");
        }
        catch (Exception ex) {}
        // Template files share a name prefix built from the id padded by
        // EjcGlobal.leadingZeroString to width 5, so a single prefix-based delete covers all of
        // the region's template files.
        String filters = "template_" + EjcGlobal.leadingZeroString(orgId, 5) + "_";

        FileUtil.deleteFilesStartingWith(ObjServer.getAppContext(), filters);

        String fname = "logo_" + EjcGlobal.leadingZeroString(orgId, 5) + ".png";
        FileUtil.deleteFile(ObjServer.getAppContext(), fname);

        // Statements run one at a time, each with its own try, so a failure on one table does not
        // prevent the other deletes.
        ArrayList queries = new ArrayList();
        queries.add("DELETE FROM auskunftanfrage WHERE id_kvp = " + orgId);
        queries.add("DELETE FROM docs WHERE kvp = " + orgId);
        if (deleteFavs)
        {
            queries.add("DELETE FROM favoriten WHERE id_kvp = " + orgId);
        }
        for (String sql : (ArrayList<String>)queries)
        {
            try
            {
                this.database.execSQL(sql);
            }
            catch (SQLException ex)
            {
                Logger.e("DBHandler", "SQLException when executing '" + sql + "' in deleteTarifData");
            }
        }
    }

    /**
     * Returns points of one region whose ort and point start with the given texts. Type 0 and 6
     * add no ptyp filter; any other type must match exactly, and usage must always match. When
     * point equals the localized current-location label, only ort is matched. Example: ort "Ber",
     * point "Mark", typ 2, usage 1 yields ort LIKE 'Ber%' AND point like 'Mark%' AND ptyp=2 AND
     * usage = 1.
     */
    public Vector<Point> findPoints(int pvId, String ort, String point, int typ, int usage)
    {
        Vector points = new Vector();

        String sArt = "";
        if ((typ != 6) && (typ != 0)) {
            sArt = " AND ptyp=" + typ;
        }
        String sFuzzyPoint = " AND point like ?";

        String sUsage = " AND usage = " + usage;

        boolean currentLocation = point.compareTo(appContext.getString(R.string.aktueller_Ort)) == 0;
        String query = "SELECT * FROM points WHERE id_pv = " + pvId + " AND ort LIKE ?" + (currentLocation ? "" : sFuzzyPoint) + sArt + sUsage;
        // The trailing % makes LIKE a prefix match. SQLite's LIKE ignores case for ASCII letters,
        // and any % or _ in the input also act as wildcards.
        String[] selectionArgs = currentLocation ? new String[]{ort + "%"} : new String[]{ort + "%", point + "%"};

        this.database = getReadableDatabase();
        Cursor c = this.database.rawQuery(query, selectionArgs);
        if (c.moveToFirst()) {
            do
            {
                points.add(new Point(c));
            } while (c.moveToNext());
        }
        c.close();

        return points;
    }

    /**
     * Returns the open cursor, which the caller must close; it uses a local database reference and
     * leaves the database field unchanged.
     */
    public Cursor getAllKontrollDaten()
    {

        SQLiteDatabase db = getWritableDatabase();

        String[] columns = {"id", "geschlecht", "geburtsdatum", "name", "vorname"};
        Cursor cursor = db.query("kontroll_daten", columns, null, null, null, null, null);

        return cursor;
    }

    /**
     * Returns "" when no row has this name. If several rows share a name, the last one read wins,
     * and a NULL value column comes back as null.
     */
    public String getConfigItem(String key)
    {

        this.database = getReadableDatabase();
        String value = "";
        String query = "SELECT * FROM config WHERE name=?";

        Cursor c = this.database.rawQuery(query, new String[]{String.valueOf(key)});
        if (c.moveToFirst()) {
            do
            {
                value = c.getString(c.getColumnIndex("value"));
            } while (c.moveToNext());
        }
        c.close();

        return value;
    }

    /**
     * Lists a region's documents sorted by name, leaving out any whose name starts with "00".
     * getPlanByName and updateDocList build on this list, so such documents are invisible to them
     * too.
     */
    public Vector<Plan> getDocList(int orgId)
    {

        Vector docs = new Vector();
        this.database = getReadableDatabase();

        String query = "SELECT * FROM docs WHERE kvp=" + orgId + " ORDER BY docname asc";

        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            Plan plan = new Plan(c);
            if (!plan.getName().startsWith("00")) {
                docs.add(plan);
            }
        }
        c.close();

        return docs;
    }

    /**
     * Finds the stored row for a favorite by id when it has one. With id -1 it matches display
     * name, region and type, and for type 1 also the exact XML. For other types with id -1 the
     * query stays on id = -1. Returns the first matching id, or -1 if there is none.
     */
    public int getFavoritStoredId(Favorite fav)
    {
        this.database = getWritableDatabase();
        String query = "SELECT id FROM favoriten WHERE id = " + fav.getId();
        if (fav.getId() == -1)
        {
            switch (fav.getTyp())
            {
                case 1:
                    // Single quotes are doubled so that names and XML containing apostrophes still
                    // form valid SQL literals; String.valueOf turns a null name into the text
                    // "null".
                    query = "SELECT id FROM favoriten WHERE disp_name = '" + String.valueOf(fav.getDisplayName()).replace("'", "''") + "' AND id_kvp = " + fav
                            .getKvp() + " AND typ = " + fav.getTyp() + " AND xml_data = '" + fav
                            .getXMLData().replace("'", "''") + "'";
                    break;
                case 2:
                case 4:
                    query = "SELECT id FROM favoriten WHERE disp_name = " + DbUtils.sqlEscapeString(fav.getDisplayName()) + " AND id_kvp = " + fav
                            .getKvp() + " AND typ = " + fav.getTyp();
                    break;
            }
        }
        int id = -1;
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return id;
    }

    /**
     * Lists favorites of one type, across all regions when kvp is -1. The FavoriteType goes into
     * the SQL through its string form, so the comparison with the integer typ column depends on
     * that form.
     */
    public Collection<Favorite> getFavorites(FavoriteType typ, int kvp)
    {

        Collection favoriten = new Vector();
        this.database = getWritableDatabase();
        String query = "SELECT * FROM favoriten WHERE typ = " + typ;
        if (kvp != -1) {
            query = query + " AND id_kvp = " + kvp;
        }
        Cursor c = this.database.rawQuery(query, null);
        if (c.getCount() > 0) {
            while (c.moveToNext())
            {
                Favorite fav = new Favorite(c);
                favoriten.add(fav);
            }
        }
        c.close();

        return favoriten;
    }

    /**
     * barcode > '' keeps rows whose barcode is a non-empty string, so rows blanked by
     * invalidateBerechtigung and NULL barcodes both drop out. The order follows gueltigBeginn as
     * stored text.
     */
    public Vector<Integer> getIdsOfValidTickets()
    {

        Vector<Integer> data = new Vector();
        this.database = getReadableDatabase();
        String query = "SELECT * FROM berechtigung WHERE barcode > '' ORDER BY gueltigBeginn ASC";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do
            {
                data.add(Integer.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Returns null when no message has this id.
     */
    public Mitteilung getMitteilung(int id)
    {

        this.database = getReadableDatabase();
        Mitteilung mitteilung = null;
        String query = "SELECT * FROM mitteilung WHERE id = " + id;

        Cursor cursor = this.database.rawQuery(query, null);
        while (cursor.moveToNext()) {
            mitteilung = new Mitteilung(cursor);
        }
        cursor.close();
        return mitteilung;
    }

    /**
     * The query has no ORDER BY, so entries come back in whatever order SQLite returns the rows;
     * getOrgListFromDB is the name-sorted variant.
     */
    public Vector<OrgListEntry<Object>> getOrderedTMList()
    {

        Vector TMList = new Vector();
        this.database = getReadableDatabase();
        String query = "SELECT * FROM tarife";

        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            TMList.add(new OrgListEntry(new TarifMenueRecord(c)));
        }
        c.close();

        return TMList;
    }

    /**
     * Rows that TarifMenueRecord cannot parse are logged and skipped, so the result can be shorter
     * than the row count used as the initial capacity. move(1) advances one row, like moveToNext.
     */
    public Vector<OrgListEntry<?>> getOrgListFromDB()
    {
        this.database = getReadableDatabase();
        String query = "SELECT * FROM tarife ORDER BY name";
        Cursor cursor = this.database.rawQuery(query, null);
        Vector list = new Vector(cursor.getCount());
        if (cursor.moveToFirst()) {
            do
            {
                try
                {
                    TarifMenueRecord tmRec = new TarifMenueRecord(cursor);

                    list.add(new OrgListEntry(tmRec));
                }
                catch (Exception e)
                {
                    Logger.e("DBHandler", e.getMessage());
                }
            } while (cursor.move(1));
        }
        cursor.close();
        return list;
    }

    /**
     * Both region and id must match; returns null when the cursor is empty.
     */
    public Plan getPlan(int planId, int kvp)
    {

        this.database = getWritableDatabase();
        Plan plan = null;
        String query = "SELECT * FROM docs WHERE kvp = " + kvp + " AND id = " + planId;


        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToNext();
            plan = new Plan(cursor);
        }
        cursor.close();
        return plan;
    }

    /**
     * Scans getDocList one by one with an exact, case-sensitive name comparison, so a document
     * whose name starts with "00" is never found here. It also repoints the static appContext to
     * ObjServer's context.
     */
    public Plan getPlanByName(String name, int kvp)
    {
        appContext = ObjServer.getAppContext();
        Vector planList = getDocList(kvp);
        Iterator itr = planList.iterator();
        while (itr.hasNext())
        {
            Plan currentPlan = (Plan)itr.next();
            if (currentPlan.getName().equals(name)) {
                return currentPlan;
            }
        }
        return null;
    }

    /**
     * Returns the region's notices, newest first. Any exception drops the stoer table and returns
     * the notices read so far. In this class the table is created again only by onCreate and
     * recreateStoerTable.
     */
    public Collection<Stoerung> getStoerungen(int kvpId)
    {

        Collection stoerungen = new Vector();
        this.database = getReadableDatabase();

        String query = "SELECT * FROM stoer WHERE kvp=" + kvpId + " ORDER BY dt desc";
        try {
            Cursor c = this.database.rawQuery(query, null);
            while (c.moveToNext())
            {
                Stoerung stoer = new Stoerung(c);
                stoerungen.add(stoer);
            }
            c.close();
        }
        catch (Exception ex){
            this.database.execSQL("DROP TABLE IF EXISTS stoer");
        }

        return stoerungen;
    }

    /**
     * Returns "" when the region has no stored version. version is read as text even though the
     * column is declared integer.
     */
    public String getTemplateVersion(int kvp)
    {

        String version = "";
        this.database = getReadableDatabase();
        String query = "SELECT version FROM templateVersions WHERE id_kvp=" + kvp;
        try
        {
            Cursor c = this.database.rawQuery(query, null);
            if (c.moveToFirst()) {
                do
                {
                    version = c.getString(c.getColumnIndex("version"));
                } while (c.moveToNext());
            }
            c.close();
        }
        catch (SQLException e)
        {
            Logger.e("DBHandler", "SQLException in getTemplateVersion");
        }
        return version;
    }

    /**
     * Uses the same filter and order as getIdsOfValidTickets, but returns the ticketId strings
     * rather than the row ids.
     */
    public Vector<String> getTicketIDsOfValidTickets()
    {

        Vector<String> data = new Vector();
        this.database = getReadableDatabase();
        String query = "SELECT * FROM berechtigung WHERE barcode > '' ORDER BY gueltigBeginn ASC";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do
            {
                data.add(cursor.getString(cursor.getColumnIndex("ticketId")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return data;
    }

    /**
     * Joins the config row named pkvp to tarife by id. Returns "" when pkvp is unset, blanked by
     * logoutUser, or points to a region without a tarife row.
     */
    public String getUserKvpName()
    {

        this.database = getReadableDatabase();
        String kvpName = "";
        String query = "SELECT tarife.name FROM config INNER JOIN tarife ON value = id_kvp WHERE config.name = 'pkvp'";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            kvpName = cursor.getString(0);
        }
        cursor.close();
        return kvpName;
    }

    /**
     * The table name is the region id followed by type; for example, 12 and "abc" give "12abc".
     * Returns null when that table does not exist and an empty list when it exists but holds no
     * rows, so callers can tell the two apart.
     */
    public List<String> getWordlist(int kvp, String type)
    {

        this.database = getReadableDatabase();

        Vector WList = null;
        String TableName = kvp + type;
        if (tableExists(this.database, TableName))
        {
            WList = new Vector();
            String query = "SELECT * FROM  '" + TableName + "'";

            Cursor cursor = this.database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do
                {
                    WList.add(cursor.getString(cursor.getColumnIndex("name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return WList;
    }

    /**
     * Applies UPPER to both sides, so the match ignores ASCII letter case, and returns the stored
     * spelling. Example: entry "hauptbahnhof" finds a stored "Hauptbahnhof" and returns it.
     * Returns "" when the table or the word is missing.
     */
    public String getWordlistEntry(int kvp, String type, String entry)
    {

        this.database = getReadableDatabase();

        String value = "";
        String TableName = kvp + type;
        if (tableExists(this.database, TableName))
        {
            String query = "SELECT * FROM  '" + TableName + "' WHERE UPPER(name) = UPPER('" + entry.replace("'", "''") + "')";

            Cursor cursor = this.database.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("name"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * Runs the SELECT that StyleInfoTable builds for this region and lets the table fill itself
     * from the cursor. The cursor is closed in finally whether or not that worked.
     */
    public StyleInfoTable initFromDB(int orgId)
    {

        StyleInfoTable styleInfo = new StyleInfoTable();
        this.database = getWritableDatabase();
        String query = styleInfo.getSELECT(orgId);

        Cursor c = null;
        try
        {
            c = this.database.rawQuery(query, null);
            styleInfo.initFromCursor(c);
        }
        catch (Exception ex)
        {
            // unreadable style table: rebuild it empty
            if (tableExists(this.database, "style")) {
                this.database.execSQL("DROP TABLE IF EXISTS style");
            }
            this.database.execSQL("CREATE TABLE IF NOT EXISTS style(id_kvp integer,name varchar(50),value varchar(50000))");

            styleInfo = new StyleInfoTable();
        }
        finally
        {
            if (c != null) {
                c.close();
            }
        }
        return styleInfo;
    }

    /**
     * New messages start unread (gelesen 0), which loadMitteilungen(true) filters on. mdate holds
     * the date in epoch milliseconds and sets the order in loadMitteilungen.
     */
    public void insertMitteilung(Mitteilung mitteilung)
    {

        this.database = getWritableDatabase();
        String query = "INSERT INTO mitteilung(title, msg, mdate, gelesen) VALUES (" + DatabaseUtils.sqlEscapeString(mitteilung.getTitle()) + "," + DatabaseUtils.sqlEscapeString(mitteilung
                .getMessage()) + "," + mitteilung.getDate().getTime() + ", 0" + ")";
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in insertMitteilung");
        }
    }

    /**
     * Keys a document by region, name and type. A missing document is inserted. An existing one
     * gets its date updated only when update is true; otherwise query becomes "" and nothing runs.
     * The date is stored as the XML string from DateUtil.getXMLString.
     */
    public void insertOrUpdatePlan(Plan plan, boolean update)
    {

        String query;
        this.database = getWritableDatabase();


        Calendar cal = Calendar.getInstance();
        cal.setTime(plan.getDate());
        String date = DateUtil.getXMLString(cal);

        this.database = getWritableDatabase();
        query = "SELECT * FROM docs WHERE kvp = " + plan.getKVP() + " AND docname =" + DatabaseUtils.sqlEscapeString(plan.getName()) + " AND doctype =" + DatabaseUtils.sqlEscapeString(plan.getTyp());

        Cursor c = this.database.rawQuery(query, null);
        if (c.getCount() < 1) {
            query = "INSERT INTO docs(kvp, docname, doctype, docdate) VALUES (" + plan.getKVP() + ", " + DatabaseUtils.sqlEscapeString(plan.getName()) + ", " + DatabaseUtils.sqlEscapeString(plan.getTyp()) + ", " + DatabaseUtils.sqlEscapeString(date) + ")";
        } else if (update) {
            query = "UPDATE docs SET " + "docdate = " + DatabaseUtils.sqlEscapeString(date) + " WHERE " + "kvp = " + plan.getKVP() + " AND docname =" + DatabaseUtils.sqlEscapeString(plan.getName()) + " AND doctype =" + DatabaseUtils.sqlEscapeString(plan.getTyp());
        } else {
            query = "";
        }
        c.close();
        try
        {
            if (TextUtil.isFull(query)) {
                this.database.execSQL(query);
            }
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in insertPlan");
        }
    }

    /**
     * Keeps the row but blanks its barcode. That removes it from getIdsOfValidTickets, from
     * getTicketIDsOfValidTickets and from the first pass of loadBerechtigungen.
     */
    public void invalidateBerechtigung(String id)
    {

        this.database = getWritableDatabase();
        String query = "UPDATE berechtigung SET barcode = '' WHERE ticketId = ?";
        try
        {
            this.database.execSQL(query, new Object[]{String.valueOf(id)});
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storePoint");
        }
    }

    /**
     * Blanks the barcode of every ticket whose validity ended more than four hours before heute.
     * Example: heute 12:00 gives a cutoff of 08:00. A ticket ending at 07:59 is invalidated, while
     * one ending at 08:00 is kept, because the test is strictly less than.
     */
    public void invalidateBerechtigung(Calendar heute)
    {
        Logger.d("DBHandler", "Systemzeit: " + DateUtil.getGermanTextDateTime(heute));

        Vector ids = new Vector();
        long stznSec = heute.getTimeInMillis() - 14400000L;
        Calendar triggerZeit = Calendar.getInstance();
        triggerZeit.setTimeInMillis(stznSec);
        Logger.d("DBHandler", "Stichzeitpunkt: " + DateUtil.getGermanTextDateTime(triggerZeit));
        this.database = getWritableDatabase();
        // != '' also leaves out NULL barcodes; the DESC order only affects the order of the log
        // lines.
        String query = "SELECT * FROM berechtigung WHERE barcode != '' ORDER BY gueltigEnde DESC";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do
            {
                Calendar tEnde = DateUtil.parseXMLDateFormats(cursor.getString(cursor.getColumnIndex("gueltigEnde")));
                Logger.d("DBHandler", "Ablaufdatum Ticket: " + DateUtil.getGermanTextDateTime(tEnde));
                if (tEnde.getTimeInMillis() < stznSec)
                {
                    Logger.d("DBHandler", "Ticket sollte gel\u00f6scht werden.");
                    ids.add(cursor.getString(cursor.getColumnIndex("ticketId")));
                }
                else
                {
                    Logger.d("DBHandler", "Ticket darf NICHT gel\u00f6scht werden.");
                }
            }
            while (cursor.moveToNext());
        }
        // The ids are gathered first and the cursor closed before the updates run, so no row is
        // changed while it is being read.
        cursor.close();
        for (String id : (Vector<String>)ids) {
            invalidateBerechtigung(id);
        }
    }

    /**
     * Returns requests newest first by row id. storeAuskunftAnfrage deletes and reinserts a
     * repeated request, so repeating one moves it to the top.
     */
    public Collection<AuskunftAnfrage> loadAuskunftAnfragen(int kvpId, int typ)
    {

        Collection aa = new Vector();
        this.database = getReadableDatabase();
        String query = "SELECT * FROM auskunftanfrage WHERE id_kvp=" + kvpId + " AND typ=" + typ + " ORDER BY id desc";

        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            AuskunftAnfrage a = new AuskunftAnfrage(c);
            aa.add(a);
        }
        c.close();

        return aa;
    }

    /**
     * Only the first matching row is used; returns null when the ticket id is unknown.
     */
    public Berechtigung loadBerechtigungByTicketID(String ticketId)
    {

        this.database = getReadableDatabase();
        Berechtigung berechtigung = null;
        String query = "SELECT * FROM berechtigung WHERE ticketId = ?";
        Cursor cursor = this.database.rawQuery(query, new String[]{String.valueOf(ticketId)});
        if (cursor.moveToFirst()) {
            berechtigung = new Berechtigung(cursor);
        }
        cursor.close();
        return berechtigung;
    }

    /**
     * Runs two passes: tickets with a barcode first, then those with an empty barcode, each sorted
     * newest first by kaufZeitpunkt as text. LIKE '' matches only the empty string, and neither
     * pass matches a NULL barcode, so such rows are not returned.
     */
    public Collection<Berechtigung> loadBerechtigungen()
    {

        Collection berechtigungen = new Vector();
        this.database = getReadableDatabase();

        String query = "SELECT * FROM berechtigung WHERE barcode != '' ORDER BY kaufZeitpunkt DESC";
        Cursor cursor = this.database.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Berechtigung berechtigung = new Berechtigung(cursor);
            berechtigungen.add(berechtigung);
        }
        cursor.close();
        query = "SELECT * FROM berechtigung WHERE barcode LIKE '' ORDER BY kaufZeitpunkt DESC";
        cursor = this.database.rawQuery(query, null);
        while (cursor.moveToNext())
        {
            Berechtigung berechtigung = new Berechtigung(cursor);
            berechtigungen.add(berechtigung);
        }
        cursor.close();
        return berechtigungen;
    }

    /**
     * Same lookup as loadOrgFromDB, wrapped in an OrgListEntry; returns null when the region has
     * no row.
     */
    public OrgListEntry<Object> loadCurrentOrg(int id)
    {

        this.database = getReadableDatabase();
        OrgListEntry tarif = null;

        String query = "SELECT * FROM tarife WHERE id_kvp = " + id;
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            tarif = new OrgListEntry(new TarifMenueRecord(cursor));
        }
        cursor.close();

        return tarif;
    }

    public Favorite loadFavorit(int id)
    {

        this.database = getReadableDatabase();
        Favorite favorit = null;
        String query = "SELECT * FROM favoriten WHERE id = " + id;
        Cursor c = this.database.rawQuery(query, null);
        if (c.moveToFirst()) {
            favorit = new Favorite(c);
        }
        c.close();

        return favorit;
    }

    public Collection<Favorite> loadFavoriten()
    {
        return loadFavoriten("");
    }

    /**
     * The orderby text is pasted into the SQL as it stands, and an empty or null value gives no
     * ORDER BY. The wrappers below pass fixed strings.
     */
    public Collection<Favorite> loadFavoriten(String orderby)
    {

        Collection favoriten = new Vector();
        this.database = getReadableDatabase();

        String query = "SELECT * FROM favoriten" + (TextUtils.isEmpty(orderby) ? "" : new StringBuilder().append(" ORDER BY ").append(orderby).toString());
        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            Favorite fav = new Favorite(c);
            favoriten.add(fav);
        }
        c.close();

        return favoriten;
    }

    public Collection<Favorite> loadFavoritenAlphabetically()
    {
        return loadFavoriten("disp_name ASC");
    }

    public Collection<Favorite> loadFavoritenByType()
    {
        // Sorts by type first and by display name within each type.
        return loadFavoriten("typ ,disp_name ASC");
    }

    public Collection<Favorite> loadFavoritenNewest()
    {
        return loadFavoriten("date_creation DESC");
    }

    public Collection<Mitteilung> loadMitteilungen()
    {
        return loadMitteilungen(false);
    }

    /**
     * With onlyUread true, only rows with gelesen 0 are returned; both variants sort by mdate,
     * newest first.
     */
    public Collection<Mitteilung> loadMitteilungen(boolean onlyUread)
    {

        Collection mitteilungen = new Vector();
        this.database = getReadableDatabase();
        String query = "SELECT * FROM mitteilung";
        if (onlyUread) {
            query = query + " WHERE gelesen =0";
        }
        query = query + " ORDER BY mdate DESC";

        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            Mitteilung mitteilung = new Mitteilung(c);
            mitteilungen.add(mitteilung);
        }
        c.close();

        return mitteilungen;
    }

    /**
     * Selects tickets whose beschreibung contains "#21" with "#22" somewhere after it, newest
     * purchase first. It keeps one ticket per group that matchMultitripTicket treats as equal, and
     * because the list is built newest first, that is the newest ticket of each group. Every row
     * is compared with all kept tickets, so the work grows with the square of the row count.
     */
    public Collection<Berechtigung> loadMultitripBerechtigungen()
    {

        Collection berechtigungen = new Vector();
        this.database = getReadableDatabase();

        String query = "SELECT * FROM berechtigung WHERE beschreibung LIKE '%#21%#22%' ORDER BY kaufZeitpunkt DESC";
        Cursor c = this.database.rawQuery(query, null);
        while (c.moveToNext())
        {
            Berechtigung tmp = new Berechtigung(c);
            boolean vorhanden = false;
            Iterator itr = berechtigungen.iterator();
            while (itr.hasNext())
            {
                Berechtigung aktuell = (Berechtigung)itr.next();
                if (aktuell.matchMultitripTicket(tmp)) {
                    vorhanden = true;
                }
            }
            if (!vorhanden) {
                berechtigungen.add(tmp);
            }
        }
        c.close();

        return berechtigungen;
    }

    /**
     * Returns the raw TarifMenueRecord of one region, or null if there is no row.
     */
    public TarifMenueRecord loadOrgFromDB(int id)
    {

        this.database = getReadableDatabase();
        TarifMenueRecord tarif = null;
        String query = "SELECT * FROM tarife WHERE id_kvp = " + id;

        Cursor c = this.database.rawQuery(query, null);
        if (c.moveToFirst()) {
            tarif = new TarifMenueRecord(c);
        }
        c.close();

        return tarif;
    }

    /**
     * Blanks uid, key and pkvp, sets agbs to "0" and deletes all messages; afterwards
     * isUserLoggedIn reports false because uid is empty.
     */
    public void logoutUser()
    {
        getInstance(appContext).setConfigItem("uid", "");
        getInstance(appContext).setConfigItem("key", "");
        getInstance(appContext).setConfigItem("pkvp", "");
        getInstance(appContext).setConfigItem("agbs", "0");
        getInstance(appContext).deleteMitteilungen();
    }

    /**
     * Picks the first favorite, in loadFavoriten's row order, whose id is greater than the current
     * one and exchanges contents with it. With rows in id order and ids 3, 5 and 8, moving 5 down
     * swaps it with 8; for the highest id nothing happens.
     */
    public void moveFavoritDown(Favorite aktuell)
    {
        Favorite folgt = null;
        Iterator itr = loadFavoriten().iterator();
        while (itr.hasNext())
        {
            Favorite tmp = (Favorite)itr.next();
            if (tmp.getId() > aktuell.getId())
            {
                folgt = tmp;
                break;
            }
        }
        if (folgt != null) {
            swapFavorits(folgt, aktuell);
        }
    }

    /**
     * Starts with the first row and replaces it with any later one whose id lies between it and
     * the current id. With rows in id order and ids 3, 5 and 8, moving 8 up ends on 5 and swaps
     * the two. For the lowest id, vorgang stays on the current favorite itself, and the swap
     * rewrites it unchanged.
     */
    public void moveFavoritUp(Favorite aktuell)
    {
        Favorite vorgang = null;
        Iterator itr = loadFavoriten().iterator();
        while (itr.hasNext())
        {
            Favorite tmp = (Favorite)itr.next();
            if (vorgang == null) {
                vorgang = tmp;
            }
            if ((tmp.getId() > vorgang.getId()) && (tmp.getId() < aktuell.getId())) {
                vorgang = tmp;
            }
        }
        swapFavorits(vorgang, aktuell);
    }

    /**
     * Builds the full current schema on a new database. The style table and the word-list tables
     * are not created here; initFromDB, saveStylingInfo and storeWortlistEntry create them when
     * first needed.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Logger.d("DBHandler", "onCreate");
        db.execSQL("CREATE TABLE IF NOT EXISTS tarife(id_kvp integer primary key," + "name varchar(100)," + "ver varchar(10)," + "reg_url varchar(100)," + "is_external varchar(100)," + "assortmentDescr varchar(100)," + "xml_data text,lists varchar(1000))");

        db.execSQL("CREATE TABLE IF NOT EXISTS templateVersions(id integer primary key,id_kvp integer,version integer)");

        db.execSQL("CREATE TABLE IF NOT EXISTS favoriten(id integer primary key AUTOINCREMENT,id_kvp integer,typ integer,disp_name varchar(50),beschreibung varchar(255),ver varchar(10),date_creation integer,xml_data varchar(10000))");


        // This points layout has usage and dtime, which findPoints, storePoint and
        // deleteOutdatedPoints use, and it is the same layout that deleteOutdatedPoints recreates.
        String newPointTabQuery = "CREATE TABLE IF NOT EXISTS points(id integer primary key AUTOINCREMENT,id_pv integer,ort varchar(100),point varchar(100),ptyp integer,extid varchar(100), nr varchar(100), usage integer, haltestelleText varchar(100),haltestelleId varchar(100),ortHaltestelleText varchar(100),ortHaltestelleId varchar(100),ortHstVon varchar(100),ortHstNach varchar(100),strasseHausnummerText varchar(100),strasseHausnummerId varchar(100),ortStrasseHausnummerText varchar(100),ortStrasseHausnummerId varchar(100),adresseText varchar(100),adresseId varchar(100),ortAdresseVon varchar(100),ortAdresseNach varchar(100),poiText varchar(100),poiId varchar(100),ortPoiText varchar(100),ortPoiId varchar(100),ortPoiVon varchar(100),ortPoiNach varchar(100),datumZeit varchar(100),datumZeitSoll varchar(100),platform varchar(100),ipsConnectionId blob,dtime long)";
        db.execSQL(newPointTabQuery);

        String newBerTabQuery = "CREATE TABLE IF NOT EXISTS berechtigung(id integer primary key AUTOINCREMENT,id_kvp integer,id_pv integer,ticketId varchar(100),sicherheitsMerkmal varchar(100),beschreibung varchar(1000),preis varchar(15),barcode varchar(1000),gueltigBeginn varchar(20),gueltigEnde varchar(20),stornoEnde varchar(20),favorit varchar(10000),tarifinfo varchar(10000),logo varchar(10000),credentials01 varchar(100),credentials02 varchar(100),credentials03 varchar(100),kontrolGrafik varchar(10000),external varchar(10),status varchar(10),kaufZeitpunkt varchar(20),user integer,komfort integer,quality integer,area integer,time integer,ident varchar(100),fromValue varchar(100),fromHstId varchar(100),needFromTo integer,fromHst varchar(100),kontrollmedium varchar(100),startZoneId varchar(10),nutzerName varchar(1000),nutzerBirthday varchar(1000),nutzerMedia varchar(1000),startOrt varchar(1000),startHst varchar(1000),secureImage varchar(10000),raumnummer varchar(100),ticketType varchar(100),zielZoneId varchar(10))";
        db.execSQL(newBerTabQuery);

        db.execSQL("CREATE TABLE IF NOT EXISTS mitteilung(id integer primary key AUTOINCREMENT,title varchar(100),msg varchar(256),mdate long,gelesen integer)");

        db.execSQL("CREATE TABLE IF NOT EXISTS config(id integer primary key AUTOINCREMENT,name varchar(100),value varchar(100))");

        String newAurTabQuery = "CREATE TABLE IF NOT EXISTS auskunftanfrage(id integer primary key AUTOINCREMENT,id_kvp integer,typ integer,xml_data varchar(10000))";

        db.execSQL(newAurTabQuery);

        String newDocTabQuery = "CREATE TABLE IF NOT EXISTS docs(id integer primary key AUTOINCREMENT,kvp integer,docname varchar(80),doctype varchar(4),docdate varchar(20))";

        db.execSQL(newDocTabQuery);

        db.execSQL("CREATE TABLE IF NOT EXISTS stoer(kvp integer,dt long,msg varchar(10000),html_content varchar(500000),url varchar(10000))");


        db.execSQL("CREATE TABLE IF NOT EXISTS kontroll_daten(id integer primary key AUTOINCREMENT,geschlecht varchar(1),geburtsdatum varchar(10),name varchar(100),vorname varchar(1000))");
    }

    /**
     * Applies the migration steps in order, from one above the stored version up to the new
     * version, each case bringing the schema to the version with its number. Example: going from
     * 19 to 21 runs addRaumnummer and then addTicketType. A step that throws ends the upgrade, and
     * the exception propagates out of onUpgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersionNew, int newVersion)
    {
        Logger.d("DBHandler", "onUpgrade: " + oldVersionNew + " -> " + newVersion);
        // Example: from version 1 the loop starts at 2. upgradeToV2 plus the extra increment leave
        // the counter at 4 for the next pass, so upgradeToV3 runs only when upgrading from 2.
        for (int oldVersion = oldVersionNew + 1; oldVersion <= newVersion; oldVersion++)
        {
            switch (oldVersion)
            {
                case 2:
                    upgradeToV2(db);
                    // the v2 step also covers step 3
                    oldVersion++;
                    break;
                case 3:
                    upgradeToV3(db);
                    break;
                case 4:
                    addTarifeLists(db);
                    break;
                case 5:
                    recreateStoerTable(db);
                    break;
                case 6:
                    upgradeToV6(db);
                    break;
                case 7:
                    upgradeToV7(db);
                    break;
                case 8:
                    upgradeToV8(db);
                    break;
                case 9:
                    upgradeToV9(db);
                    break;
                case 10:
                    upgradeToV10(db);
                    break;
                case 11:
                    upgradeToV11UserColumns(db);
                    break;
                case 12:
                    upgradeToV12IdentColumns(db);
                    break;
                case 13:
                    createTemplateVersionsTable(db);
                    break;
                case 14:
                    addKontrollmedium(db);
                    break;
                case 15:
                    addNutzerColumns(db);
                    break;
                case 16:
                    addStartColumns(db);
                    break;
                case 17:
                    addSecureImage(db);
                    break;
                case 18:
                    addFavoritDateCreation(db);
                    break;
                case 19:
                    addPointsColumns(db);
                    break;
                case 20:
                    addRaumnummer(db);
                    break;
                case 21:
                    addTicketType(db);
                    break;
                // Reached only for a step number without a case; with the constructor's 21, that
                // happens only after the version is raised without adding a case. It drops the
                // listed tables, leaving templateVersions, kontroll_daten, style and the word
                // lists. onCreate then rebuilds, and its IF NOT EXISTS keeps the surviving tables.
                default:

                    db.execSQL("DROP TABLE IF EXISTS tarife");
                    db.execSQL("DROP TABLE IF EXISTS topseller");
                    db.execSQL("DROP TABLE IF EXISTS favoriten");
                    db.execSQL("DROP TABLE IF EXISTS points");
                    db.execSQL("DROP TABLE IF EXISTS berechtigung");
                    db.execSQL("DROP TABLE IF EXISTS mitteilung");
                    db.execSQL("DROP TABLE IF EXISTS config");
                    db.execSQL("DROP TABLE IF EXISTS auskunftanfrage");
                    db.execSQL("DROP TABLE IF EXISTS docs");
                    db.execSQL("DROP TABLE IF EXISTS stoer");

                    onCreate(db);

                    // Setting the counter to newVersion lets the loop's increment end it, so no
                    // further step runs against the freshly built schema.
                    oldVersion = newVersion;
                    break;
            }
        }
    }

    /**
     * Deletes every ticket row; an SQLException is only logged.
     */
    public void removeAllBerechtigungs() {

        this.database = getWritableDatabase();

        try
        {
            this.database.execSQL("DELETE FROM berechtigung");
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteBerechtigung");
        }
    }

    /**
     * Replaces the stored style rows of one region. It removes the old rows with StyleInfoTable's
     * DELETE, or creates the table if it is missing, and rebuilds the table on SQLException. Then
     * it inserts one row per pair from getINSERT. The map must hold at least one key, because the
     * first key is taken without a check, and insert failures are not caught here.
     */
    public void saveStylingInfo(int kvp, StyleInfoTable styleInfo) {
        Logger.v("DBHandler", "saveStylingInfo (" + kvp + ") - start");

        this.database = getWritableDatabase();
        try
        {
            if (tableExists(this.database, "style")) {
                this.database.execSQL(styleInfo.getDELETE(kvp));
            } else {
                this.database.execSQL("CREATE TABLE IF NOT EXISTS style(id_kvp integer,name varchar(50),value varchar(50000))");
            }
        }
        catch (SQLException ex)
        {
            this.database.execSQL("DROP TABLE IF EXISTS style");
            this.database.execSQL("CREATE TABLE IF NOT EXISTS style(id_kvp integer,name varchar(50),value varchar(50000))");
        }
        HashMap map = styleInfo.getINSERT();
        // Only the first key is used. It is a statement template whose ##kvp##, ##name## and
        // ##value## markers are replaced textually for each pair in the vector stored under it.
        // Example: with kvp 7 and a pair {"a", "b"}, the markers become 7, a and b.
        Object key = map.keySet().iterator().next();
        Vector q = (Vector)map.get(key);
        for (int i = 0; i < q.size(); i++)
        {
            String[] s = (String[])q.get(i);
            String query = ((String)key).replace("##kvp##", "" + kvp).replace("##name##", s[0]).replace("##value##", s[1]);
            Logger.v("DBHandler", "saveStylingInfo (" + kvp + "): " + query);
            this.database.execSQL(query);
        }
        Logger.v("DBHandler", "saveStylingInfo (" + kvp + ") - finished");
    }

    /**
     * Upserts one config pair: it updates the row with this name if one exists and inserts
     * otherwise. Key and value are bound as parameters, and String.valueOf turns a null value into
     * the text "null".
     */
    public void setConfigItem(String key, String value)
    {

        this.database = getWritableDatabase();
        String query = "SELECT * FROM config WHERE name=?";

        Cursor cursor = this.database.rawQuery(query, new String[]{String.valueOf(key)});
        Object[] bindArgs;
        if (cursor.getCount() < 1) {
            query = "INSERT INTO config(name, value) VALUES (?, ?)";
            bindArgs = new Object[]{String.valueOf(key), String.valueOf(value)};
        } else {
            query = "UPDATE config SET value = ? WHERE name = ?";
            bindArgs = new Object[]{String.valueOf(value), String.valueOf(key)};
        }
        try
        {
            this.database.execSQL(query, bindArgs);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in setConfigItem");
        }
        cursor.close();
    }

    /**
     * Upserts the template version for a region, keyed by id_kvp; both values are placed into the
     * SQL as quoted text.
     */
    public void setTemplateVersion(int kvp, String version)
    {

        this.database = getWritableDatabase();

        String query = "SELECT * FROM templateVersions WHERE id_kvp=" + kvp;
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.getCount() < 1) {
            query = "INSERT INTO templateVersions(id_kvp, version) VALUES ('" + kvp + "', '" + version + "')";
        } else {
            query = "UPDATE templateVersions SET version ='" + version + "' WHERE id_kvp = '" + kvp + "'";
        }
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in setTemplateVersion");
        }
        cursor.close();
    }

    /**
     * Removes an identical earlier request before inserting, so each request is stored once and
     * its new row id puts it first in loadAuskunftAnfragen. deleteAuskunftAnfrage closes the
     * database field, which is why a writable database is fetched again here.
     */
    public void storeAuskunftAnfrage(AuskunftAnfrage anfrage)
    {

        deleteAuskunftAnfrage(anfrage);
        this.database = getWritableDatabase();
        String query = "INSERT INTO auskunftanfrage(id_kvp, typ, xml_data) VALUES (" + anfrage.getKVP() + ", " + anfrage.getTyp() + ", " + DatabaseUtils.sqlEscapeString(anfrage.getXML()) + ")";
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storeAuskunftAnfrage");
        }
        this.database.close();
    }

    /**
     * Upserts a ticket keyed by ticketId and returns true when the statement ran, false after an
     * SQLException. The update never changes ticketId, and the insert leaves the id column to
     * AUTOINCREMENT.
     */
    public boolean storeBerechtigung(Berechtigung berechtigung)
    {
        Logger.i("DBHandler", "Store Berechtigung: " + berechtigung.toString());

        this.database = getWritableDatabase();
        String query = "SELECT ticketId FROM berechtigung WHERE ticketId = ?";
        Cursor cursor = this.database.rawQuery(query, new String[]{String.valueOf(berechtigung.getTicketID())});
        Object[] bindArgs;
        if (cursor.moveToFirst())
        {
            // The bind array must follow the SET list exactly, with ticketId last for the WHERE
            // clause; a new column needs its value at the matching position.
            query = " UPDATE berechtigung SET id_kvp = ?, id_pv = ?, sicherheitsMerkmal = ?, preis = ?, beschreibung = ?, barcode = ?, gueltigBeginn = ?, gueltigEnde = ?, stornoEnde = ?, favorit = ?, tarifinfo = ?, logo = ?, credentials01 = ?, credentials02 = ?, credentials03 = ?, kontrolGrafik = ?, external = ?, status = ?, user = ?, komfort = ?, quality = ?, area = ?, time = ?, ident = ?, fromValue = ?, fromHstId = ?, needFromTo = ?, fromHst = ?, kontrollmedium = ?, startZoneId = ?, zielZoneId = ?, secureImage = ?, raumnummer = ?, ticketType = ?, nutzerName = ?, nutzerBirthday = ?, nutzerMedia = ?, kaufZeitpunkt = ? WHERE ticketId = ?";
            bindArgs = new Object[]{
                    berechtigung.getKvp(), berechtigung.getPv(),
                    String.valueOf(berechtigung.getSicherheitsMerkmal()), String.valueOf(berechtigung.getFormattedPreis()),
                    String.valueOf(berechtigung.getBeschreibung()), String.valueOf(berechtigung.getBarcode()),
                    String.valueOf(berechtigung.getGueltigkeitsBeginn()), String.valueOf(berechtigung.getGueltigkeitsEnde()),
                    String.valueOf(berechtigung.getEndeStorno()), String.valueOf(berechtigung.getFavorit()),
                    String.valueOf(berechtigung.getTarifHinweis()), String.valueOf(berechtigung.getLogo()),
                    String.valueOf(berechtigung.getCredentials01()), String.valueOf(berechtigung.getCredentials02()),
                    String.valueOf(berechtigung.getCredentials03()), String.valueOf(berechtigung.getKontrolGrafik()),
                    String.valueOf(berechtigung.getExternal()), String.valueOf(berechtigung.getStatus()),
                    String.valueOf(berechtigung.getUser()),
                    String.valueOf(berechtigung.getKomfort()), String.valueOf(berechtigung.getQuality()),
                    String.valueOf(berechtigung.getArea()), String.valueOf(berechtigung.getTime()),
                    String.valueOf(berechtigung.getIdent()), String.valueOf(berechtigung.getFrom()),
                    String.valueOf(berechtigung.getFromHstId()), String.valueOf(berechtigung.getNeedFromTo()),
                    String.valueOf(berechtigung.getFromHst()), String.valueOf(berechtigung.getKontrollMedium()),
                    String.valueOf(berechtigung.getStartZoneId()), String.valueOf(berechtigung.getZielZoneId()),
                    String.valueOf(berechtigung.getSecureImage()), String.valueOf(berechtigung.getRaumnummer()),
                    String.valueOf(berechtigung.getTicketType()), String.valueOf(berechtigung.getName()),
                    String.valueOf(berechtigung.getBirthdate()), String.valueOf(berechtigung.getMedia()),
                    String.valueOf(berechtigung.getKaufzeitpunkt()),
                    String.valueOf(berechtigung.getTicketID())};
        }
        else
        {
            // The statement lists 39 columns, and the bind array below supplies their values in
            // the same order, so the two must be changed together.
            query = "INSERT INTO berechtigung(id_kvp, id_pv, ticketId, sicherheitsMerkmal, beschreibung, preis, barcode, gueltigBeginn, gueltigEnde, stornoEnde, favorit, tarifinfo, logo, credentials01, credentials02, credentials03, kontrolGrafik, external, status, user, komfort, quality, area, time, ident, fromValue, fromHstId, needFromTo, fromHst, kontrollmedium, startZoneId, zielZoneId, secureImage, raumnummer, ticketType, nutzerName, nutzerBirthday, nutzerMedia, kaufZeitpunkt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            bindArgs = new Object[]{
                    berechtigung.getKvp(), berechtigung.getPv(), String.valueOf(berechtigung.getTicketID()),
                    String.valueOf(berechtigung.getSicherheitsMerkmal()), berechtigung.getBeschreibung(),
                    String.valueOf(berechtigung.getFormattedPreis()), String.valueOf(berechtigung.getBarcode()),
                    String.valueOf(berechtigung.getGueltigkeitsBeginn()), String.valueOf(berechtigung.getGueltigkeitsEnde()),
                    String.valueOf(berechtigung.getEndeStorno()), berechtigung.getFavorit(),
                    String.valueOf(berechtigung.getTarifHinweis()), String.valueOf(berechtigung.getLogo()),
                    String.valueOf(berechtigung.getCredentials01()), String.valueOf(berechtigung.getCredentials02()),
                    String.valueOf(berechtigung.getCredentials03()), String.valueOf(berechtigung.getKontrolGrafik()),
                    String.valueOf(berechtigung.getExternal()), String.valueOf(berechtigung.getStatus()),
                    String.valueOf(berechtigung.getUser()), String.valueOf(berechtigung.getKomfort()),
                    String.valueOf(berechtigung.getQuality()), String.valueOf(berechtigung.getArea()),
                    String.valueOf(berechtigung.getTime()), String.valueOf(berechtigung.getIdent()),
                    berechtigung.getFrom(), String.valueOf(berechtigung.getFromHstId()),
                    String.valueOf(berechtigung.getNeedFromTo()), String.valueOf(berechtigung.getFromHst()),
                    String.valueOf(berechtigung.getKontrollMedium()), String.valueOf(berechtigung.getStartZoneId()),
                    String.valueOf(berechtigung.getZielZoneId()), String.valueOf(berechtigung.getSecureImage()),
                    String.valueOf(berechtigung.getRaumnummer()), String.valueOf(berechtigung.getTicketType()),
                    berechtigung.getName(), String.valueOf(berechtigung.getBirthdate()),
                    String.valueOf(berechtigung.getMedia()), String.valueOf(berechtigung.getKaufzeitpunkt())};
        }
        boolean success;
        try
        {
            this.database.execSQL(query, bindArgs);
            success = true;
        }
        catch (SQLException ex)
        {
            success = false;
            Logger.e("DBHandler", "SQLException in storeBerechtigung");
        }
        cursor.close();
        return success;
    }

    /**
     * Upserts a favorite and returns true only when a new row was inserted; an update or a failed
     * statement returns false. The lookup mirrors getFavoritStoredId, except that types 2 and 4
     * bind name, region and type as parameters. An existing row is updated through the id found,
     * so a favorite with id -1 that matches an earlier row overwrites that row.
     */
    public boolean storeFavorit(Favorite fav)
    {

        boolean newEntry = true;
        boolean result = false;
        this.database = getWritableDatabase();

        String query = "SELECT id FROM favoriten WHERE id = " + fav.getId();
        String[] selectionArgs = null;
        if (fav.getId() == -1)
        {
            switch (fav.getTyp())
            {
                case 1:
                    query = "SELECT id FROM favoriten WHERE disp_name = '" + String.valueOf(fav.getDisplayName()).replace("'", "''") + "' AND id_kvp = " + fav
                            .getKvp() + " AND typ = " + fav.getTyp() + " AND xml_data = '" + fav
                            .getXMLData().replace("'", "''") + "'";
                    break;
                case 2:
                case 4:
                    query = "SELECT id FROM favoriten WHERE disp_name = ? AND id_kvp = ? AND typ = ?";
                    selectionArgs = new String[]{fav.getDisplayName(), String.valueOf(fav.getKvp()), String.valueOf(fav.getTyp())};
                    break;
            }
        }
        Cursor cursor = this.database.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst())
        {
            newEntry = false;

            query = "UPDATE favoriten SET xml_data = " + DatabaseUtils.sqlEscapeString(fav.getXMLData()) + ", beschreibung = " + DatabaseUtils.sqlEscapeString(fav.getBeschreibung()) + ", ver = " + DatabaseUtils.sqlEscapeString(fav.getVersion()) + ", id_kvp = " + fav.getKvp() + ", typ = " + fav.getTyp() + ", disp_name = " + DatabaseUtils.sqlEscapeString(fav.getDisplayName()) + ", date_creation = " + 
                    fav.getDateCreation() + " WHERE id = " + cursor.getInt(cursor.getColumnIndex("id"));
        }
        else
        {
            // The INSERT text comes from Favorite.insertSQL, which therefore decides the columns
            // written for a new favorite.
            query = fav.insertSQL("favoriten");
        }
        try
        {
            this.database.execSQL(query);
            result = newEntry;
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storeFavorit");
        }
        cursor.close();
        return result;
    }

    /**
     * Inserts a point only when no row has the same ort, point, region, type and usage; an
     * existing row is left untouched, including its dtime. dtime holds the time of the first store
     * in epoch milliseconds. deleteOutdatedPoints therefore removes a point five days after it was
     * first stored, even if it is stored again in the meantime.
     */
    public void storePoint(Point p)
    {

        this.database = getWritableDatabase();
        String query = "SELECT id FROM points WHERE ort = ? AND point = ? AND id_pv = ? AND ptyp = ? AND usage = ?";
        String[] selectionArgs = {
                p.getOrtText(), p.getPointText(), String.valueOf(p.getPV()), String.valueOf(p.getTyp()), String.valueOf(p.getUsage())};
        Cursor cursor = this.database.rawQuery(query, selectionArgs);
        if (cursor.getCount() < 1)
        {
            query = "INSERT INTO points(id_pv, ort, point, ptyp, nr, extid, usage, haltestelleText, haltestelleId, ortHaltestelleText, ortHaltestelleId, ortHstVon, ortHstNach, strasseHausnummerText, strasseHausnummerId, ortStrasseHausnummerText, ortStrasseHausnummerId, adresseText, adresseId, ortAdresseVon, ortAdresseNach, poiText, poiId, ortPoiText, ortPoiId, ortPoiVon, ortPoiNach, datumZeit, datumZeitSoll, platform, ipsConnectionId, dtime) VALUES (" + p
                    .getPV() + ", " + "" + DbUtils.sqlEscapeString(p.getOrtText()) + ", " + "" + DbUtils.sqlEscapeString(p.getPointText()) + ", " + p.getTyp() + ", " + "" + DbUtils.sqlEscapeString(p.getUniversalTyp()) + ", " + "" + DbUtils.sqlEscapeString(p.getExtId()) + ", " + p.getUsage() + ", " + "" + DbUtils.sqlEscapeString(p.getFirstHaltestelleText()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstHaltestelleId()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstOrtHaltestelleText()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstOrtHaltestelleId()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtHstVon()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtHstNach()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstStrasseHausnummerText()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstStrasseHausnummerId()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstOrtStrasseHausnummerText()) + ", " + "" + DbUtils.sqlEscapeString(p.getFirstOrtStrasseHausnummerId()) + ", " + "" + DbUtils.sqlEscapeString(p.getAdresseText()) + ", " + "" + DbUtils.sqlEscapeString(p.getAdresseId()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtAdresseVon()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtAdresseNach()) + ", " + "" + DbUtils.sqlEscapeString(p.getPoiText()) + ", " + "" + DbUtils.sqlEscapeString(p.getPoiId()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtPoiText()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtPoiId()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtPoiVon()) + ", " + "" + DbUtils.sqlEscapeString(p.getOrtPoiNach()) + ", " + "" + DbUtils.sqlEscapeString(p.getDatumZeit()) + ", " + "" + DbUtils.sqlEscapeString(p.getDatumZeitSoll()) + ", " + "" + DbUtils.sqlEscapeString(p.getPlatform()) + ", " + DbUtils.getBoolean(p
                    .getIpsConnectionId()) + ", " + new Date().getTime() + ")";

            try
            {
                this.database.execSQL(query);
            }
            catch (SQLException ex)
            {
                Logger.e("DBHandler", "SQLException in storePoint");
            }
        }
        cursor.close();
    }

    /**
     * Upserts a region's tariff XML. Name and version come from the EjcTarifServer singleton
     * rather than from the arguments, so that server must already hold the menu belonging to
     * orgId. The cursor is closed in finally.
     */
    public void storeTarif(int orgId, String data)
    {
        this.database = getWritableDatabase();
        EjcTarifServer server = EjcTarifServer.getInstance(appContext);

        String query = "SELECT id_kvp FROM tarife WHERE id_kvp = " + orgId;
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.getCount() < 1) {
            query = "INSERT INTO tarife(id_kvp, name, ver, xml_data) VALUES (" + orgId + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(server.getTarifMenuName())) + ", '" + server.getTarifMenuVersion() + "', " + DatabaseUtils.sqlEscapeString(data) + ")";
        } else {
            query = "UPDATE tarife SET " + "name =" + DatabaseUtils.sqlEscapeString(String.valueOf(server.getTarifMenuName())) + ", " + "ver ='" + server.getTarifMenuVersion() + "', " + "xml_data = " + DatabaseUtils.sqlEscapeString(data) + " WHERE id_kvp = " + orgId;
        }
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storeTarif: ", ex);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Here type is the whole table name, whereas getWordlist and getWordlistEntry build the name
     * as region id plus type, so callers pass the combined name. The table is created on first
     * use, and the word is inserted only when no row has exactly this name.
     */
    public void storeWortlistEntry(String type, String text)
    {

        this.database = getReadableDatabase();
        if (!tableExists(this.database, type)) {
            createTableWortlist(type);
        }
        this.database = getWritableDatabase();

        String query = "SELECT * FROM '" + type + "' WHERE name = '" + text.replace("'", "''") + "'";
        Cursor cursor = this.database.rawQuery(query, null);
        if (cursor.getCount() < 1) {
            query = "INSERT INTO  '" + type + "' (name) VALUES ('" + text.replace("'", "''") + "')";
        }
        try
        {
            this.database.execSQL(query);
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storeWortlistEntry");
        }
        cursor.close();
    }

    /**
     * Inserts a batch inside one transaction into a table that must already exist. An
     * SQLException, such as a duplicate name hitting the UNIQUE constraint, stops the loop. The
     * transaction is still marked successful, so rows inserted before the failure are committed.
     * Example: ["A", "B", "A", "C"] on an empty table stores A and B.
     */
    public void storeWortlistEntry(String type, Vector<String> data)
    {

        this.database = getWritableDatabase();

        Iterator itr = data.iterator();
        this.database.beginTransaction();
        try
        {
            while (itr.hasNext())
            {
                String entry = (String)itr.next();
                String query = "INSERT INTO  '" + type + "' (name) VALUES ('" + entry.replace("'", "''") + "')";
                this.database.execSQL(query);
            }
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in storeWortlistEntry");
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Brings a region's document list in line with the server list. With no local documents, every
     * server document is stored. Otherwise each local document is matched by name and type:
     * delete(false) if the server copy is newer, delete(true) if it has no server copy. Then, if
     * the local list held fewer entries than the server list (counted before these deletes), each
     * server document goes through insertOrUpdatePlan without update, which inserts only missing
     * ones.
     */
    public void updateDocList(int orgId, Collection<Plan> serverLib)
    {
        Vector<Plan> localLib = getDocList(orgId);
        if (localLib.size() == 0)
        {
            Iterator<Plan> itrServerLib = serverLib.iterator();
            while (itrServerLib.hasNext())
            {
                Plan serverDocument = itrServerLib.next();
                serverDocument.store();
            }
        }
        else
        {
            boolean geladen = false;
            for (Plan localDokument : localLib)
            {
                Iterator<Plan> itrServerLib = serverLib.iterator();
                while (itrServerLib.hasNext())
                {
                    Plan serverDocument = itrServerLib.next();
                    if ((localDokument.getName().compareTo(serverDocument.getName()) == 0) && (localDokument
                            .getTyp().compareTo(serverDocument.getTyp()) == 0))
                    {
                        if (localDokument.getDate().getTime() < serverDocument.getDate().getTime()) {
                            localDokument.delete(false);
                        }
                        geladen = true;
                        break;
                    }
                }
                if (!geladen) {
                    localDokument.delete(true);
                }
                // Reset so that the next local document starts unmatched.
                geladen = false;
            }
            if (localLib.size() < serverLib.size())
            {
                Iterator<Plan> itrServerLib = serverLib.iterator();
                while (itrServerLib.hasNext())
                {
                    Plan serverDocument = itrServerLib.next();
                    insertOrUpdatePlan(serverDocument, false);
                }
            }
        }
    }

    /**
     * Clears the table and then inserts one row, so after a successful call the table holds just
     * these four values. A failing delete in truncateKontrollDaten throws before anything is
     * inserted.
     */
    public void updateKontrollDaten(String geschlecht, String geburtsdatum, String name, String vorname)
    {

        truncateKontrollDaten();

        ContentValues values = new ContentValues();
        values.put("geschlecht", geschlecht);
        values.put("geburtsdatum", geburtsdatum);
        values.put("name", name);
        values.put("vorname", vorname);

        getWritableDatabase().insert("kontroll_daten", null, values);
    }

    /**
     * Writes only the read flag, 1 for read and 0 for unread; returns false only after an
     * SQLException.
     */
    public boolean updateMitteilung(Mitteilung mitteilung)
    {

        this.database = getWritableDatabase();
        String query = "UPDATE mitteilung SET gelesen = " + (mitteilung.getRead() ? 1 : 0) + " WHERE id = " + mitteilung.getId();
        try
        {
            this.database.execSQL(query);
            return true;
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in updateMitteilung");
        }
        return false;
    }

    /**
     * Prunes old points before storing, so points stored in this call are not caught by the prune;
     * storePoint skips existing matches.
     */
    public void updatePoints(Collection<Point> points)
    {
        deleteOutdatedPoints();
        Iterator<Point> itrPoints = points.iterator();
        while (itrPoints.hasNext())
        {
            Point currentPoint = itrPoints.next();
            storePoint(currentPoint);
        }
    }

    /**
     * Replaces a region's notices: it deletes the region's rows, then inserts one row per server
     * notice, storing an empty html content as NULL. A failed delete is logged, and the inserts
     * still run.
     */
    public void updateStoerungen(int kvp, Collection<Stoerung> serverStoerungen)
    {

        try
        {
            String query = "DELETE FROM stoer WHERE kvp=" + kvp;
            this.database = getReadableDatabase();
            try
            {
                this.database.execSQL(query);
            }
            catch (Exception ex)
            {
                Logger.e("DBHandler", "Problem beim l\u00f6schen der St\u00f6rungsmeldungen f\u00fcr KVP: " + kvp);
            }
            Iterator<Stoerung> itr = serverStoerungen.iterator();
            while (itr.hasNext())
            {
                Stoerung lokStoer = itr.next();

                ContentValues cv = new ContentValues();
                cv.put("kvp", Integer.valueOf(lokStoer.getKVP()));
                cv.put("dt", Long.valueOf(lokStoer.getTimeStamp().getTimeInMillis()));
                cv.put("msg", lokStoer.getText());
                cv.put("url", lokStoer.getUrl());
                if (TextUtils.isEmpty(lokStoer.getHtmlContent())) {
                    cv.putNull("html_content");
                } else {
                    cv.put("html_content", lokStoer.getHtmlContent());
                }
                this.database.insert("stoer", null, cv);
            }
        }
        catch (SQLException e)
        {
            Logger.e("DBHandler", "SQLException in updateStoerungen");
        }
    }

    /**
     * For each entry, an existing region whose version differs and is not "0" gets all fields
     * replaced and xml_data blanked, which marks it not loaded. Otherwise only reg_url and lists
     * change. A new region is inserted with empty xml_data. Example: stored ver "3" with entry "4"
     * forces a reload, while entry "0" or "3" keeps the stored XML.
     */
    public void updateTMs(List<OrgListEntry> osList)
    {
        this.database = getWritableDatabase();
        for (int i = 0; i < osList.size(); i++)
        {
            String query = "SELECT * FROM tarife WHERE id_kvp = " + osList.get(i).getOrgId();

            Cursor c = this.database.rawQuery(query, null);
            if (c.moveToFirst())
            {
                String version = c.getString(c.getColumnIndex("ver"));
                if ((osList.get(i).getVersion().compareTo(version) != 0) && (osList
                        .get(i).getVersion().compareTo("0") != 0)) {
                    query = "UPDATE tarife SET name = " + DatabaseUtils.sqlEscapeString(String.valueOf(osList.get(i).getName())) + ", " + "ver = '" + osList.get(i).getVersion() + "', " + "reg_url = " + DatabaseUtils.sqlEscapeString(String.valueOf(osList.get(i).getRegURL())) + ", " + "is_external = '" + osList
                            .get(i).isExternalStr() + "', " + "assortmentDescr = '" + osList.get(i).getAssortmentDescr() + "', " + "xml_data = '', " + "lists = '" + osList
                            .get(i).getListToShowIn() + "'" + " WHERE id_kvp = " + osList.get(i).getOrgId();
                } else {
                    query = "UPDATE tarife SET reg_url = " + DatabaseUtils.sqlEscapeString(String.valueOf(osList.get(i).getRegURL())) + ", " + "lists = '" + osList
                            .get(i).getListToShowIn() + "'" + " WHERE id_kvp = " + osList.get(i).getOrgId();
                }
            }
            else
            {
                query = "INSERT INTO tarife(id_kvp, name, ver, reg_url, is_external, assortmentDescr, xml_data, lists) VALUES (" + osList
                        .get(i).getOrgId() + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(osList.get(i).getName())) + ", " + "'" + osList.get(i).getVersion() + "', " + DatabaseUtils.sqlEscapeString(String.valueOf(osList
                        .get(i).getRegURL())) + ", " + "'" + osList.get(i).isExternalStr() + "', " + "'" + osList.get(i).getAssortmentDescr() + "', " + "'', " + "'" + osList
                        .get(i).getListToShowIn() + "'" + ")";
            }
            if (TextUtil.isFull(query)) {
                try
                {
                    this.database.execSQL(query);
                }
                catch (SQLException ex)
                {
                    Logger.e("DBHandler", "SQLException in updateTMs");
                }
            }
            c.close();
        }
    }

    /**
     * Deletes by id and returns true whenever the statement ran, including when no row had this
     * id.
     */
    public boolean deleteFavorit(int id)
    {

        this.database = getWritableDatabase();

        String query = "DELETE FROM favoriten WHERE id=" + id;
        try
        {
            this.database.execSQL(query);
            return true;
        }
        catch (SQLException ex)
        {
            Logger.e("DBHandler", "SQLException in deleteFavorit");
        }
        return false;
    }

    /**
     * True when getFavoritStoredId finds a row, either by id or, for id -1, by the type-specific
     * match.
     */
    public boolean isFavoritStored(Favorite fav)
    {
        return getFavoritStoredId(fav) != -1;
    }

    /**
     * The user counts as logged in when the config value uid passes TextUtil.isFull; logoutUser
     * blanks it.
     */
    public boolean isUserLoggedIn()
    {
        return TextUtil.isFull(getConfigItem("uid"));
    }

    /**
     * There is no catch here, so an SQLException reaches the caller, including
     * updateKontrollDaten.
     */
    public void truncateKontrollDaten()
    {
        SQLiteDatabase db = getWritableDatabase();

        String clearDBQuery = "delete from kontroll_daten";
        db.execSQL(clearDBQuery);
    }
}
