/*
 * Holds three optional preference values, schnelleVerbindungen, kurzeVerbindungen and
 * wenigUmstiege, as strings in a praeferenzen element. The root is non-strict, so unknown children
 * are skipped when reading. Values are set through the Builder or the XML reader and read back
 * through plain getters.
 */
package de.norlalin.htd.android.lib.hsm.ausknft;

import de.norlalin.htd.android.lib.xml.BaseObjectXml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "praeferenzen", strict = false)
public class Praeferenzen extends BaseObjectXml
{
    /**
     * Stored as strings rather than booleans, so the exact text passed to the Builder is what the
     * element holds.
     */
    @Element(name = "schnelleVerbindungen", required = false)
    private String schnelleVerbindungen;

    @Element(name = "kurzeVerbindungen", required = false)
    private String kurzeVerbindungen;

    @Element(name = "wenigUmstiege", required = false)
    private String wenigUmstiege;

    private Praeferenzen()
    {

    }

    private Praeferenzen(Builder builder)
    {
        this.schnelleVerbindungen = builder.schnelleVerbindungen;
        this.kurzeVerbindungen = builder.kurzeVerbindungen;
        this.wenigUmstiege = builder.wenigUmstiege;
    }

    /**
     * Each getter returns null for a preference that neither the Builder nor the XML supplied.
     */
    public String getKurzeVerbindungen()
    {
        return this.kurzeVerbindungen;
    }

    public String getSchnelleVerbindungen()
    {
        return this.schnelleVerbindungen;
    }

    public String getWenigUmstiege()
    {
        return this.wenigUmstiege;
    }

    /**
     * Setters overwrite their field and can be chained; build may be called repeatedly, each time
     * producing a new instance from the current values.
     */
    public static final class Builder
    {
        private String schnelleVerbindungen;
        private String kurzeVerbindungen;
        private String wenigUmstiege;

        public Praeferenzen build()
        {
            return new Praeferenzen(this);
        }

        public Builder kurzeVerbindungen(String val)
        {
            kurzeVerbindungen = val;
            return this;
        }

        public Builder schnelleVerbindungen(String val)
        {
            schnelleVerbindungen = val;
            return this;
        }

        public Builder wenigUmstiege(String val)
        {
            wenigUmstiege = val;
            return this;
        }
    }
}
