package de.norlalin.htd.android.lib.cibo.model

import net.belteria.cibo.CheckInData

import com.google.gson.annotations.SerializedName as vy1

data class CheckInPayload(
    @field:vy1("CommonOptions")
    val commonOptions: List<CommonOptions>?,
    @field:vy1("Coord")
    val coord: List<Int>?,
    @field:vy1("CustomerContractualPartner")
    val customerContractualPartner: String?,
    @field:vy1("ExistingTicket")
    val existingTicket: CheckInData.ExistingTicket?,
    @field:vy1("FirstClass")
    val firstClass: Boolean,
    @field:vy1("NumAdults")
    val numAdults: Int,
    @field:vy1("NumAnimals")
    val numAnimals: Int,
    @field:vy1("NumBikes")
    val numBikes: Int,
    @field:vy1("NumChildren")
    val numChildren: Int,
    @field:vy1("Stop")
    val stop: String,
    @field:vy1("StopId")
    val stopId: String
) {
    companion object {
        /**
         * Options, coordinates, contractual partner and existing ticket are always null, and
         * animals always 0. The stop is sent twice, as its name and its globalId. The arguments
         * are positional, so their order must follow the field order.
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
