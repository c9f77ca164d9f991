/*
 * Holds an information-process response that the Simple XML framework maps to and from the root
 * element auskunftProzessResponse. The response carries origin and destination texts, an info
 * text, a list of connections, and start and destination points. The root is non-strict and every
 * element is optional, so unknown elements are ignored and missing ones leave their fields null.
 * Code creates instances through the nested Builder, whose fields the private constructor copies
 * one by one. Getters return the stored values, except kvpid and the connection list, which
 * replace null with a default.
 */
package de.norlalin.htd.android.lib.hsm;

import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Struktur für das ProzessResponse XML (auskunftProzessResponse) mit Start, Ziel
 * und den gefundenen Verbindungen.
 */
@Root(name = "auskunftProzessResponse", strict = false)
final public class AuskunftProzessResponse extends BaseObjectXml {

    /**
     * Kept as Integer so that an absent element stays null; getKvpid turns that null into 0.
     */
    @Element(name = "kvpid", required = false)
    private Integer kvpid;

    @Element(name = "ortVon", required = false)
    private String ortVon;

    @Element(name = "hstVon", required = false)
    private String hstVon;

    @Element(name = "ortHstVon", required = false)
    private String ortHstVon;

    @Element(name = "ortNach", required = false)
    private String ortNach;

    @Element(name = "hstNach", required = false)
    private String hstNach;

    @Element(name = "ortHstNach", required = false)
    private String ortHstNach;

    @Element(name = "infoText", required = false)
    private String infoText;

    /**
     * Entries named verbindung sit inside a verbindungen wrapper element; the field is null when
     * the wrapper is absent.
     */
    @ElementList(entry = "verbindung", name = "verbindungen", required = false)
    private List<Verbindung> verbindungList;

    @Element(name = "start", required = false)
    private AuskunftPoint start;

    @Element(name = "ziel", required = false)
    private AuskunftPoint ziel;

    /**
     * Gives the XML framework an empty instance whose fields it fills by reflection when reading a
     * document.
     */
    private AuskunftProzessResponse() {
    }

    /**
     * Assigns references, so the built response and the builder share the same list and point
     * objects; a later change to that list is seen through both.
     */
    private AuskunftProzessResponse(final Builder b) {
        this.kvpid = b.kvpid;
        this.ortVon = b.ortVon;
        this.hstVon = b.hstVon;
        this.ortHstVon = b.ortHstVon;
        this.ortNach = b.ortNach;
        this.hstNach = b.hstNach;
        this.ortHstNach = b.ortHstNach;
        this.infoText = b.infoText;
        this.verbindungList = b.verbindungList;
        this.start = b.start;
        this.ziel = b.ziel;
    }

    public String getHstNach() {
        return hstNach;
    }

    public String getHstVon() {
        return hstVon;
    }

    public String getInfoText() {
        return this.infoText;
    }

    /**
     * Returns 0 both when the element was absent and when the builder never set kvpid, so callers
     * cannot tell a real 0 from a missing value.
     */
    public int getKvpid() {
        return (kvpid == null ? 0 : kvpid.intValue());
    }

    public String getOrtHstNach() {
        return ortHstNach;
    }

    public String getOrtHstVon() {
        return ortHstVon;
    }

    public String getOrtNach() {
        return ortNach;
    }

    public String getOrtVon() {
        return ortVon;
    }

    public AuskunftPoint getStart() {
        return this.start;

    }

    /**
     * On null, each call returns a new empty ArrayList, so anything added to it is not kept in the
     * response; otherwise the stored list itself is returned.
     */
    public List<Verbindung> getVerbindungList() {
        if (verbindungList == null) {
            return new ArrayList<Verbindung>();
        }
        return verbindungList;
    }

    public AuskunftPoint getZiel() {
        return this.ziel;
    }

    /**
     * Builder fields are public, so they can be assigned directly or through the fluent setters;
     * any field left unset stays null in the response.
     */
    public static final class Builder {
        public Integer kvpid;
        public String ortVon;
        public String hstVon;
        public String ortHstVon;
        public String ortNach;
        public String hstNach;
        public String ortHstNach;
        public String infoText;
        public List<Verbindung> verbindungList;
        public AuskunftPoint start;
        public AuskunftPoint ziel;

        /**
         * Each call creates a new response from the builder's current state, so one builder can
         * produce several responses.
         */
        public AuskunftProzessResponse build() {
            return new AuskunftProzessResponse(this);
        }

        public Builder hstNach(final String hstNach) {
            this.hstNach = hstNach;
            return this;
        }

        public Builder hstVon(final String hstVon) {
            this.hstVon = hstVon;
            return this;
        }

        public Builder infoText(final String infoText) {
            this.infoText = infoText;
            return this;
        }

        /**
         * The int is autoboxed, so after this call kvpid is never null in a built response.
         */
        public Builder kvpid(final int kvpid) {
            this.kvpid = kvpid;
            return this;
        }

        public Builder ortHstNach(final String ortHstNach) {
            this.ortHstNach = ortHstNach;
            return this;
        }

        public Builder ortHstVon(final String ortHstVon) {
            this.ortHstVon = ortHstVon;
            return this;
        }

        public Builder ortNach(final String ortNach) {
            this.ortNach = ortNach;
            return this;
        }

        public Builder ortVon(final String ortVon) {
            this.ortVon = ortVon;
            return this;
        }

        public Builder start(final AuskunftPoint start) {
            this.start = start;
            return this;
        }

        public Builder verbindungList(final List<Verbindung> verbindungList) {
            this.verbindungList = verbindungList;
            return this;
        }

        public Builder ziel(final AuskunftPoint ziel) {
            this.ziel = ziel;
            return this;
        }
    }

}
