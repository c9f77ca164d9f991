/*
 * Models one connection made of legs, read from a <verbindung> XML element or assembled through
 * the nested Builder. Besides title, detail and the list of Teilstrecke legs, it carries product
 * parameters, texts for earlier and later departures, via names, two ppe values and a default
 * price. getFrueher and getSpaeter parse the departure texts into calendars on demand.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.ausk.produktParameter.ProduktParameter;
import de.norlalin.htd.android.lib.util.DateUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "verbindung", strict = false)
public class Verbindung extends BaseObjectXml {

    /**
     * Ueberschrift zur Verbindung
     */
    @Element(required = false, name = "titel")
    private String titel;

    /**
     * Details zur Verbindung
     */
    @Element(required = false, name = "detail")
    private String detail;

    /**
     * Verbindung soll aus mehreren {@link de.norlalin.htd.android.lib.ausk.Teilstrecke} bestehen
     */
    @ElementList(required = false, entry = "teilstrecke", name = "teilstrecken")
    private List<Teilstrecke> teilstrecken;

    /**
     * Stays null when the element is absent; getProduktParameter then returns null.
     */
    @Element(required = false, name = "produktParameter")
    private ProduktParameter produktParameter = null;

    /* Primaerattribute aus AUSK */

    @Element(required = false, name = "datumZeitFruehereFahrt")
    private String datumZeitFruehereFahrt;
    @Element(required = false, name = "datumZeitSpaetereFahrt")
    private String datumZeitSpaetereFahrt;

    @Element(required = false, name = "vias")
    private String vias;

    /**
     * defaultPrice and ppeJsonConnection have no Builder setter. Only the XML mapping fills them,
     * so a built instance leaves both null.
     */
    @Element(required = false, name = "defaultPrice")
    private String defaultPrice;

    @Element(required = false, name = "ppeParameters")
    private String ppeParameters;

    @Element(required = false, name = "ppeJsonConnection")
    private String ppeJsonConnection;

    /**
     * Used by the XML mapping.
     */
    private Verbindung() {
    }

    /**
     * Copies the eight builder values. The list is shared by reference, so later changes to the
     * caller's list show through getTeilstrecken.
     */
    private Verbindung(final Builder builder) {
        this.titel = Builder.getTitel(builder);
        this.detail = Builder.getDetail(builder);
        this.teilstrecken = Builder.getTeilstrecken(builder);
        this.produktParameter = Builder.getProduktParameter(builder);
        this.datumZeitFruehereFahrt = Builder.getDatumZeitFruehereFahrt(builder);
        this.datumZeitSpaetereFahrt = Builder.getDatumZeitSpaetereFahrt(builder);
        this.vias = Builder.getVias(builder);
        this.ppeParameters = Builder.getPpeParameters(builder);
    }

    public String getDatumZeitFruehereFahrt() {
        return datumZeitFruehereFahrt;
    }

    public String getDatumZeitSpaetereFahrt() {
        return datumZeitSpaetereFahrt;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getDetail() {
        return this.detail;
    }

    /**
     * Parses the stored text through DateUtil.parseXMLDateFormats on every call, with no caching;
     * getSpaeter does the same for the later departure.
     */
    public Calendar getFrueher() {
        return DateUtil.parseXMLDateFormats(this.datumZeitFruehereFahrt);
    }

    public String getPpeJsonConnection() {
        return this.ppeJsonConnection;
    }

    public String getPpeParameters() {
        return this.ppeParameters;
    }

    public ProduktParameter getProduktParameter() {
        return this.produktParameter;
    }

    public Calendar getSpaeter() {
        return DateUtil.parseXMLDateFormats(this.datumZeitSpaetereFahrt);
    }

    public List<Teilstrecke> getTeilstrecken() {
        List<Teilstrecke> teilstrecken = this.teilstrecken;
        // The empty fallback is not stored, so adding to it does not add legs.
        return teilstrecken == null ? new ArrayList<Teilstrecke>() : teilstrecken;
    }

    public String getTitel() {
        return this.titel;
    }

    /**
     * Returns the same value as getTitel, under the name Route uses.
     */
    public String getTitle() {
        return this.titel;
    }

    public String getVias() {
        return vias;

    }

    /**
     * Each setter returns the builder, and build() hands it to the private constructor. The
     * produktParameter setter takes a finished object, whereas Route.Builder builds a nested
     * builder.
     */
    public static final class Builder {

        public String titel;
        public String detail;
        public List<Teilstrecke> teilstrecken;
        public ProduktParameter produktParameter;
        public String datumZeitFruehereFahrt;
        public String datumZeitSpaetereFahrt;
        public String vias;
        public String ppeParameters;

        public static String getTitel(final Builder instance) {
            return instance.titel;
        }

        public static String getDetail(final Builder instance) {
            return instance.detail;
        }

        /**
         * Returns a raw List, which the constructor assigns to the typed field without a check.
         */
        public static java.util.List getTeilstrecken(final Builder instance) {
            return instance.teilstrecken;
        }

        public static ProduktParameter getProduktParameter(final Builder instance) {
            return instance.produktParameter;
        }

        public static String getDatumZeitFruehereFahrt(final Builder instance) {
            return instance.datumZeitFruehereFahrt;
        }

        public static String getDatumZeitSpaetereFahrt(final Builder instance) {
            return instance.datumZeitSpaetereFahrt;
        }

        public static String getVias(final Builder instance) {
            return instance.vias;
        }

        public static String getPpeParameters(final Builder instance) {
            return instance.ppeParameters;
        }

        public Builder titel(final String titel) {
            this.titel = titel;
            return this;
        }

        public Builder detail(final String detail) {
            this.detail = detail;
            return this;
        }

        public Builder teilstrecken(final List<Teilstrecke> teilstrecken) {
            this.teilstrecken = teilstrecken;
            return this;
        }

        public Builder produktParameter(final ProduktParameter produktParameter) {
            this.produktParameter = produktParameter;
            return this;
        }

        public Builder datumZeitFruehereFahrt(final String datumZeitFruehereFahrt) {
            this.datumZeitFruehereFahrt = datumZeitFruehereFahrt;
            return this;
        }

        public Builder datumZeitSpaetereFahrt(final String datumZeitSpaetereFahrt) {
            this.datumZeitSpaetereFahrt = datumZeitSpaetereFahrt;
            return this;
        }

        public Builder vias(final String vias) {
            this.vias = vias;
            return this;
        }

        public Builder ppeParameters(final String ppeParameters) {
            this.ppeParameters = ppeParameters;
            return this;
        }

        public Verbindung build() {
            return new Verbindung(this);
        }

    }

}
