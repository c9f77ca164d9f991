package de.norlalin.htd.android.lib.sachsen.ui

import com.google.gson.JsonObject as PassengerDetails

interface PassengerDetailsCompleteListener {
    /**
     * Receives the PassengerDetails once they are complete.
     */
    fun onDetailsFilled(details: PassengerDetails)
}
