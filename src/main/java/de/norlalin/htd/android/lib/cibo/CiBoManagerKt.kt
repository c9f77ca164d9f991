/*
 * Turns a CheckInData's passenger counts and first-class flag into localized display text, and
 * adds a LiveData helper that re-notifies observers. passengersText joins the three per-category
 * texts. Each of those is empty for a zero count, uses the singular resource for exactly 1 and
 * uses the plural resource for anything larger.
 */
@file:JvmName("CiBoManagerKt")

package de.norlalin.htd.android.lib.cibo

import android.content.Context

import androidx.lifecycle.MutableLiveData

import de.norlalin.htd.android.lib.R

import net.belteria.cibo.CheckInData

fun CheckInData.passengersText(context: Context): String {
    val adults = adultsText(this, context)
    val children = childrenText(this, context)
    val bikes = bikesText(this, context)

    // Empty parts still add their separating space. Example: 1 adult, 0 children and 0 bikes give
    // "1 <adult>, " + " " + "", which trims to "1 <adult>," and then loses the comma.
    var text = "${if (adults.isBlank()) "" else "$adults,"} " +
            "${if (children.isBlank()) "" else "$children,"} " +
            bikes
    // Trimming happens only inside this branch, so a text that does not end in a comma keeps its
    // surrounding spaces.
    if (text.trim().endsWith(",")) {
        text = text.trim().dropLast(1)
    }
    return text
}

fun adultsText(checkInData: CheckInData, context: Context): String {
    return if (checkInData.numAdults == 0)
        ""
    else
        "${checkInData.numAdults} ${if (checkInData.numAdults > 1) {
            context.getString(R.string.text_adults)
        } else {
            context.getString(R.string.text_adult)
        }}"
}

fun childrenText(checkInData: CheckInData, context: Context): String {
    return if (checkInData.numChildren == 0)
        ""
    else
        "${checkInData.numChildren} ${if (checkInData.numChildren > 1) {
            context.getString(R.string.text_children)
        } else {
            context.getString(R.string.text_child)
        }}"
}

fun bikesText(checkInData: CheckInData, context: Context): String {
    return if (checkInData.numBikes == 0)
        ""
    else
        "${checkInData.numBikes} ${if (checkInData.numBikes > 1) {
            context.getString(R.string.text_bikes)
        } else {
            context.getString(R.string.text_bike)
        }}"
}

fun CheckInData.serviceClassText(context: Context): String {
    return context.getString(R.string.text_first_class) + ": " +
            if (firstClass) {
                context.getString(R.string.lbl_yes)
            } else {
                context.getString(R.string.no)
            }
}

// Re-assigns the current value so that observers are notified again
fun <T> MutableLiveData<T>.notifyObserver() {
    this.value = this.value
}
