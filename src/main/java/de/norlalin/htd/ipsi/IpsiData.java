/*
 * Holds helpers for the IPSI tariff. It reads the bundled ticket1 raw resource into a string and
 * parses it into a DOM element. isIpsi(Context) loads the organization for the ACTIVE_KVP
 * preference from the database and treats it as IPSI when its external flag is "true".
 * getIpsAssortmentIdTag uses that check to decide whether to build an XML tag from EjcTarifServer.
 */
package de.norlalin.htd.ipsi;

import android.content.Context;
import android.content.SharedPreferences;

import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.database.DBHandler;
import de.norlalin.htd.android.lib.dbobj.TarifMenueRecord;
import de.norlalin.htd.android.lib.network.HttpsResultHandler;
import de.norlalin.htd.android.lib.util.EjcGlobal;
import de.norlalin.htd.android.lib.util.EjcTarifServer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Element;

public class IpsiData {
	public static String readTicketXml(Context context)
	{
		StringBuilder builder = new StringBuilder();
		
		InputStream in = null;
		BufferedReader br = null;
		InputStreamReader inr = null; 
		
		try {
			in = context.getResources().openRawResource(R.raw.ticket1);
			
			// With no charset given, InputStreamReader decodes with the platform default charset.
			inr = new InputStreamReader(in);
			br = new BufferedReader(inr);
		    String line;
		    while ((line = br.readLine()) != null) {
		        // readLine strips line breaks, so "<a>" and "</a>" on two lines become "<a></a>".
		        builder.append(line);
		    }
		
		 }
		 catch (Exception e) {
			// If opening or reading fails, the method still returns the text collected so far,
			// which may be empty.
			e.getMessage();
		 }finally
	      {
			
			// If one close throws, the closes after it are skipped.
			try {
				if(inr != null)
				{
					inr.close();
				}
				if(in != null)
				{
					in.close();
				}
				if(br != null)
				{
					br.close();
				}
					
			} catch (Exception e2) {
			
				e2.getMessage();
			}
	      }
		
		return builder.toString();
	}
	
	/**
	 * @param context	Context
	 * @return  bei IPSI-Tarif das Tag <ipsAssortmentId> für die Ticket-Server-XML, sonst ein leerer String
	 */
	public static String getIpsAssortmentIdTag(Context context)
	{
		String ticketXmlTag = "";
		
		boolean isIpsi = isIpsi(context);
		if(isIpsi)
		{
			EjcTarifServer.getInstance(context);
			// If the assortment id is 7, the result is "<ipsAssortmentId>7</ipsAssortmentId>"; for
			// non-IPSI organizations the empty string is returned.
			String ipsAssortmentId = String.valueOf(EjcTarifServer.getIpsAssortmentId());
			ticketXmlTag = "<ipsAssortmentId>" +ipsAssortmentId +"</ipsAssortmentId>";
		}
		
		return ticketXmlTag;
	}
	
	public static boolean isIpsi(Context context)
	{
		
		boolean isIpsi = false;
		
		final SharedPreferences prefs = EjcGlobal.getSharedPreferences();
		// The default here is 0, not the -1 used by BusStopAdapter.
		int activeKvp = prefs.getInt("ACTIVE_KVP", 0);
		
		DBHandler dbHandler = DBHandler.getInstance(context);		
		
		TarifMenueRecord menuRecord = dbHandler.loadOrgFromDB(activeKvp);
		
		// A missing record or a null flag counts as non-IPSI. The comparison is case-sensitive, so
		// "TRUE" also counts as non-IPSI.
		if(menuRecord != null && menuRecord.isExternal() != null)
		{
			if(menuRecord.isExternal().equals("true"))
			{
				isIpsi = true;
			}
		}
		
		return isIpsi;
	}
	
	
	/**
	 * Returns false for every context and orgId.
	 */
	public static boolean isIpsi(Context context, int orgId)
	{
		
		boolean isIpsi = false;			
		
		return isIpsi;
	}
	
	public static Element getTicketXml1(Context context)
	{
		String ticketXml = readTicketXml(context);

		// A failed read passes an empty or partial string to the parser.
		return HttpsResultHandler.getXMLElementFromResponse(ticketXml);
	}

	public static boolean isMNOError()
	{
		return false;
	}
	
	
}
