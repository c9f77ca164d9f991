/*
 * Holds one personal message with id, date, title, text and a read flag; setRead is the only
 * mutator, though the public fields can also be written directly.
 */
package de.norlalin.htd.android.lib.client.dao;

import java.util.Date;

public class PersonalMessage {

	public int m_Id = 0;
	public boolean m_bWasRead = false;
	public java.util.Date m_DateMsg = new Date();
	public String m_Title = "";
	public String m_Message = "";

	public java.util.Date getDate() {
		return m_DateMsg;
	}

	public int getId() {
		return m_Id;
	}

	public String getMessage() {
		return m_Message;
	}

	public boolean getRead() {
		return m_bWasRead;
	}

	public String getTitle() {
		return m_Title;
	}

	public void setRead(boolean bRead) {
		m_bWasRead = bRead;
	}

}
