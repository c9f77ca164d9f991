/*
 * Converts lists of common options between the server's form and the public CommonOption type.
 * Decoding reads each entry with the HTTP model serializer and copies its key and value across.
 * Encoding writes the public type directly.
 */
package net.belteria.cibo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CommonOptionServerSerializer :
    KSerializer<List<CommonOption>> {
    /**
     * The descriptor comes from the public type, even though deserialize reads entries with the
     * HTTP model serializer.
     */
    override val descriptor: SerialDescriptor = ListSerializer(CommonOption.serializer()).descriptor

    override fun deserialize(decoder: Decoder): List<CommonOption> {
        val deserialize = ListSerializer(net.belteria.cibo.http.models.CommonOption.serializer()).deserialize(decoder)
        return deserialize.map {
            CommonOption(it.key, it.value)
        }
    }

    override fun serialize(encoder: Encoder, value: List<CommonOption>) {
        ListSerializer(CommonOption.serializer()).serialize(encoder, value)
    }
}
