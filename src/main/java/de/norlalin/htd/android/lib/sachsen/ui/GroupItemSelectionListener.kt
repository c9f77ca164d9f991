/*
 * Declares one callback that receives a Group together with an Item.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import de.norlalin.htd.android.lib.sachsen.model.Group
import de.norlalin.htd.android.lib.sachsen.model.Item

interface GroupItemSelectionListener {
    fun onGroupItemSelected(group: Group, item: Item)
}
