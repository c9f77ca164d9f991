/*
 * Gson body for a check-in, whose JSON keys are set by the SerializedName annotations;
 * fromCheckInData builds one from a CheckInData.
 */
package de.norlalin.htd.android.lib.cibo.model

import net.belteria.cibo.CheckInData

import com.google.gson.annotations.SerializedName

data class CheckInPayload(
    @field:SerializedName("CommonOptions")
    val commonOptions: List<CommonOptions>?,
    @field:SerializedName("Coord")
    val coord: List<Int>?,
    @field:SerializedName("CustomerContractualPartner")
    val customerContractualPartner: String?,
    @field:SerializedName("ExistingTicket")
    val existingTicket: CheckInData.ExistingTicket?,
    @field:SerializedName("FirstClass")
    val firstClass: Boolean,
    @field:SerializedName("NumAdults")
    val numAdults: Int,
    @field:SerializedName("NumAnimals")
    val numAnimals: Int,
    @field:SerializedName("NumBikes")
    val numBikes: Int,
    @field:SerializedName("NumChildren")
    val numChildren: Int,
    @field:SerializedName("Stop")
    val stop: String,
    @field:SerializedName("StopId")
    val stopId: String
) {
    companion object {
        /**
         * Leaves the options, coordinate, contractual partner and existing ticket null and sets
         * animals to zero, while first class and the adult, bike and child counts are copied over.
         * Stop gets the stop's name and StopId gets its globalId. With Gson's default settings,
         * the null fields are left out of the JSON.
         */
        fun fromCheckInData(checkInData: CheckInData) = CheckInPayload(
            null,
            null,
            null,
            null,
            checkInData.firstClass,
            checkInData.numAdults,
            0,
            checkInData.numBikes,
            checkInData.numChildren,
            checkInData.stop.name,
            checkInData.stop.globalId
        )
    }
}
