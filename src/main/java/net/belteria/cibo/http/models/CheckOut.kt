/*
 * Defines the request body and reply shapes for a check-out call, with each property bound to a
 * fixed serialized field name through kotlinx.serialization. Payload carries the stop,
 * coordinates, trip id, an optional date and two enum fields. Each enum has its companion act as
 * its own serializer, so both are written as plain integers rather than names. Response nests a
 * Trip, which holds its priced Legs.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.belteria.common.geo.Coordinate
import net.belteria.common.geo.CoordinateSerializer
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601DateTimeSerializer

@Suppress("EnumEntryName")
object CheckOut {

    @Serializable
    data class Payload(
        @SerialName("Stop") val stop: String,
        @SerialName("StopId") val stopId: String,
        @SerialName("Coord") val coord: List<@Serializable(CoordinateSerializer::class) Coordinate>,
        @SerialName("TripId") val tripId: String,
        @SerialName("CheckOutDate") @Serializable(ISO8601DateTimeSerializer::class) val checkOutDate: DateTime? = null,
        @SerialName("CheckOutType") val checkOutType: CheckOutType,
        @SerialName("JourneyPlanner") val journeyPlanner: JourneyPlanner,
        @SerialName("CommonOptions") val commonOptions: List<CommonOption>? = null,
    ) {
        companion object {}

        // Serialized as its numeric value, not as its name or ordinal
        @Serializable(CheckOutType.Companion::class)
        enum class CheckOutType(val value: Int) {
            DistinctPosition(0),
            SelectedStopList(1),
            NameInput(10),
            BeOutFavourite(21),
            BeOutBeacon(22),
            BeOutLearnedStop(23),
            BeOutMaxStopStayPeriod(31),
            BeOutMaxTravelTime(32),
            BeOutLeftValidTrafficNetwork(33),
            BeOutMissingLocationPermission(34),
            BeOutExitVehicleNoTransitStation(35),
            BeOutStoppedUsingPublicTransport(36),
            BeOutServerSide(37),
            AssistExitVehicleNoTransitStation(38),
            AssistLeftStationOnFoot(39),
            AssistRemindToCheckOut(40),
            BeOutFakeGPS(41);

            /**
             * The manual choices (position, stop list, name input) and the Assist entries return
             * false, and every BeOut entry returns true. The when has no else branch, so a new
             * entry will not compile until it is placed in one group.
             */
            fun isForcedCheckOut(): Boolean = when (this) {
                DistinctPosition,
                SelectedStopList,
                NameInput,
                AssistExitVehicleNoTransitStation,
                AssistLeftStationOnFoot,
                AssistRemindToCheckOut -> false

                BeOutStoppedUsingPublicTransport,
                BeOutFakeGPS,
                BeOutLearnedStop,
                BeOutExitVehicleNoTransitStation,
                BeOutMissingLocationPermission,
                BeOutLeftValidTrafficNetwork,
                BeOutMaxTravelTime,
                BeOutMaxStopStayPeriod,
                BeOutServerSide,
                BeOutFavourite,
                BeOutBeacon -> true
            }

            companion object : KSerializer<CheckOutType> {
                override fun deserialize(decoder: Decoder): CheckOutType {
                    val decoded = decoder.decodeInt()
                    // Uses a linear search by value. An integer with no matching entry, such as 5,
                    // yields null, and the !! then throws a NullPointerException.
                    return CheckOutType.values().firstOrNull { it.value == decoded }!!
                }

                override fun serialize(encoder: Encoder, value: CheckOutType) {
                    encoder.encodeInt(value.value)
                }

                /**
                 * Declared as a primitive INT, so formats treat the field as a bare number.
                 */
                override val descriptor: SerialDescriptor =
                    PrimitiveSerialDescriptor("CheckOutType", PrimitiveKind.INT)
            }
        }

        // Serialized as its ordinal
        @Serializable(JourneyPlanner.Companion::class)
        enum class JourneyPlanner {
            /**
             * The wire value is the declaration position (JourneyPlannerResult 0, Implausible 1,
             * NoJourneyCalculation 2). Reordering or inserting entries changes what existing
             * numbers mean.
             */
            JourneyPlannerResult,
            Implausible,
            NoJourneyCalculation;

            companion object : KSerializer<JourneyPlanner> {
                override fun deserialize(decoder: Decoder): JourneyPlanner {
                    val up = decoder.decodeInt()
                    // Any integer outside 0..2, such as 3 or -1, throws
                    // ArrayIndexOutOfBoundsException.
                    return JourneyPlanner.values()[up]
                }

                override fun serialize(encoder: Encoder, value: JourneyPlanner) {
                    encoder.encodeInt(value.ordinal)
                }

                override val descriptor: SerialDescriptor =
                    PrimitiveSerialDescriptor("JourneyPlanner", PrimitiveKind.INT)
            }
        }
    }


    @Serializable
    data class Response(
        @SerialName("ID") val ticketOrderId: Long = 0,
        @SerialName("Trip") val trip: Trip,
    ) {
        companion object {
        }

        @Serializable
        data class Trip(
            @SerialName("Legs") val legs: List<Leg>,
            @SerialName("Price") val price: Double,
            @SerialName("PriceCap") val priceCap: Double,
            @SerialName("Refund") val refund: Double,
        ) {
            companion object {
            }

            @Serializable
            data class Leg(
                @SerialName("Origin") val origin: String,
                @SerialName("OriginId") val originId: String,
                @SerialName("Departure") val departure: String,
                @SerialName("Destination") val destination: String?,
                @SerialName("DestinationId") val destinationId: String?,
                @SerialName("Arrival") val arrival: String?,
            ) {
                companion object {
                }

            }
        }
    }


}
