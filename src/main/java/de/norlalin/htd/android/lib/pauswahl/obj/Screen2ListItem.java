package de.norlalin.htd.android.lib.pauswahl.obj;

import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListItem;

import java.util.Arrays;

/**
 * Representiert ein Item des Ticketkauf-Screens.
 */
public class Screen2ListItem implements ColorableListItem
{
	
	public final long[] m_filter;

	public final String m_title;

	public final int[] m_nextParams;
	
	/**
	 * Icon and color are the only mutable fields. They stay null until their setters are called.
	 */
	public String m_iconName;
	
	public String m_colorName;
	
	public final int m_messageId;
	//Gibt an, zu welcher AGB das Item gehört.
	public final int m_acceptAgbTyp;
	
	public final int m_id;
			
	/**
	 * The arrays are stored by reference. Later changes to the caller's arrays show up in this
	 * item.
	 */
	public Screen2ListItem(int id, String title, long[] filter, int[] nextParams, int messageId, int acceptAgbTyp)
	{
		m_id = id;
	    m_title = title;
	    m_filter = filter;
	    m_nextParams = nextParams;
	    m_messageId = messageId;
	    m_acceptAgbTyp = acceptAgbTyp;
	}

	/**
	 * @return Filterwerte für die Ticketauswahl.
	 */
	public long[] getFilter()
	{
		return m_filter;
	}

	/**
	 * Gibt die ID des Items zurück.
	 */
	public int getId()
	{
		return m_id;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTitle()
	{
		return m_title;
	}

	/**
	 * Gibt nächste PAUSA-Screen-Typen zurück.
	 * @return Typen der nächsten Screens.
	 */
	public int[] getNextParams()
	{
		return m_nextParams;
	}
	
	/**
	 * Gibt die Message-ID zurück, die das Item darstellen soll.
	 */
	public int getMessageId()
	{
		return m_messageId;
	}
	
	/**
	 * Gibt die AGB Id  zurück, die akzeptiert werden müssen.
	 * Der Wert 0 ist erlaubt und wird als 1 interpretiert!
	 */
	public int getAcceptAgbTyp()
	{
		// A stored 0 is reported as 1. toString still shows the raw value.
		if( m_acceptAgbTyp == 0 )
			return 1;
		return m_acceptAgbTyp;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getIconName()
	{
		return m_iconName;
	}
	
	/**
	 * Setzt den Namen des Icons dieses List-Items.
	 */
	public void setIconName(String iconName)
	{
		m_iconName = iconName;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColorName()
	{
		return m_colorName;
	}

	/**
     * Setzt den Namen der Farbe des Items.
     */
    public void setColorName(String colorName)
    {
    	m_colorName = colorName;
    }	
	
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Screen2ListItem [");
		sb.append("m_id=").append(m_id).append(", ");
		sb.append("m_title=").append(m_title).append(", ");
		sb.append("m_filter=").append(Arrays.toString(m_filter)).append(", ");
		sb.append("m_nextParams=").append(Arrays.toString(m_nextParams)).append(", ");
		sb.append("m_messageId=").append(m_messageId).append(", ");
		sb.append("m_acceptAgbTyp=").append(m_acceptAgbTyp);
		sb.append("]");
		return sb.toString();
	}
	
}
