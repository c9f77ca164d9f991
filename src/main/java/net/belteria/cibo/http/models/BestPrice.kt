/*
 * Models for a best-price request and its response. Payload carries a matched time window, and
 * Response wraps BestPriceResult entries. Each entry lists optimized tickets with the tickets they
 * replace, plus any tickets that were not optimized. Ticket uses a custom serializer that reads
 * either a semicolon-separated string or a JSON object, but always writes the string form.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

object BestPrice {

    @Serializable
    data class Payload(
        @SerialName("MatchedTimeFrom")
        val from: String,
        @SerialName("MatchedTimeTo")
        val to: String
    )

    @Serializable
    data class Response(
        @SerialName("BestPriceResult")
        val bestPriceResult: List<BestPriceResult>
    )

    /**
     * OptimizedTickets and NotOptimizedTickets have no default, so with default Json settings
     * their keys must be present, though their values may be null; the two log file fields may be
     * left out.
     */
    @Serializable
    data class BestPriceResult(
        @SerialName("Message")
        val message: String,
        @SerialName("OptimizedTickets")
        val optimizedTickets: List<OptimizedTicket>?,
        @SerialName("TotalPriceReduction")
        val totalPriceReduction: Double,
        @SerialName("TotalPriceCalculatedTicket")
        val totalPriceCalculatedTicket: Double,
        @SerialName("LogFileBasename")
        val logFileBasename: String? = null,
        @SerialName("LogFileContentType")
        val logFileContentType: String? = null,
        @SerialName("NotOptimizedTickets")
        val notOptimizedTickets: List<Ticket>?
    ) {

        @Serializable
        data class OptimizedTicket(
            @SerialName("PriceReduction")
            val priceReduction: Double,
            @SerialName("ReplacedTickets")
            val replacedTickets: List<Ticket>,
            @SerialName("OptimizedTicketName")
            val optimizedTicketName: String,
            @SerialName("OptimizedTicketTotalPrice")
            val optimizedTicketTotalPrice: Double
        )

        @Serializable(with = TicketSerializer::class)
        data class Ticket(
            val ticketOrderId: Long,
            val ticketId: Long,
            val date: String,
            val price: Double
        )

        object TicketSerializer : KSerializer<Ticket> {

            /**
             * The descriptor only names the type and declares no elements, although a Ticket is
             * written as a plain string.
             */
            override val descriptor: SerialDescriptor = buildClassSerialDescriptor("BestPrice.Ticket")

            override fun deserialize(decoder: Decoder): Ticket {
                // The cast throws for any decoder other than a JSON one, so tickets decode only
                // through the Json format.
                when(val element = (decoder as JsonDecoder).decodeJsonElement()) {
                    is JsonPrimitive -> {
                        // String form: "key:value" pairs separated by ';'
                        val map = element.content
                            .split(";")
                            .fold(hashMapOf<String, String>()) { map, next ->
                                val list = next.split(":")
                                // Only the first two parts of each pair are kept, so "Price:4:5"
                                // stores "4". A pair without ':' throws IndexOutOfBoundsException,
                                // and a repeated key keeps its last value.
                                map[list[0]] = list[1]
                                map
                            }

                        // A missing key fails at !! with NullPointerException, and a non-numeric
                        // ID or price throws NumberFormatException.
                        return Ticket(
                            ticketOrderId = map["BestellungID"]!!.toLong(),
                            ticketId = map["TicketID"]!!.toLong(),
                            date = map["Datum"]!!,
                            price = map["Price"]!!.toDouble()
                        )
                    }
                    is JsonObject -> {
                        // The object form uses the keys TicketOrderID and Date, unlike the
                        // BestellungID and Datum keys of the string form.
                        return Ticket(
                            ticketOrderId = element["TicketOrderID"]!!.jsonPrimitive.long,
                            ticketId = element["TicketID"]!!.jsonPrimitive.long,
                            date = element["Date"]!!.jsonPrimitive.content,
                            price = element["Price"]!!.jsonPrimitive.double
                        )
                    }
                    else -> throw SerializationException("Could not parse BestPrice.Ticket from given decoder!")
                }
            }

            /**
             * Every ticket is written in the string form, even one that was read from an object,
             * so Ticket(1, 2, "d", 3.5) becomes "BestellungID:1;TicketID:2;Datum:d;Price:3.5".
             */
            override fun serialize(encoder: Encoder, value: Ticket) {
                encoder.encodeString(
                    "BestellungID:${value.ticketOrderId};TicketID:${value.ticketId};Datum:${value.date};Price:${value.price}"
                )
            }
        }
    }
}
