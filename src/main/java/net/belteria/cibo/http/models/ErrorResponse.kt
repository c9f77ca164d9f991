/*
 * Serializable wrapper for a JSON body keyed by one "Error" field.
 */
package net.belteria.cibo.http.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    @SerialName("Error")
    val error: Error
)
