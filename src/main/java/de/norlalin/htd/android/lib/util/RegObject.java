package de.norlalin.htd.android.lib.util;

import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Node;

/**
 * Diese Klasse bedient die Anmeldung fuer jeden abonnierten Verkehrsverbund. Die Klasse ist damit in der Lage alle
 * notwendigen Daten fuer eine vollstaendige Registrierung zu halten und damit abzuschicken. Sender ist die Klasse
 * RegisterController
 *
 * @see RegisterController
 */
public class RegObject implements IXMLSerializer {

    /**
     * Holds one of the MODE_* values and is sent as <mode>. RegisterProcessResponse branches on
     * the same values in the reply.
     */
    public int MODE;
    /*** s.o., muss vom RegisterController gesetzt werden ***/
    public static final int MODE_PREPARATION = 0;
    public static final int MODE_STEP1 = 1;
    public static final int MODE_STEP2 = 2;
    public static final int MODE_REGISTER = 10;
    public static final int MODE_CHECK_MOBILNUMMER = 11;
    public static final int MODE_CHECK_KM = 12;
    public static final int MODE_CHECK_BEZAHLVERFAHREN = 13;
    public static final int MODE_CHANGE_DATA_GET = 14;
    public static final int MODE_CHANGE_DATA_SET = 15;
    public static final int MODE_CHECK_MNO_TRANSACTION_ID = 60;
    public static final int MODE_BONIPRUEFUNG = 111;
    public static final int MODE_BLACKLISTPRUEFUNG = 222;
    public static final int MODE_REG_CCD_USER = 777;

    /*** Ab hier beinhaltet das Objekt die ermittelten Daten ***/

    public String Telefonnummer = ""; /**** Das Telefon oder Handy ****/
    public int KVP; /**** Der zu erreichende Kundenverbundpartner ****/
    public int AnzBoniPruefungen; /**** Die Anzahl der erfolgreichen Boniprüfungen ****/
    public String KontrollmedienTyp; /**** Der absichtlich nichtssagende Medientyp ****/
    public String KontrollmedienNr; /**** Die Kontrollmediennummer, die Monatskartennummer ****/
    public Date KontrollMediumGueltigBis; /**** Gueltigkeitsdatum des Kontrollmediums ****/
    public Bezahlverf bezahlverfahren; /**** Die Bezahldaten ****/
    public Adr Adresse; /**** Die Adresse ****/
    public String Frage; /**** Die Sicherheitsfrage ****/
    public String Antwort; /**** Die Antwort ****/
    public String Anrede;
    public String Name;
    public String Vorname;
    public String EMail;
    public Date Geburtsdatum;

    public boolean acceptInfo;
    public boolean acceptSepa;

    /**
     * Der Konstruktor muss die Klasse erstellen und Speicher zur Verfuegung stellen
     */
    public RegObject() {
        // Strings start as "" because escapeXml writes a null field as the text "null".
        Telefonnummer = "";
        KVP = 0;
        AnzBoniPruefungen = 0;
        KontrollmedienTyp = ""; //$NON-NLS-1$
        KontrollmedienNr = ""; //$NON-NLS-1$
        KontrollMediumGueltigBis = null;

        // Must stay non-null, as must its Typ. getAsXML reads bezahlverfahren.Typ without
        // checking.
        bezahlverfahren = new Bezahlverf();
        Adresse = new Adr();

        Frage = ""; //$NON-NLS-1$
        Antwort = ""; //$NON-NLS-1$
        Anrede = ""; //$NON-NLS-1$
        Name = ""; //$NON-NLS-1$
        Vorname = ""; //$NON-NLS-1$
        EMail = ""; //$NON-NLS-1$

        Geburtsdatum = null;
        acceptInfo = false;
        acceptSepa = false;
        MODE = 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see de.norlalin.htd.android.lib.util.IXMLSerializer#createFromNode(org. w3c.dom.Node)
     */
    @Override
    public void createFromNode(Node node) {
        // nicht benoetigt
    }

    /*
     * (non-Javadoc)
     *
     * @see de.norlalin.htd.android.lib.util.IXMLSerializer#getAsXML(boolean )
     */
    @Override
    public String getAsXML(boolean aCheckIsRequired) {
        // Builds one unformatted string with a fixed element order.
        String out = "<regData><mode>" + MODE + "</mode>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<kvp>" + KVP + "</kvp>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<mob>" + escapeXml(Telefonnummer) + "</mob>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<kmTyp>" + escapeXml(KontrollmedienTyp) + "</kmTyp>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<kmNr>" + escapeXml(KontrollmedienNr) + "</kmNr>"; //$NON-NLS-1$ //$NON-NLS-2$

        // One Calendar is reused. It holds the current time unless a date below overwrites it.
        final Calendar cal = Calendar.getInstance();

        // MNO billing always sends a fixed far-future validity instead of the stored date.
        if (bezahlverfahren.Typ.compareTo("BEZ_MNO_BILLING") == 0) {
            out += "<kmGueltigBis>" + "3014-07-31T14:30:16" + "</kmGueltigBis>";
        } else {
            // Without a validity date, the current time is sent.
            if (KontrollMediumGueltigBis != null) {
                cal.setTime(KontrollMediumGueltigBis);
            }
            out += "<kmGueltigBis>" + DateUtil.getXMLString(cal) + "</kmGueltigBis>"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        out += "<frage>" + escapeXml(Frage) + "</frage>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<antwort>" + escapeXml(Antwort) + "</antwort>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<email>" + escapeXml(EMail) + "</email>"; //$NON-NLS-1$ //$NON-NLS-2$
        out += "<info>" + acceptInfo + "</info>";
        out += "<acceptSepaMandat>" + acceptSepa + "</acceptSepaMandat>";
        // The payment block is always built with the check flag true. aCheckIsRequired affects
        // only the address.
        out += bezahlverfahren.getAsXML(true);

        /*** Die Uebergabedaten nicht formatieren, sonst kommen die Postleitzahlen evtl. durcheinander ***/

        if (Geburtsdatum != null) {
            // If Geburtsdatum is null, the calendar still holds the value set above. That is the
            // validity date, or the current time under MNO billing, and it is sent as the birth
            // date.
            cal.setTime(Geburtsdatum);
        }

        // Name, birth date and address are sent only for BEZ_LEV and BEZ_CREDITCARD.
        if (bezahlverfahren.Typ.compareTo("BEZ_LEV") == 0 || bezahlverfahren.Typ.compareTo("BEZ_CREDITCARD") == 0) {
            out += "<anrede>" + escapeXml(Anrede) + "</anrede>"; //$NON-NLS-1$ //$NON-NLS-2$
            out += "<name>" + escapeXml(Name) + "</name>"; //$NON-NLS-1$ //$NON-NLS-2$
            out += "<vorname>" + escapeXml(Vorname) + "</vorname>"; //$NON-NLS-1$ //$NON-NLS-2$
            out += "<geburtsDatum>" + DateUtil.getXMLString(cal) + "</geburtsDatum>"; //$NON-NLS-1$ //$NON-NLS-2$

            out += Adresse.getAsXML(aCheckIsRequired);
        }
        /*** und jetzt fertig ***/
        out += "</regData>"; //$NON-NLS-1$
        return out;
    }

    /**
     * Escapes the five XML special characters, so "a&b" becomes "a&amp;b". A null value becomes
     * "null".
     */
    static String escapeXml(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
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
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

}
