package de.norlalin.htd.android.lib.pauswahl.obj;

import de.norlalin.htd.android.lib.pauswahl.adapter.ColorableListItem;
import de.norlalin.htd.android.lib.util.Logger;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representiert ein Item eines Slide des Schal-Screens
 */
public class Screen1Item implements ColorableListItem 
{

	public String m_title;
	
	public String m_icon;
	
	public String m_color;
	
	public int[] m_refEntriesScreen2;

	public Screen1Item(String title, String iconName, String colorName, int[] refEntriesScreen2) {
		m_title = title;
		m_icon = iconName;
		m_color = colorName;
		m_refEntriesScreen2 = refEntriesScreen2;
	}

	/**
	 * Methode, die anhand des übergebenen JSON-Objekts eine
	 * Screen1Item-Instanz erzeugt.
	 * 
	 * @param jsonSlideItem
	 *            Die JSON-Objekt-Repräsentation eines Items in einem Slide des
	 *            Schal-Screens.
	 * @return Screen1Item Instanz
	 * @throws JSONException
	 *             Wird geschmissen, wenn ein benötigter Key nicht
	 *             existiert
	 */
	public static Screen1Item getInstanceFromJSON(JSONObject jsonSlideItem) throws JSONException
	{
		JSONArray filterArray = jsonSlideItem.getJSONArray("entry");
		// One slot per entry. "pos" is 1-based. Slots that no entry fills stay 0, and a repeated
		// pos keeps the last value.
		int[] refEntriesScreen2 = new int[filterArray.length()];
		for (int i=0; i < filterArray.length(); i++)
		{
			JSONObject filter = filterArray.getJSONObject(i);
			int pos = filter.getInt("pos");
			//Abziehen, um 0-basierten Index zu erhalten
			int posZeroIndexed = pos - 1;
			// An out-of-range pos is logged and dropped, not thrown. Example: with two entries,
			// pos 3 is dropped and slot 2 stays 0.
			if (posZeroIndexed >= 0 && posZeroIndexed < refEntriesScreen2.length)
			{
				refEntriesScreen2[posZeroIndexed] = filter.getInt("value");
			}
			else
			{
				String msg = "Ungültige Position des Items: " + filter.toString();
				Logger.e("Screen1Item", msg);
			}
		}
		
		String title = jsonSlideItem.getString("title");
		// "title" is required. Icon and color become null when absent or JSON null.
		String icon = jsonSlideItem.isNull("icon") ? null : jsonSlideItem.getString("icon");
		String color = jsonSlideItem.isNull("color") ? null : jsonSlideItem.getString("color");
		Screen1Item item = new Screen1Item(title, icon, color, refEntriesScreen2);
		return item;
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
	 * {@inheritDoc}
	 */
	@Override
	public String getIconName()
	{
		return m_icon;
	}

	/**
	 * Gibt die Referenz-Zahlen für den Screen2 zurück.
	 * 
	 * @return Array von Integer-Zahlen.
	 */
	public int[] getRefEntriesScreen2()
	{
		return m_refEntriesScreen2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColorName()
	{
		return m_color;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Screen1Item [");
		sb.append("m_title=").append(m_title).append(", ");
		sb.append("m_icon=").append(m_icon).append(", ");
		sb.append("m_color=").append(m_color).append(", ");
		sb.append("m_refEntriesScreen2=").append(Arrays.toString(m_refEntriesScreen2));
		sb.append("]");
		return sb.toString();
	}

}
