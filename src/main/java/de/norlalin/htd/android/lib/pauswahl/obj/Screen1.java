package de.norlalin.htd.android.lib.pauswahl.obj;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representiert einen Slide mit den in einem Screen zusammen gehörenden Items
 * des Schal-Screens.
 */
public class Screen1
{

	public String m_title;

	public List<Screen1Item> m_items = new ArrayList<Screen1Item>();
	
	public Screen1(String title){
		m_title = title;
	}

	/**
	 * Methode, die anhand des übergebenen JSON-Objekts eine Screen1-Instanz
	 * erzeugt.
	 * 
	 * @param jsonScreen1
	 *            Die JSON-Objekt-Repräsentation eines Screen1-Tabs.
	 * @return Screen1 Instanz
	 * @throws JSONException
	 *             Wird geschmissen, wenn ein benötigter Key nicht
	 *             existiert
	 */
	public static Screen1 getInstanceFromJSON(JSONObject jsonScreen1) throws JSONException
	{
		// Missing "title" or "screenItem" throws JSONException. Any failing item also aborts the
		// whole screen.
		Screen1 screen1 = new Screen1(jsonScreen1.getString("title"));
		JSONArray arraySlideItem = jsonScreen1.getJSONArray("screenItem");
		for (int i=0; i < arraySlideItem.length(); i++)
		{
			JSONObject jsonSlideItem = arraySlideItem.getJSONObject(i);
			
			Screen1Item slideItem = Screen1Item.getInstanceFromJSON(jsonSlideItem);
			// Items keep the order of the JSON array.
			screen1.addItem(slideItem);
		}
		return screen1;
	}
	
	public final void addItem(Screen1Item item)
	{
		m_items.add(item);
	}

	/**
	 * Gibt die enthaltenen Slide-Items zurück.
	 * 
	 * @return Liste der {@link Screen1Item}
	 */
	public List<Screen1Item> getItems()
	{
		// Returns the live list, so changes made by callers affect this screen.
		return m_items;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Screen1 [");
		sb.append("m_title=").append(m_title).append(", ");
		sb.append("m_items=").append(m_items);
		sb.append("]");
		return sb.toString();
	}
}
