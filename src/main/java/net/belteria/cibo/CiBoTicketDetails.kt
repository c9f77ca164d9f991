/*
 * Models a ticket's details as a nested serializable tree that maps to and from JSON, with the
 * capitalised SerialName values as keys. The top-level record holds route, times, price and refund
 * plus a list of trips. Each trip carries pricing figures, a per-tariff price split and passenger
 * groups for adults, children and bikes, and each group carries cap totals and the caps applied to
 * it. Decoding and encoding both go through the package-level json instance, with fromJson turning
 * any failure into null and toJson producing the string form.
 */
package net.belteria.cibo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName values, not the Kotlin property names, are the JSON keys, so renaming a property
 * keeps the wire format while editing a SerialName changes it. Properties without a default must
 * be present when decoding.
 */
@Serializable
data class CiBoTicketDetails(
    @SerialName("ID")
    val id: Long,
    @SerialName("Origin")
    val origin: String,
    @SerialName("Departure")
    val departure: String,
    @SerialName("Destination")
    val destination: String,
    @SerialName("Arrival")
    val arrival: String,
    @SerialName("Price")
    val price: Double,
    @SerialName("Refund")
    val refund: Double,
    @SerialName("Trips")
    val trips: List<Trip>
) {
    companion object {
        /**
         * Any Throwable during decoding gives null instead of an exception. For example, text
         * missing the required "Price" key and text that is not JSON at all both return null, so
         * callers must null-check and cannot tell the causes apart.
         */
        fun fromJson(str: String): CiBoTicketDetails? {
            return try {
                json.decodeFromString(serializer(), str)
            } catch (t: Throwable) {
                null
            }
        }
    }

    fun toJson(): String {
        // Encodes with the same json instance that fromJson decodes with, so both directions share
        // one configuration.
        return json.encodeToString(serializer(), this)
    }

    /**
     * Only CommonOptions, DiscountCard, FixedRate, WorkingPrice and TripCapType have defaults and
     * may be left out of the input; every other key must be present. CommonOptions goes through
     * CommonOptionServerSerializer instead of the default list serializer.
     */
    @Serializable
    data class Trip(
        @SerialName("TimeOrigin")
        val timeOrigin: String,
        @SerialName("StopOrigin")
        val stopOrigin: String,
        @SerialName("StopNameOrigin")
        val stopNameOrigin: String,
        @SerialName("TimeDestination")
        val timeDestination: String,
        @SerialName("StopDestination")
        val stopDestination: String,
        @SerialName("StopNameDestination")
        val stopNameDestination: String,
        @SerialName("JourneyTariff")
        val journeyTariff: String,
        @SerialName("JourneyTariffOrigin")
        val journeyTariffOrigin: String,
        @SerialName("ServiceClass")
        val serviceClass: Int,
        @SerialName("CommonOptions")
        @Serializable(with = CommonOptionServerSerializer::class)
        val commonOptions: List<CommonOption>? = null,
        @SerialName("DiscountCard")
        val discountCard: String? = null,
        @SerialName("FixedRate")
        val fixedRate: Double = 0.0,
        @SerialName("BasePrice")
        val basePrice: Double,
        @SerialName("WorkingPrice")
        val workingPrice: Double = 0.0,
        @SerialName("PeriodOfValidity")
        val periodOfValidity: Long,
        @SerialName("LinearDistance")
        val linearDistance: Double,
        @SerialName("DurationOfTrip")
        val durationOfTrip: Long,
        @SerialName("TripPricePercentage")
        val tripPricePercentage: List<TripPricePercentage>,
        @SerialName("PriceWithoutTripCap")
        val priceWithoutTripCap: Double,
        @SerialName("TripCapType")
        val tripCapType: String? = null,
        @SerialName("TripCapPrice")
        val tripCapPrice: Double,
        @SerialName("PriceWithTripCap")
        val priceWithTripCap: Double,
        @SerialName("Adults")
        val adults: List<PassengerInfo>,
        @SerialName("Children")
        val children: List<PassengerInfo>,
        @SerialName("Bikes")
        val bikes: List<PassengerInfo>,
        @SerialName("PRReduction")
        val prReduction: Boolean,
    )

    /**
     * Number is required, while ExtraCosts defaults to 0.0 and AppliedCaps to an empty list. Each
     * of the community, authority and country levels has a cap and a sum-before value, plus a
     * separate sum-before for first class.
     */
    @Serializable
    data class PassengerInfo(
        @SerialName("Number")
        val number: Int,
        @SerialName("ExtraCosts")
        val extraCosts: Double = 0.0,
        @SerialName("AppliedCaps")
        val appliedCaps: List<AppliedCap> = emptyList(),
        @SerialName("CommunityCap")
        val communityCap: Double,
        @SerialName("CommunitySumBefore")
        val communitySumBefore: Double,
        @SerialName("AuthorityCap")
        val authorityCap: Double,
        @SerialName("AuthoritySumBefore")
        val authoritySumBefore: Double,
        @SerialName("CountryCap")
        val countryCap: Double,
        @SerialName("CountrySumBefore")
        val countrySumBefore: Double,
        @SerialName("PartialTripPrice")
        val partialTripPrice: Double,
        @SerialName("Percent")
        val percent: Double,
        @SerialName("PartialTripProductNumber")
        val partialTripProductNumber: String?,
        @SerialName("PartialTripNRWCapUsed")
        val partialTripNRWCapUsed: Boolean,
        @SerialName("CommunitySumBeforeFirstClass")
        val communitySumBeforeFirstClass: Double,
        @SerialName("AuthoritySumBeforeFirstClass")
        val authoritySumBeforeFirstClass: Double,
        @SerialName("CountrySumBeforeFirstClass")
        val countrySumBeforeFirstClass: Double,
        @SerialName("CommonOptions")
        @Serializable(with = CommonOptionServerSerializer::class)
        val commonOptions: List<CommonOption>? = null,
    )

    /**
     * Describes one cap checked for a passenger group. All five keys are required because none has
     * a default.
     */
    @Serializable
    data class AppliedCap(
        @SerialName("Name")
        val name: String,
        @SerialName("SumBefore")
        val sumBefore: Double,
        @SerialName("TimeType")
        val timeType: String,
        @SerialName("Limit")
        val limit: Double,
        @SerialName("LimitReached")
        val limitReached: Boolean,
    )

    /**
     * Gives one tariff's kilometre price and percentage within a trip. All three keys are
     * required.
     */
    @Serializable
    data class TripPricePercentage(
        @SerialName("Tariff")
        val tariff: String,
        @SerialName("KmPrice")
        val kmPrice: Double,
        @SerialName("Percent")
        val percent: Double
    )
}
