/*
 * Lets kotlinx.serialization carry a DateTime as a single ISO 8601 string, reading and writing it
 * through ISO8601Formatter.
 */
package net.belteria.common.util

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ISO8601DateTimeSerializer : KSerializer<DateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ISO8601DateTimeSerializer", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DateTime {
        val s = String.serializer().deserialize(decoder)
        // A string that fails to parse throws here instead of yielding null, so decoding of the
        // enclosing object fails.
        return ISO8601Formatter.parse(s) ?: throw IllegalArgumentException("Could not parse \"$s\"")
    }

    override fun serialize(encoder: Encoder, value: DateTime) {
        // Writes the instant in UTC with a trailing Z, as ISO_INSTANT prints it.
        String.serializer().serialize(encoder, ISO8601Formatter.format(value))
    }
}
