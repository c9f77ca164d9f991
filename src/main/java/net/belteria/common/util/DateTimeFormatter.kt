/*
 * Forwards pattern-based parsing and formatting to the UTC SimpleDateFormat helpers; a failed
 * parse returns null.
 */
package net.belteria.common.util

object DateTimeFormatter {

    fun parse(str: String, format: String): DateTime? {
        return dateTimeFromString(str, format)
    }

    fun format(dateTime: DateTime, format: String): String {
        return dateTimeToString(dateTime, format)
    }

    const val HTTPHeaderDateFormat = "EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss 'GMT'"
}
