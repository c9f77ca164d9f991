/*
 * Bundles optional settings serialized as an optionen element inside the request: maxAnzUmstiege,
 * fahrradmitnahme, and nested Praeferenzen, Transportmittel and Mobilitaetseinschraenkungen. The
 * root is non-strict, so unknown child elements are skipped when reading. Values enter through the
 * Builder or the XML reader, and the class exposes no getters.
 */
package de.norlalin.htd.android.lib.hsm.ausknft;

import de.norlalin.htd.android.lib.hsm.Mobilitaetseinschraenkungen;
import de.norlalin.htd.android.lib.hsm.Transportmittel;
import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "optionen", strict = false)
public class Optionen extends BaseObjectXml
{
    /**
     * Boxed so an unset value stays null, while the Builder's int setter can only store a number.
     */
    @Element(name = "maxAnzUmstiege", required = false)
    private Integer maxAnzUmstiege;

    @Element(name = "fahrradmitnahme", required = false)
    private String fahrradmitnahme;

    @Element(name = "praeferenzen", required = false)
    private Praeferenzen praeferenzen;

    @Element(name = "transportmittel", required = false)
    private Transportmittel transportmittel;

    @Element(name = "mobilitaetseinschraenkungen", required = false)
    private Mobilitaetseinschraenkungen mobilitaetseinschraenkungen;

    /**
     * Used by the XML reader; every field starts as null.
     */
    private Optionen()
    {

    }

    /**
     * Copies references, so nested objects are shared with whatever the Builder was given.
     */
    private Optionen(Builder builder)
    {
        this.maxAnzUmstiege = builder.maxAnzUmstiege;
        this.fahrradmitnahme = builder.fahrradmitnahme;
        this.praeferenzen = builder.praeferenzen;
        this.transportmittel = builder.transportmittel;
        this.mobilitaetseinschraenkungen = builder.mobilitaetseinschraenkungen;
    }

    /**
     * Each setter overwrites its field and returns the same Builder for chaining. Fields never set
     * remain null and are treated as absent optional elements.
     */
    public static final class Builder
    {
        private Integer maxAnzUmstiege;
        private String fahrradmitnahme;
        private Praeferenzen praeferenzen;
        private Transportmittel transportmittel;
        private Mobilitaetseinschraenkungen mobilitaetseinschraenkungen;

        public Optionen build()
        {
            return new Optionen(this);
        }

        public Builder fahrradmitnahme(String val)
        {
            fahrradmitnahme = val;
            return this;
        }

        public Builder maxAnzUmstiege(int val)
        {
            maxAnzUmstiege = val;
            return this;
        }

        public Builder mobilitaetseinschraenkungen(Mobilitaetseinschraenkungen val)
        {
            mobilitaetseinschraenkungen = val;
            return this;
        }

        public Builder praeferenzen(Praeferenzen val)
        {
            praeferenzen = val;
            return this;
        }

        public Builder transportmittel(Transportmittel val)
        {
            transportmittel = val;
            return this;
        }
    }
}
