/*
 * Turns one price-information XML element into a flat set of public string fields and parsed
 * permission data. The constructor walks the element's direct children once and fills a field for
 * each known element name; unknown names are skipped. Permission strings are kept as raw texts in
 * ticketTexts and also split into key/value pairs in permissionValues. Tariff descriptions from a
 * nested tickets list are merged into tariffText, which getTarifInfo prefers over the plain
 * tarifinfo text. The getters add light normalisation such as comma-to-dot conversion, cent
 * strings and fee checks.
 */
package de.norlalin.htd.android.lib.pauswahl.obj;

import de.norlalin.htd.android.lib.util.Logger;
import de.norlalin.htd.android.lib.util.TextUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PreisAuskunft
{

    public String                       price          = "";
    public String                       currency       = "";
    public String                       vfdText        = "";
    public String                       tariffInfo     = "";

    public Collection<String>           ticketTexts    = new Vector<String>();
    public ParamSelectionRequest        selectionRequest = null;
    public ParamSetRequest              setParamRequest  = null;
    public HashMap<String, String>      permissionValues = new HashMap<String, String>();
    /**
     * The default "0.0" makes hasFee() return false when the response has no servicefee_mno
     * element.
     */
    public String 						serviceFee = "0.0";
    public String 						totalPrice = "";
    /**
     * Left empty when no available element is present, which getAvailable() treats as available.
     */
    public String 						available = "";
    public String fhgCode ="";
	public String tariffText = ""; // Tarifbeschreibungen aus den Tickets kombiniert
    
    public BigDecimal getDecimalPrice() {
    	// Parses totalPrice, not price, after commas become dots, e.g. "12,50" gives 12.50; an
    	// empty totalPrice makes the BigDecimal constructor throw NumberFormatException.
    	BigDecimal bd = new BigDecimal(getNormalizedPrice());
    	return bd;
    }

    public PreisAuskunft( Node nodePreisAuskunft )
    {
        super();

        // A null node leaves every field at its default.
        if( nodePreisAuskunft != null )
        {
            NodeList nlBerechtigungen;

            NodeList nlDaten = nodePreisAuskunft.getChildNodes();


            for( int iElem = 0; iElem < nlDaten.getLength(); iElem++ )
            {
            	Node n = nlDaten.item(iElem);
            	Logger.d("PreisAuskunft", "Found node "+n.getNodeName());
            	// This check stands outside the else-if chain below, so an available node still
            	// runs through that chain, where no branch matches it.
            	if( n.getNodeName().compareTo( "available" ) == 0 )
                    available =  readNodeValue(n);
                            
                if( n.getNodeName().compareTo( "selection" ) == 0 )
                {
                    selectionRequest = new ParamSelectionRequest( n );
                }
                else if( n.getNodeName().compareTo( "set" ) == 0 )
                {
                    setParamRequest = new ParamSetRequest( n );
                }
                else if( n.getNodeName().compareTo( "preis" ) == 0 )
                {
                    price = readNodeValue( n );
                }  
                else if( n.getNodeName().compareTo( "servicefee_mno" ) == 0 )
                {
                	serviceFee = readNodeValue( n );
                }
                else if( n.getNodeName().compareTo( "total_price" ) == 0 )
                {
                	totalPrice = readNodeValue( n );
                } 
                else if( n.getNodeName().compareTo( "waehrung" ) == 0 )
                {
                    currency = readNodeValue( n );
                }
                else if( n.getNodeName().compareTo( "vfdtext" ) == 0 )
                {
                    vfdText = readNodeValue( n );
                }
                else if( n.getNodeName().compareTo( "fhgCode" ) == 0 )
                {
                    fhgCode = readNodeValue( n );
                }
                else if( n.getNodeName().compareTo( "berechtigungen" ) == 0 )
                {
                    nlBerechtigungen = n.getChildNodes();

                    for( int iSubElem = 0; iSubElem < nlBerechtigungen.getLength(); iSubElem++ )
                    {
                        Node nSub = nlBerechtigungen.item( iSubElem );

                        if( nSub.getNodeName().compareTo( "berechtigung" ) == 0 )
                        {
                            // Each berechtigung text is parsed into permissionValues and also kept
                            // verbatim in ticketTexts; when a key repeats, the later permission's
                            // value replaces the earlier one in the shared map.
                            String temp = readNodeValue( nSub );
                            parsePermission(temp);
                            ticketTexts.add( temp );
                        }
                    }

                }
                else if( nlDaten.item( iElem ).getNodeName().compareTo( "tarifinfo" ) == 0 )
                {
                    if( nlDaten.item( iElem ).getChildNodes().getLength() > 0 ) 
                    {
                        // Only the first child's value is used, and every "#br#" marker becomes a
                        // line break.
                        tariffInfo = nlDaten.item( iElem ).getChildNodes().item( 0 ).getNodeValue();
                        tariffInfo = tariffInfo.replace( "#br#", "\n" );
                    }
                } else if( nlDaten.item( iElem ).getNodeName().compareTo( "tickets" ) == 0 )
				{
					// Gathers the tariffInfo text of every child of every ticket, so that one
					// display text can be built from them.
					try {

						// Tarifbeschreibung extrahieren

						ArrayList<String> exclusionList = new ArrayList<String>();

						NodeList tickets = n.getChildNodes();

						if (tickets.getLength() > 0) {

							for (int i = 0; i < tickets.getLength(); ++i) {
								Node ticket = tickets.item(i);

								NodeList ticketItems = ticket.getChildNodes();
								if (ticketItems.getLength() > 0) {

									for (int j = 0; j < ticketItems.getLength(); ++j) {

										Node ticketItem = ticketItems.item(j);

										if (ticketItem.getNodeName().equals(
												"tariffInfo")) {
											String TXT = ticketItem
													.getTextContent();

											// Removes duplicates and keeps the order in which
											// texts are first seen, so identical tariffs on
											// several tickets appear once.
											if (!exclusionList.contains(TXT)) {
												exclusionList.add(TXT);
											}
										}
									}
								}
							}
						}

						if (!exclusionList.isEmpty()) {
							for (int k = 0; k < exclusionList.size(); ++k) {

								// Text zusammenbauen für Anzeige (mit
								// Aufzählungszeichen für >1 Items)

								tariffText += (k == 0 ? "" : "\n");
								tariffText += (exclusionList.size() > 1 ? "\u2022"
										: "");

								tariffText += exclusionList.get(k);
							}
						}
					} catch (Exception e) {
						// Ignore
					}

				}
            }
        }
       
    }


	/**
     * Parser für eine Berechtigungsinformation
     * @param permission
     */
    public final void parsePermission(String permission)
    {
    	// Text before the first "#" is discarded, e.g. "Ticket#01=Einzel#02" splits into
    	// ["Ticket","01=Einzel","02"] and stores 01→"Einzel" and 02→"".
    	String[] permissions = permission.split("#");
    	
    	if (permissions.length>0)
    	{
    		for (int j=1; j<permissions.length; ++j)
    		{
    			// Empty segments from consecutive "#" are skipped.
    			if (permissions[j].length()!=0)
    			{
    				String[] permissionElement = permissions[j].split("=");
    				String permissionName = permissionElement[0];
    				if (permissionElement.length==1)
    				{
    					permissionValues.put(permissionName, "");
    				}
    				else
    				{
    					// Only the part between the first and second "=" is kept as the value; any
    					// further "=" parts are dropped.
    					String permissionValue = permissionElement[1];
    					permissionValues.put(permissionName, permissionValue);
    				}
    			}
    		}
    	}
    	
    }
    
    public final String readNodeValue(Node node)
    {
    	// Returns the value of the first child node, which for an element holding only text is
    	// that text; an element with no children gives "".
    	if (node.getChildNodes().getLength()>0)
    	{
    		return node.getChildNodes().item(0).getNodeValue();
    	}
    	else
    		return "";
    }
    
    public Collection<HashMap<String, String>> getBerechtigungValues()
    {
    	Collection<HashMap<String, String>> result = new Vector<HashMap<String,String>>();
    	HashMap<String , String> permission1 = new HashMap<String, String>();
    	for (String s : getTicketTexte())
    	{
			// Matches "#", digits, "=" and a run of letters (including Latin-1 accented ones),
			// digits, space and -_.:/ characters, so "#01=Adult#02=Zone A" yields 01→"Adult" and
			// 02→"Zone A".
			Pattern pairPattern = Pattern
					.compile("#\\d+=[A-Za-z0-9\\u00C0-\\u00D6\\u00D8-\\u00F6\\u00F8-\\u00FF0-9\\-_.:/ ]+");
			Matcher m = pairPattern.matcher(s);
			while (m.find()) {
				String g = m.group();

				String[] pairs = g.split("=");
				// The "#" is stripped from the key, and all ticket texts write into one map, so a
				// key that appears again overwrites the earlier value.
				permission1.put(pairs[0].replace("#", ""), pairs[1]);
			}
    	}
    	// The result always holds exactly one map, which is empty when no ticket text matched.
    	result.add(permission1);
    	return result;
    }

    public String getPreis()
    {
        return price;
    }
    
    public String getPreisTotal(){
    	return totalPrice;
    }
    
    public String getPreisInCent()
    {
    	// Drops every dot and comma, e.g. "2,50" becomes "250" and "1.234,00" becomes "123400".
    	return price.replaceAll("\\.", "").replaceAll(",", "");
    }


    /**
     * Gibt den VFD-Text zurück; null wird dabei zu einem leeren String.
     */
    public String getVfdText() 
    {
    	if (vfdText == null)
    	{
    		vfdText = "";
    	}
        return vfdText;
        
    }        


    /**
     * Keine Servicefee gibt es bei null, leer, unknown, 0.0, 0.00 und 0,00.
     */
    public boolean hasFee(){
    	return hasFee(serviceFee);
    }

    public boolean isZeroPrice(){
        // Ignoring separators, the price must consist only of zeros: "0,00" is zero, while an
        // empty price is not.
        return (price.replaceAll("[,.]", "").matches("[0]+"));
    }
    
    /**
     * 
     * @param mno_fee Servicefee Wert
     * @return True, wenn ein Servicefee anfällt
     */
    public static boolean hasFee(String mno_fee){
		if (mno_fee==null)
			return false;
		return !mno_fee.isEmpty() && !mno_fee.equals("unknown") && !mno_fee.equals("0.0") && !mno_fee.equals("0.00") && !mno_fee.equals("0,00");
    }
    
    /**
     * 
     * @return true, wenn available ein leerer String ist oder "true" lautet
     */
    public boolean getAvailable(){
    	return available.length() == 0 || available.equals("true");
    }
    
    public String getFhgCode()
    {
    	return fhgCode;
    }
    
    public String getNormalizedPrice() {
    	// Only commas are turned into dots; dots already present are left unchanged.
    	return totalPrice.replace(",", ".");
    }

    public ParamSelectionRequest getSelection()
    {
        return selectionRequest;
    }
    
    public String getServicefeeMno() {
    	return serviceFee;
    }


    public ParamSetRequest getSetParamInfo()
    {
        return setParamRequest;
    }

    public String getTarifInfo()
    {
    	// The combined ticket tariff text takes precedence; the tarifinfo element text is returned
    	// only when TextUtil.isFull rejects tariffText.
    	if (TextUtil.isFull(tariffText)) {
    		return tariffText;
    	}
    	return tariffInfo;
    }

    public String getTicketName()
    {
    	// The value stored under permission key "01" by parsePermission, or null when no
    	// permission carried that key.
    	return permissionValues.get("01");
    }

    public Collection<String> getTicketTexte()
    {
        return ticketTexts;
    }

    public String getWaehrung()
    {
    	String waehrung =  currency;
    	
        return waehrung;
    }
}
