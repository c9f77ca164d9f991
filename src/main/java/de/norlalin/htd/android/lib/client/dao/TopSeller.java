/*
 * Holds an item's id and title, defaulting to 0 and empty.
 */
package de.norlalin.htd.android.lib.client.dao;

public class TopSeller {

	public int m_id = 0;
	public String m_title = "";

	public int getId() {
		return m_id;
	}

	public String getTitle() {
		return m_title;
	}
}
