/*
 * Named entry to the ISO 8601 helpers; a bad string yields null rather than throwing.
 */
package net.belteria.common.util

object ISO8601Formatter {

    fun parse(str: String): DateTime? {
        return dateTimeFromISO8601(str)
    }

    fun format(dateTime: DateTime): String {
        return dateTimeToISO8601(dateTime)
    }
}
