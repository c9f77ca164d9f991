package de.norlalin.htd.android.lib.client.dao;

/**
 * Represents a ticket property message which is a combination of a message and its id
 */
public class TicketPropertyMessage {

	/**
	 * Both fields are final, so a message and its id never change after construction.
	 */
	public final int messageId;
	public final String message;

	public TicketPropertyMessage(final int messageId, final String message) {
		this.messageId = messageId;
		this.message = message;
	}

	/**
	 * Returns the id of the message
	 * @return the id
	 */
	public int getId() {
		return messageId;
	}

	/**
	 * Returns the text of the message
	 * @return the message
	 */
	public String getMessage() {
		return this.message;
	}

}
