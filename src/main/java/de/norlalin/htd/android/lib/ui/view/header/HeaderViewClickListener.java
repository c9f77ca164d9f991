/*
 * Receives header clicks as an int limited to HeaderViewClickType values.
 */
package de.norlalin.htd.android.lib.ui.view.header;

public interface HeaderViewClickListener {
	void onHeaderViewClick(@HeaderViewClickType int clickType);
}
