/*
 * Holds a payment method in public mutable fields and writes it out as XML. getAsXML always writes
 * the escaped type, then adds the bank fields for BEZ_LEV or the card fields for either
 * credit-card type, and nothing more for any other type. The copy constructor duplicates the
 * expiry date, and equals compares the same twelve fields, so a fresh copy equals its source.
 */
package de.norlalin.htd.android.lib.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.w3c.dom.Node;

/**
 * Serializes a payment method as a <bez> element. createFromNode does nothing, and includingPrice
 * does not change the output. The copy constructor, equals and hashCode cover all fields.
 */
public class Bezahlverf implements IXMLSerializer
{

    public Bezahlverf()
    {
    }

    /**
     * Strings are shared because they are immutable, but KartenBis gets a new Date, so changing
     * the copy's expiry leaves the source alone.
     */
    public Bezahlverf(final Bezahlverf source)
    {
        this.Typ = source.Typ;
        this.Bic = source.Bic;
        this.Iban = source.Iban;
        this.Inhaber = source.Inhaber;
        this.Kartentyp = source.Kartentyp;
        this.Kartennummer = source.Kartennummer;
        this.Kartenpruefziffer = source.Kartenpruefziffer;
        this.KartenBis = source.KartenBis != null ? new Date(source.KartenBis.getTime()) : null;
        this.DirectDebitInhaber = source.DirectDebitInhaber;
        this.Sepa = source.Sepa;
        this.Signature = source.Signature;
        this.NoMail = source.NoMail;
    }

    @Override
    public String getAsXML(final boolean includingPrice)
    {
        // Typ must not be null, because after escaping it is compared directly. Example: Typ
        // BEZ_LEV, Bic X, Iban Y and Inhaber A&B give
        // <bez><type>BEZ_LEV</type><bic>X</bic><iban>Y</iban><inh>A&amp;B</inh></bez>.
        String s = "<bez><type>" + escapeXml(this.Typ) + "</type>";
        final Calendar c = Calendar.getInstance();

        if (this.Typ.compareTo("BEZ_LEV") == 0)
        {
            s += "<bic>" + escapeXml(this.Bic) + "</bic>";
            s += "<iban>" + escapeXml(this.Iban) + "</iban>";
            s += "<inh>" + escapeXml(this.Inhaber) + "</inh>";
        }
        else if ((this.Typ.compareTo("BEZ_CREDITCARD") == 0)
                || (this.Typ.compareTo("BEZ_CREDITCARDDIREKT") == 0))
        {
            s += "<kartenTyp>" + escapeXml(this.Kartentyp) + "</kartenTyp>";
            s += "<kartenNr>" + escapeXml(this.Kartennummer) + "</kartenNr>";
            s += "<cvc>" + escapeXml(this.Kartenpruefziffer) + "</cvc>";
            s += "<inh>" + escapeXml(this.Inhaber) + "</inh>";
            // With no expiry date set, the Calendar still holds the time of this call, so
            // gueltigBis carries the current date.
            if (this.KartenBis != null)
            {
                c.setTime(this.KartenBis);
            }
            s += "<gueltigBis>" + DateUtil.getXMLString(c) + "</gueltigBis>";
        }
        return s + "</bez>";
    }

    private static String escapeXml(final String value)
    {
        // The cast selects String.valueOf(Object), so a null field is written as the text null
        // instead of throwing.
        final String text = String.valueOf((Object) value);
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            final char ch = text.charAt(i);
            // All five XML special characters are replaced, so a value can sit in element text or
            // in a quoted attribute.
            switch (ch)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&apos;");
                    break;
                default:
                    sb.append(ch);
            }
        }
        return sb.toString();
    }

    @Override
    public void createFromNode(final Node n)
    {

    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // Bezahlverf.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        final Bezahlverf other = (Bezahlverf) o;
        return Objects.equals(Typ, other.Typ) && Objects.equals(Bic, other.Bic) && Objects.equals(Iban, other.Iban)
                && Objects.equals(Inhaber, other.Inhaber) && Objects.equals(Kartentyp, other.Kartentyp)
                && Objects.equals(Kartennummer, other.Kartennummer) && Objects.equals(Kartenpruefziffer, other.Kartenpruefziffer)
                && Objects.equals(KartenBis, other.KartenBis) && Objects.equals(DirectDebitInhaber, other.DirectDebitInhaber)
                && Objects.equals(Sepa, other.Sepa) && Objects.equals(Signature, other.Signature) && Objects.equals(NoMail, other.NoMail);
    }

    @Override
    public int hashCode()
    {
        // Uses the same fields as equals. Because they are public and mutable, changing one after
        // storing the object in a hash set or map changes its hash.
        return Objects.hash(Typ, Bic, Iban, Inhaber, Kartentyp, Kartennummer, Kartenpruefziffer, KartenBis,
                DirectDebitInhaber, Sepa, Signature, NoMail);
    }

    /**
     * Every string defaults to an empty string and KartenBis to null, so a new object serializes
     * as <bez><type></type></bez>.
     */
    public String Typ = "";
    public String Bic = "";
    public String Iban = "";
    public String Inhaber = "";
    public String Kartentyp = "";
    public String Kartennummer = "";
    public String Kartenpruefziffer = "";
    public Date KartenBis = null;
    public String DirectDebitInhaber = "";
    public String Sepa = "";
    public String Signature = "";
    public String NoMail = "";
}
