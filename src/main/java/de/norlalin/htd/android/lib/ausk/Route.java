/*
 * Holds one route suggestion, read from a <route> XML element or assembled through the nested
 * Builder. The XML mapping fills the public fields directly and skips unknown elements because
 * strict is false. The Builder instead collects values and hands them to a private constructor in
 * build(). equals and hashCode compare the same six values through the getters, so pv goes through
 * getPv's empty-to-"" mapping in both.
 */
package de.norlalin.htd.android.lib.ausk;

import de.norlalin.htd.android.lib.ausk.produktParameter.ProduktParameter;
import de.norlalin.htd.android.lib.util.TextUtil;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "route", strict = false)
public class Route extends BaseObjectXml {

    /**
     * Ueberschrift zum Routenvorschlag
     */
    @Element(required = false, name = "title")
    public String title;

    /**
     * Details zum Routenvorschlag
     */
    @Element(required = false, name = "detail")
    public String detail;

    /**
     * Themen-relevante Bezeichnungen
     */
    @Element(required = false, name = "vias")
    public String vias;

    /**
     * URL zu einem komplexeren Bild.
     */
    @Element(required = false, name = "viaImage")
    public String viaImage;

    /**
     * Optionaler Wert; leer wird als "" geliefert.
     */
    @Element(required = false, name = "pv")
    public String pv;

    /**
     * Stays null when the element is absent, and equals and hashCode then treat it as matching
     * only another null.
     */
    @Element(required = false, name = "produktParameter")
    public ProduktParameter prodParams = null;

    /**
     * Leaves every field null for the XML mapping to fill.
     */
    public Route() {
    }

    /**
     * Two routes are equal only if they are of exactly the same class and all six values match,
     * with null matching only null. Because getClass is used rather than instanceof, a subclass
     * instance never equals a plain Route.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || this.getClass() != o.getClass())
            return false;

        final Route route = (Route) o;

        if (this.getTitle() != null ? !this.getTitle().equals(route.getTitle()) : route.getTitle() != null)
            return false;
        if (this.getDetail() != null ? !this.getDetail().equals(route.getDetail()) : route.getDetail() != null)
            return false;
        if (this.getVias() != null ? !this.getVias().equals(route.getVias()) : route.getVias() != null)
            return false;
        if (this.getViaImage() != null ? !this.getViaImage().equals(route.getViaImage()) : route.getViaImage() != null)
            return false;
        // This goes through getPv, so any pv that TextUtil.isEmpty reports as empty compares equal
        // to "".
        if (this.getPv() != null ? !this.getPv().equals(route.getPv()) : route.getPv() != null)
            return false;
        return this.getProdParams() != null ? this.getProdParams().equals(route.getProdParams())
                : route.getProdParams() == null;
    }

    public String getDetail() {
        return this.detail;
    }

    public ProduktParameter getProdParams() {
        return this.prodParams;
    }

    public String getPv() {
        return TextUtil.isEmpty(this.pv) ? "" : this.pv;
    }

    public String getTitle() {
        return this.title;
    }

    public String getViaImage() {
        return this.viaImage;
    }

    public String getVias() {
        return this.vias;
    }

    /**
     * Combines the same values as equals, in the same order, with the factor 31. If only title is
     * set, with hash h, and pv maps to "" (hash 0), the result is h * 31^5, because each later
     * step multiplies by 31 and adds 0.
     */
    @Override
    public int hashCode() {
        int result = this.getTitle() != null ? this.getTitle().hashCode() : 0;
        result = 31 * result + (this.getDetail() != null ? this.getDetail().hashCode() : 0);
        result = 31 * result + (this.getVias() != null ? this.getVias().hashCode() : 0);
        result = 31 * result + (this.getViaImage() != null ? this.getViaImage().hashCode() : 0);
        result = 31 * result + (this.getPv() != null ? this.getPv().hashCode() : 0);
        result = 31 * result + (this.getProdParams() != null ? this.getProdParams().hashCode() : 0);
        return result;
    }

    /**
     * Only Builder.build calls this. It copies the six builder values through the static
     * accessors, so the Route shares the builder's object references.
     */
    private Route(final Builder builder) {
        this.title = Builder.getTitle(builder);
        this.detail = Builder.getDetail(builder);
        this.vias = Builder.getVias(builder);
        this.viaImage = Builder.getViaImage(builder);
        this.pv = Builder.getPv(builder);
        this.prodParams = Builder.getProdParams(builder);
    }

    /**
     * Each setter stores its value and returns the same builder for chaining. Every call to
     * build() creates a new Route from the values at that moment.
     */
    public static final class Builder {

        public String title;
        public String detail;
        public String vias;
        public String viaImage;
        public ProduktParameter prodParams;
        public String pv;

        public static String getTitle(final Builder instance) {
            return instance.title;
        }

        public static String getDetail(final Builder instance) {
            return instance.detail;
        }

        public static String getVias(final Builder instance) {
            return instance.vias;
        }

        public static String getViaImage(final Builder instance) {
            return instance.viaImage;
        }

        public static String getPv(final Builder instance) {
            return instance.pv;
        }

        public static ProduktParameter getProdParams(final Builder instance) {
            return instance.prodParams;
        }

        public Builder title(final String title) {
            this.title = title;
            return this;
        }

        public Builder detail(final String detail) {
            this.detail = detail;
            return this;
        }

        public Builder vias(final String vias) {
            this.vias = vias;
            return this;
        }

        public Builder viaImage(final String viaImage) {
            this.viaImage = viaImage;
            return this;
        }

        public Builder pv(final String pv) {
            this.pv = pv;
            return this;
        }

        /**
         * Builds the nested builder at once. The argument must not be null, and later changes to
         * that builder do not reach this one.
         */
        public Builder prodParams(final ProduktParameter.Builder prodParams) {
            this.prodParams = prodParams.build();
            return this;
        }

        public Route build() {
            return new Route(this);
        }

    }

}
