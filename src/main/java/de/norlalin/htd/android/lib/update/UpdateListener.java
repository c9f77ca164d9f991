/*
 * Reports a data update's outcome: success, or failure with a message.
 */
package de.norlalin.htd.android.lib.update;

public interface UpdateListener {
	public void onDataUpdateDone();

	public void onDataUpdateFailed(String msg);
}
