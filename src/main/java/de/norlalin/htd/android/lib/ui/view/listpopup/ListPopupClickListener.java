/*
 * Callback receiving a clicked popup item's id and title.
 */
package de.norlalin.htd.android.lib.ui.view.listpopup;

public interface ListPopupClickListener {
	void onItemClick(String id, String title);
}
