package de.norlalin.htd.android.lib.sachsen.ui

import unnamed.PassengerDetails

interface PassengerDetailsCompleteListener {
    /**
     * Receives the PassengerDetails once they are complete.
     */
    fun onDetailsFilled(details: PassengerDetails)
}
