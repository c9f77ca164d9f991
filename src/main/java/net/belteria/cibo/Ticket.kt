/*
 * Holds a ticket issued at check-in, keeping its validity window as ISO 8601 strings. Tickets are
 * built from a check-in response, checked for expiry against the current time, and round-tripped
 * to JSON through the json instance.
 */
package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.http.models.CheckIn
import net.belteria.common.util.DateTime
import net.belteria.common.util.ISO8601Formatter

@Serializable
data class Ticket(
    val qrCode: String?,
    val tripId: String,
    val validFrom: String,
    val validTo: String,
    val holder: String?,
    val dob: String?,
    val gender: String?,
    val tariffScopeArea: String,
    val tariffScope: List<String>,
    val pendingCheckOut: PendingCheckOut?
) {

    // A ticket whose end cannot be parsed counts as valid
    internal fun isValid(tolleranceDeltaDays: Int? = null): Boolean {
        val validTo = ISO8601Formatter.parse(validTo) ?: return true
        // The tolerance shifts now forward before comparing, so a positive value demands the
        // ticket still be valid that far ahead; with null the check is only whether validTo is
        // strictly later than now.
        return validTo > DateTime().plus(tolleranceDeltaDays ?: 0)
    }

    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        internal fun fromCheckInResponse(response: CheckIn.Response): Ticket {
            // Response dates are formatted to ISO 8601 strings so that isValid can parse them
            // back; a fresh ticket never carries a pending check-out.
            return Ticket(
                qrCode = response.qrCode,
                tripId = response.tripId,
                validFrom = ISO8601Formatter.format(response.validFrom),
                validTo = ISO8601Formatter.format(response.validTo),
                holder = response.holder,
                dob = response.dob,
                gender = response.gender,
                tariffScopeArea = response.tariffScopeArea,
                tariffScope = response.tariffScope,
                pendingCheckOut = null
            )
        }

        fun fromJson(str: String): Ticket? {
            // Any decoding failure, from malformed text or missing required fields, comes back as
            // null instead of an exception.
            return runCatching { json.decodeFromString(serializer(), str) }.getOrNull()
        }
    }
}
