/*
 * A serializable record of an attribute's id, key, description and usage.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable

@Serializable
data class Attribute(

    val id: Int,

    val key: String,

    val description: String,

    val usage: Int
)
