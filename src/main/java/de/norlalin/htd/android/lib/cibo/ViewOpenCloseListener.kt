/*
 * Callback contract with one method for a view opening and one for it closing.
 */
package de.norlalin.htd.android.lib.cibo

interface ViewOpenCloseListener {
    fun viewOpened()
    fun viewClosed()
}
