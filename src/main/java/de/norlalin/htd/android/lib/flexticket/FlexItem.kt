/*
 * One row of the flex-ticket menu: a title and a Type, with an optional product, list item and end
 * date that default to null.
 */
package de.norlalin.htd.android.lib.flexticket

import de.norlalin.htd.android.lib.pauswahl.obj.Screen2ListItem

class FlexItem(
    val title: String,
    val type: Type,
    val flexProduct: FlexProduct? = null,
    val screen2ListItem: Screen2ListItem? = null,
    val endDate: String? = null
) {
    enum class Type {
        INFO,
        SUBS,
        SUBS_CANCEL,
        SUBS_CANCELLED,
        TICKET,
        TICKET_UNAVAILABLE,
        DIVIDER
    }
}
