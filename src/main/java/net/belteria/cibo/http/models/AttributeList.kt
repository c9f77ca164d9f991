/*
 * Holds the serializable bodies for an attribute lookup: the payload sends a usage number, and the
 * response returns attributes that each carry id, key, description and usage.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.Serializable

object AttributeList {

    @Serializable
    data class Payload(
        val usage: Int
    )


    @Serializable
    data class Response(
        val attributes: List<Attribute>
    ) {
        @Serializable
        data class Attribute(
            val id: Int,
            val key: String,
            val description: String,
            val usage: Int,
        )
    }
}
