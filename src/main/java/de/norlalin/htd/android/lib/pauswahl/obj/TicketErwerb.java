/*
 * Reads a ticket purchase response element into price, currency, terms text, user data and a
 * collection of Berechtigung objects. The constructor scans the node's direct children once and
 * sets a field for each known element name through XMLHelper. Each berechtigung child becomes its
 * own Berechtigung in document order. getAgText derives a terms text from those permissions when
 * none was delivered, and the two setters let callers replace the parsed price and currency
 * afterwards.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import de.norlalin.htd.android.lib.dbobj.Berechtigung;
import de.norlalin.htd.android.lib.util.XMLHelper;

import java.util.Collection;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TicketErwerb
{

    public String                       price       = "";
    public String                       currency    = "";
    public String                       agText      = "";

    public Collection<Berechtigung>     permissions = new Vector<Berechtigung>();

    public String                       userName    = "";
    public String                       userBirthDate = "";
    public String                       userKmType  = "";


    /**
     * A null node leaves every string field empty and the permission collection empty.
     */
    public TicketErwerb( Node nodePreisAuskunft )
    {
        super();

        // Only direct children are examined; names are compared exactly, so a different case is
        // ignored.
        if( nodePreisAuskunft != null )
        {
            NodeList nlBerechtigungen;

            NodeList nlDaten = nodePreisAuskunft.getChildNodes();

            for( int iElem = 0; iElem < nlDaten.getLength(); iElem++ )
            {
                if( nlDaten.item( iElem ).getNodeName().compareTo( "preis" ) == 0 )
                {
                    price = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "waehrung" ) == 0 )
                {
                    currency = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "agText" ) == 0 )
                {
                    agText = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "nutzerName" ) == 0 )
                {
                    userName = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "nutzerBirthDate" ) == 0 )
                {
                    userBirthDate = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "nutzerKMTyp" ) == 0 )
                {
                    userKmType = XMLHelper.getNodeValue( nlDaten.item( iElem ) );
                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "berechtigungen" ) == 0 )
                {
                    nlBerechtigungen = nlDaten.item( iElem ).getChildNodes();

                    // Children of berechtigungen with any other name, such as whitespace text
                    // nodes, are skipped.
                    for( int iSubElem = 0; iSubElem < nlBerechtigungen.getLength(); iSubElem++ )
                    {
                        Node nSub = nlBerechtigungen.item( iSubElem );

                        if( nSub.getNodeName().compareTo( "berechtigung" ) == 0 )
                        {
                            Berechtigung b = new Berechtigung( nSub );
                            permissions.add( b );
                        }
                    }

                }
            }

        }
    }

    public String getAgText()
    {
        // The fallback runs only while agText is null or empty, and its result is written back, so
        // later calls return the stored text without rebuilding it.
        if( agText == null || agText.length() == 0 )
        {
            String s = agText;

            for( Berechtigung b : permissions )
            {
                // Descriptions are joined with spaces and the trailing one is trimmed, e.g.
                // descriptions "A" and "B" give "A B"; with no permissions the text stays empty
                // and the fallback runs again on the next call.
                s += b.getBeschreibung() + " ";
            }

            agText = s.trim();
        }

        return agText;
    }

    public Collection<Berechtigung> getBerechtigungen()
    {
        return permissions;
    }


    public String getNutzerBirthDate()
    {
        return userBirthDate;
    }

    public String getNutzerKMTyp()
    {
        return userKmType;
    }


    public String getNutzerName()
    {
        return userName;
    }

    public String getPreis()
    {
        return price;
    }


    public String getWaehrung()
    {
        return currency;
    }

    /**
     * Overwrites the value parsed from the preis element.
     */
    public void setPreis( String p )
    {
        price = p;
    }

    /**
     * Overwrites the value parsed from the waehrung element.
     */
    public void setWaehrung( String w )
    {
        currency = w;
    }


}
