/*
 * Order-window data models for an HTTP API: a window record, a response that wraps a list of them,
 * and a request payload. Each data class maps its properties to capitalised JSON keys through
 * SerialName. The payload's optional window type goes through a custom serializer that writes and
 * reads the enum's ordinal as a plain integer.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OrderWindow {
    @Serializable
    data class OrderWindow(
        @SerialName("ID") val id: Long,
        @SerialName("Start") val start: String,
        @SerialName("Days") val days: Int,
        @SerialName("Active") val active: Boolean,
    )

    @Serializable
    data class Response(
        @SerialName("OrderWindows") val orderWindows: List<OrderWindow>,
    )

    /**
     * Every field defaults to null, so a payload can be built with only the fields a request
     * needs.
     */
    @Serializable
    data class Payload(
        @SerialName("OrderWindowType")
        @Serializable(with = OrderWindowTypeSerializer::class)
        val type: OrderWindowType? = null,
        @SerialName("ID")
        val id: Int? = null,
        @SerialName("Days")
        val days: Int? = null
    ) {

        // Custom serializer for OrderWindowType since the value is encoded as an int
        class OrderWindowTypeSerializer : KSerializer<OrderWindowType> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("OrderWindowType", PrimitiveKind.INT)

            override fun serialize(encoder: Encoder, value: OrderWindowType) {
                // The wire value is the constant's declaration position, so reordering or
                // inserting constants changes what is sent; for example, Previous encodes as 3.
                Int.serializer().serialize(encoder, value.ordinal)
            }

            override fun deserialize(decoder: Decoder): OrderWindowType {
                val s = Int.serializer().deserialize(decoder)
                // A linear scan over the constants: 4 decodes to Next, while 9 or -1 match nothing
                // and fall back to Unknown.
                return OrderWindowType.values().firstOrNull() { it.ordinal == s }
                    ?: OrderWindowType.Unknown // unmapped ordinals fall back to Unknown
            }
        }

        enum class OrderWindowType {
            /**
             * Unknown is both ordinal 5 and the fallback, so new constants belong before it only
             * if every peer agrees on the shifted numbers.
             */
            First, Last, All, Previous, Next, Unknown,
        }

    }
}
