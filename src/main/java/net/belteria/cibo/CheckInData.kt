/*
 * Holds the details of a check-in (stop, passenger counts, class, discount card, existing ticket,
 * passenger entries and key/value options) and converts them to and from the HTTP
 * `CheckIn.Payload`. `toCheckInPayload` and `fromCheckInPayload` copy fields between this class
 * and the payload. `toStopInfo` builds a tracking stop record by reading two keyed entries from
 * `commonOptions`. `toJson` and `fromJson` round-trip through the shared `json` instance, and each
 * `fromJson` returns null instead of throwing on bad input.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import net.belteria.cibo.http.models.CheckIn
import net.belteria.common.geo.Coordinate
import net.belteria.common.util.jsonNonstrict
import net.belteria.tracking.Event

/**
 * Every field after `firstClass` defaults to null, so JSON that lacks those keys still decodes.
 */
@Serializable
public data class CheckInData(
    public val stop: Stop,
    public val numAdults: Int,
    public val numChildren: Int,
    public val numAnimals: Int,
    public val numBikes: Int,
    public val firstClass: Boolean,
    public val discountCard: String? = null,
    public val existingTicket: ExistingTicket? = null,
    public val passengers: List<Passenger>? = null,
    public val commonOptions: List<CommonOption>? = null,
) {

    @Serializable
    public data class ExistingTicket(
        public val ticket: String,
        public val ticketID: String,
        public val areaNumber: String
    ) {
        public companion object {
            /**
             * Any decoding exception is caught, so malformed or mismatched JSON yields null.
             */
            public fun fromJson(str: String): ExistingTicket? = runCatching {
                json.decodeFromString(serializer(), str)
            }.getOrNull()
        }

        public fun toJson(): String {
            return json.encodeToString(serializer(), this)
        }
    }

    @Serializable
    public data class Passenger(
        public val attributeKey: String,
        public val num: Int,
        public val usage: Int
    )

    /**
     * Leaves `discountCard` and `passengers` null; the delegation is positional, so the explicit
     * nulls must stay in the slots for `discountCard` and `passengers`.
     */
    public constructor(
        stop: Stop,
        numAdults: Int,
        numChildren: Int,
        numAnimals: Int,
        numBikes: Int,
        firstClass: Boolean,
        existingTicket: ExistingTicket? = null,
        commonOptions: List<CommonOption>? = null,
    ) : this(
        stop,
        numAdults,
        numChildren,
        numAnimals,
        numBikes,
        firstClass,
        null,
        existingTicket,
        null,
        commonOptions
    )

    /**
     * Arguments are passed by position to the payload constructor, so their order must match its
     * parameters. A coordinate is sent only when both `lat` and `lon` are set, otherwise the list
     * is empty. Options are concatenated with `baseCommonOptions` first and no de-duplication; for
     * example, base [a] plus own [b] gives [a, b], and null own options give just [a].
     */
    internal fun toCheckInPayload(baseCommonOptions: List<net.belteria.cibo.http.models.CommonOption>): CheckIn.Payload {
        return CheckIn.Payload(
            numAdults,
            numChildren,
            numBikes,
            numAnimals,
            stop.name,
            stop.globalId,
            if (stop.lon != null && stop.lat != null) listOf(
                Coordinate(
                    stop.lat!!,
                    stop.lon!!
                )
            ) else listOf(),
            firstClass,
            discountCard,
            existingTicket?.let {
                CheckIn.Payload.ExistingTicket(
                    ticket = it.ticket,
                    ticketID = it.ticketID,
                    areaNumber = it.areaNumber
                )
            },
            passengers?.map {
                CheckIn.Payload.Passenger(
                    attributeKey = it.attributeKey,
                    it.num,
                    it.usage,
                )
            },
            baseCommonOptions + (commonOptions?.map {
                net.belteria.cibo.http.models.CommonOption(key = it.key, value = it.value)
            } ?: listOf()),
        )
    }

    /**
     * `omc` falls back to 0 when the option is absent, has a null value or is not an integer; for
     * example, "abc" throws `NumberFormatException` inside `runCatching` and yields 0.
     */
    internal fun toStopInfo(): Event.StopInfo {
        val omc: Int = runCatching {
            commonOptions?.find { it.key == "stop_omc" }?.value?.let {
                Integer.parseInt(it)
            } ?: 0
        }.getOrDefault(0)

        // Unlike `omc`, this decode is not wrapped, so a malformed "stop_nets" value throws out of
        // `toStopInfo`, while a missing option gives null.
        val nets = commonOptions?.find { it.key == "stop_nets" }?.value?.let {
            jsonNonstrict.decodeFromString(ListSerializer(Event.StopInfo.Net.serializer()), it)
        }
        return Event.StopInfo(
            id = stop.globalId,
            name = stop.name,
            omc = omc,
            nets = nets,
            coordinate = stop.wgs84
        )
    }


    public companion object {
        /**
         * Only the first coordinate is kept, and an empty list leaves `lat` and `lon` null. The
         * payload's options, including any base options added by `toCheckInPayload`, all land in
         * `commonOptions`.
         */
        internal fun fromCheckInPayload(payload: CheckIn.Payload): CheckInData {
            val coordinate = payload.coord.firstOrNull()
            return CheckInData(
                stop = Stop(
                    name = payload.stop,
                    globalId = payload.stopId,
                    lat = coordinate?.lat,
                    lon = coordinate?.lon
                ),
                numAdults = payload.numAdults,
                numChildren = payload.numChildren,
                numAnimals = payload.numAnimals,
                numBikes = payload.numBikes,
                firstClass = payload.firstClass,
                discountCard = payload.discountCard,
                existingTicket = payload.existingTicket?.let {
                    ExistingTicket(
                        ticket = it.ticket,
                        ticketID = it.ticketID,
                        areaNumber = it.areaNumber
                    )
                },
                passengers = payload.passengerData?.map {
                    Passenger(
                        attributeKey = it.attributeKey,
                        num = it.num,
                        usage = it.usage
                    )
                },
                commonOptions = payload.commonOptions?.map {
                    CommonOption(key = it.key, value = it.value)
                },
            )
        }

        public fun fromJson(str: String): CheckInData? = runCatching {
            json.decodeFromString(serializer(), str)
        }.getOrNull()
    }

    public fun toJson(): String {
        return json.encodeToString(serializer(), this)
    }
}
