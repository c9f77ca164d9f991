package de.norlalin.htd.android.lib.vba;

import de.norlalin.htd.android.lib.client.dao.ConnectionInformationConfiguration;

import java.io.Serializable;

/**
 * Flags and labels that the search screen reads. The m_ fields are inherited from the superclass.
 */
public class VBAConfig extends ConnectionInformationConfiguration  implements Serializable
{
	public VBAConfig(int pv, int type, String efl1, String efl2, String rbHst, String rbAdr, String rbPoi) 
	{
		m_pv = pv;
		// type is a bit mask: bit 0 (1) Einfeld, bit 1 (2) FeldHstLeer, bit 2 (4) ChoosePointTyp,
		// bit 3 (8) Ortung, bit 4 (16) Any, bit 5 (32) SupressRealTime. For example, 9 sets bits 0
		// and 3, so isEinfeldEingabe and isOrtungAllowed are true.
		m_type = type;
		m_labelEF1 = efl1;
		m_labelEF2 = efl2;
		m_labelRbHst = rbHst;
		m_labelRbAdr = rbAdr;
		m_labelRbPoi = rbPoi;
	}
	
	@Override
	public String toString()
	{
		// Prints the raw type mask, not the decoded flags.
		return "VbaConfig: [pv = "+getPv()+"] [type = "+ m_type +"] [EF1 = "+ getLabelEF1() +"] [EF2 = "+ getLabelEF2() +"] [RbHst = "+ getLabelRbHst() +"] [RbAdr = "+ getLabelRbAdr() +"] [RbPoi = "+ getLabelRbPoi() +"]";
	}
	
	public String getLabelEF1() { return m_labelEF1; }   									
	public String getLabelEF2() { return m_labelEF2; }  									
	public String getLabelRbAdr() { return m_labelRbAdr; }									
	public String getLabelRbHst() { return m_labelRbHst; }									
	public String getLabelRbPoi() { return m_labelRbPoi; }
	
	public int getPv() { return m_pv; }
	
	/**
	 * Enforces distinct selection for fields with network filter.
	 * @return if <code>true</code> distinct selection is enforced on the following values
	 */
	public boolean isChoosePointTyp() { return ((m_type & (1 << 2)) == (1 << 2)); }
	
	/**
	 * The entry in the field "HST:" is disabled on the overview.
	 * @return if <code>true</code> the entry is disabled
	 */
	public boolean isFeldHstLeer() { return ((m_type & (1 << 1)) == (1 << 1)); }
	
	/**
	 * The abbreviations "ref" (Reference), "via" (Via), "avoid" (Avoid) are to be hidden in the overview.
	 * @return <code>true</code> if to be hidden
	 */
	public boolean isEinfeldEingabe() { return ((m_type & (1 << 0)) == (1 << 0)); }
	
	/**
	 * The position location in the field "POI" may or is to be done.
	 * @return <code>true</code> if location may or is done
	 */
	public boolean isOrtungAllowed() { return ((m_type & (1 << 3)) == (1 << 3)); }
	
	/**
	 * The option to select "Any" in addition to a 'via' point.
	 * @return <code>true</code> if the option is available
	 */
	@Override
	public boolean isAnyAllowed() { return ((m_type & (1 << 4)) == (1 << 4)); }

	/**
	 * Disable the request for real-time data.
	 * @return <code>true</code> if real-time requests are to be disabled
	 */
	public boolean isSupressRealTime() { return ((m_type & (1 << 5)) == (1 << 5)); }
}
