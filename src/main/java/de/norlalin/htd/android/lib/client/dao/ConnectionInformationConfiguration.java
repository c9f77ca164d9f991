/*
 * Holds a bit set of input options for a connection query form and the label texts for its fields.
 * Each isX method tests one bit of m_type, and getLabelFor maps a control of the enum to one of
 * the label strings.
 */
package de.norlalin.htd.android.lib.client.dao;

public class ConnectionInformationConfiguration {

	/**
	 * The flags are distinct powers of two, so several options combine in m_type by OR.
	 */
	public static final int EINFELD_EINGABE 			= 0x01;
	public static final int HALTESTELLE_DARF_LEER_SEIN 	= 0x02;
	public static final int CHOOSE_POINT_TYPE           = 0x04;
	public static final int ORTUNG_ALLOWED 				= 0x08;
	public static final int ANY_ALLOWED					= 0x10;
	public static final int SUPPRESS_REALTIME_SHOW_LIVE	= 0x20;
	
	public enum ConnectionInformationControl {
		
		TEXT_FIELD_CITY,
		TEXT_FIELD_POINT,
		TEXT_FIELD_ADDRESS,
		TEXT_FIELD_STATION,
		TEXT_FIELD_POI;
		
		public static ConnectionInformationControl[] getAllControls() {
			return new ConnectionInformationControl[] {
					TEXT_FIELD_CITY, TEXT_FIELD_POINT, TEXT_FIELD_ADDRESS, TEXT_FIELD_STATION, TEXT_FIELD_POI
			};
		}
	}

	public int m_pv = 0;
	/**
	 * Example: 0x05 sets EINFELD_EINGABE and CHOOSE_POINT_TYPE, so isOneField and
	 * isChoosePointType return true and the other four checks return false.
	 */
	public int m_type = 0;									// configuration flags
	public String m_labelEF1 = "";							// label for object 1
	public String m_labelEF2 = "";							// label for object 2
	public String m_labelRbHst = "";						// station selection
	public String m_labelRbAdr = "";						// address selection
	public String m_labelRbPoi = "";						// poi selection
	
	/**
	 * Every enum constant has a case, so an empty string comes back only when the matching label
	 * was left empty. A null id throws NullPointerException at the switch.
	 */
	public String getLabelFor(ConnectionInformationControl id) {
		
		String result = "";
		
		switch (id) {
		case TEXT_FIELD_CITY:
			result = m_labelEF1;
			break;
			
		case TEXT_FIELD_POINT:
			result = m_labelEF2;
			break;
			
		case TEXT_FIELD_ADDRESS:
			result = m_labelRbAdr;
			break;
			
		case TEXT_FIELD_STATION:
			result = m_labelRbHst;
			break;
			
		case TEXT_FIELD_POI:
			result = m_labelRbPoi;
			break;
		}
		
		return result;
	} // end of getLabelFor
	
	public boolean isAnyAllowed() {
		// Masking and then comparing with the flag itself gives true only when that bit is set,
		// whatever the other bits hold.
		return (m_type & ANY_ALLOWED) == ANY_ALLOWED;
	} // end of isAnyAllowed
	
	public boolean isChoosePointType() {
		return (m_type & CHOOSE_POINT_TYPE) == CHOOSE_POINT_TYPE;
	} // end of isChoosePointType

	public boolean isLocalizationSupported() {
		return (m_type & ORTUNG_ALLOWED) == ORTUNG_ALLOWED;
	} // end of isLocalizationSupported
	
	public boolean isOneField() {
		return (m_type & EINFELD_EINGABE) == EINFELD_EINGABE;
	} // end of isOneField
	
	public boolean isSecondFieldEmptyAllowed() {
		return (m_type & HALTESTELLE_DARF_LEER_SEIN) == HALTESTELLE_DARF_LEER_SEIN;
	} // end of isSecondFieldEmptyAllowed
	
	public boolean isSuppressDelay() {
		return (m_type & SUPPRESS_REALTIME_SHOW_LIVE) == SUPPRESS_REALTIME_SHOW_LIVE;		
	} // end of isSuppressDelay 
	
} // end of ConnectionInformationConfiguration
