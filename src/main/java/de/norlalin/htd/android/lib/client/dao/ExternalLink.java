package de.norlalin.htd.android.lib.client.dao;

import de.norlalin.htd.android.lib.client.api.ExternalLinkType;

/**
 * m_type stays null until assigned.
 */
public class ExternalLink {

	public ExternalLinkType m_type = null;
	public String m_title = "";
	public String m_URL = "";
	
	public String getTitle() {
		return m_title;
	} // end of getTitle
	
	public ExternalLinkType getType() {
		return m_type;
	} // end of getType
	
	public String getURL() {
		return m_URL;
	} // end of getURL
	
	
} // end of ExternalLink
