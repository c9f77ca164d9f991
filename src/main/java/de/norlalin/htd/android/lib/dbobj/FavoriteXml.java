package de.norlalin.htd.android.lib.dbobj;

import de.norlalin.htd.android.lib.ausk.Verbindung;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The Class FavoriteXml. Serializer for Deserialization of a XML-represented object.
 */
@Root(name = "favorit", strict = false)
public class FavoriteXml extends BaseObjectXml {

    /**
     * Both elements are optional, and an absent one leaves its field null.
     */
    @Element(name = "params", required = false)
    private ParamsXml params;
    @ElementList(name = "verbindungen", entry = "verbindung", required = false)
    private List<Verbindung> verbindungen;

    /**
     * Instantiates a new favorite xml.
     */
    private FavoriteXml() {
        // The XML deserializer instantiates this constructor. Because of strict = false, unknown
        // child elements are skipped.
        super();
    }

    /**
     * Instantiates a new favorite xml.
     *
     * @param builder the builder
     */
    private FavoriteXml(final Builder builder) {
        super();
        // The builder's list is kept by reference, not copied.
        params = builder.params;
        verbindungen = builder.verbindungen;
    }

    /**
     * Gets the params.
     *
     * @return the params
     */
    public ParamsXml getParams() {
        return params;
    }

    /**
     * Gets the verbindungen.
     *
     * @return the verbindungen
     */
    public List<Verbindung> getVerbindungen() {
        // Never returns null. When no verbindungen were read, a fresh empty list is returned, so
        // adding to it does not change this object.
        return verbindungen == null ? new ArrayList<Verbindung>() : verbindungen;
    }

    /**
     * The Class Builder.
     */
    public static final class Builder {

        private ParamsXml params;
        private List<Verbindung> verbindungen;

        /**
         * Params.
         *
         * @param params the params
         *
         * @return the builder
         */
        public Builder params(final ParamsXml params) {
            this.params = params;
            return this;
        }

        /**
         * Verbindungen.
         *
         * @param verbindungen the verbindungen
         *
         * @return the builder
         */
        public Builder verbindungen(final List<Verbindung> verbindungen) {
            this.verbindungen = verbindungen;
            return this;
        }

        /**
         * Builds the.
         *
         * @return the favorite xml
         */
        public FavoriteXml build() {
            return new FavoriteXml(this);
        }
    }
}
