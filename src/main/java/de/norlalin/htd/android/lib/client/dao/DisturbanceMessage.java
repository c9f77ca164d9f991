package de.norlalin.htd.android.lib.client.dao;

import java.util.Calendar;

/**
 * m_timeStamp is in epoch milliseconds. The default 0 yields the epoch.
 */
public class DisturbanceMessage {
	
	public long m_timeStamp		=	0L;
	public String m_Text 		=	"";
	public int m_kvp 			= 	0;
	public String m_htmlContent	=	"";
	public String m_url			=	"";
	
	/**
	 * Returns a new Calendar in the default time zone on each call.
	 */
	public Calendar getTimeStamp() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(m_timeStamp);
		return cal;
	} // end of getTimeStamp

	public String getHtmlContent() {
		return m_htmlContent;
	} // end of getHtmlContent

	@Deprecated
	public int getKVP() {
		return m_kvp;
	} // end of getKVP

	public String getText() {
		return m_Text;
	} // end of getText
	
	public String getUrl() {
		return m_url;
	} // end of getUrl
} // end of DisturbanceMessage
