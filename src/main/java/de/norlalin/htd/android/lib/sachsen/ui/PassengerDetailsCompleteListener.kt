package de.norlalin.htd.android.lib.sachsen.ui

import com.google.gson.JsonObject

interface PassengerDetailsCompleteListener {
    /**
     * Receives the passenger details once they are complete.
     */
    fun onDetailsFilled(details: JsonObject)
}
