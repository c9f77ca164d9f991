/*
 * Holds the passenger choices made before check-in and formats them for display.
 * CiBoPurchaseViewModel.createCheckInData copies adults, children, bikes and firstClass into the
 * CheckInData sent to CiBoManager. getPassengersText and getServiceClassText build labelled
 * strings from the same fields.
 */
package de.norlalin.htd.android.lib.cibo

import android.content.Context

import de.norlalin.htd.android.lib.R

class CiBoPassengers {
    var adults: Int = 0
    var children: Int = 0
    var bikes: Int = 0
    var firstClass: Boolean = false

    /**
     * Zero gives an empty string, 1 uses the singular resource and any larger count uses the
     * plural one; the two methods below work the same way.
     */
    fun adultsText(context: Context): String {
        return if (adults == 0)
            ""
        else
            "$adults ${if (adults > 1) {
                context.getString(R.string.text_adults)
            } else {
                context.getString(R.string.text_adult)
            }}"
    }

    fun childrenText(context: Context): String {
        return if (children == 0)
            ""
        else
            "$children ${if (children > 1) {
                context.getString(R.string.text_children)
            } else {
                context.getString(R.string.text_child)
            }}"
    }

    fun bikesText(context: Context): String {
        return if (bikes == 0)
            ""
        else
            "$bikes ${if (bikes > 1) {
                context.getString(R.string.text_bikes)
            } else {
                context.getString(R.string.text_bike)
            }}"
    }

    fun getPassengersText(context: Context): String {
        val adults = adultsText(context)
        val children = childrenText(context)
        val bikes = bikesText(context)

        // Example: 2 adults, 0 children and 0 bikes give "<label> 2 <adults>,  ", which trims to
        // end with a comma and is returned as "<label> 2 <adults>".
        var text = "${context.getString(R.string.cibo_text_passengers)} " +
                "${if (adults.isBlank()) "" else "$adults,"} " +
                "${if (children.isBlank()) "" else "$children,"} " +
                bikes
        if (text.trim().endsWith(",")) {
            text = text.trim().dropLast(1)
        }
        return text
    }

    fun getServiceClassText(context: Context): String {
        return context.getString(R.string.cibo_text_class) + " " +
                if (firstClass) {
                    context.getString(R.string.lbl_yes)
                } else {
                    context.getString(R.string.no)
                }
    }
}
