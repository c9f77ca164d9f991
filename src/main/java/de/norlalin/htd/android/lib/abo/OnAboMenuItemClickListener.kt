/*
 * Callback that AboMenuListAdapter invokes with the tapped row's title.
 */
package de.norlalin.htd.android.lib.abo

public interface OnAboMenuItemClickListener {
    fun onItemClicked(menuItem: String)
}
