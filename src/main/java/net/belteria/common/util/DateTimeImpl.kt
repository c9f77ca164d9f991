package net.belteria.common.util

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import net.belteria.common.logger.Logging

/**
 * Any parse failure is logged and mapped to null rather than thrown.
 */
fun dateTimeFromISO8601(string: String): DateTime? {
    return try {
        dateTimeFromISO8601JavaTime(string)
    } catch (throwable: Throwable) {
        logger.error("dateTimeFromISO8601", throwable) {
            "Exception while trying to parse date from '$string'"
        }
        null
    }
}

/**
 * Branch order matters. A trailing 'Z' goes straight to Instant.parse. "+0000" is rewritten to "Z"
 * so Instant.parse accepts it. Other '+' or '-' offsets go through OffsetDateTime. Strings without an
 * offset are read in the device default zone.
 */
private fun dateTimeFromISO8601JavaTime(s: String): DateTime {
    val instant =
        when {
            // An empty string throws here; dateTimeFromISO8601 logs it and returns null.
            s.last() == 'Z' -> Instant.parse(s)
            s.contains("+0000") -> Instant.parse(s.replace("+0000", "Z"))
            s.contains("+") || s.substringAfter('T', "").contains('-') -> OffsetDateTime.parse(s).toInstant()
            else -> LocalDateTime.parse(s).atZone(ZoneId.of(TimeZone.getDefault().id)).toInstant()
        }
    // Milliseconds become fractional seconds, e.g. 1500 ms gives 1.5; finer digits are dropped.
    return DateTime(instant.toEpochMilli() / 1000.0)
}

private val logger = Logging.logger("DateTime")

fun dateTimeToISO8601(dateTime: DateTime): String {
    // ISO_INSTANT always writes UTC with a trailing 'Z'.
    return java.time.format.DateTimeFormatter.ISO_INSTANT.format(dateTime.toDate().toInstant())
}

fun dateTimeFromString(str: String, format: String): DateTime? {
    // A new formatter per call shares no SimpleDateFormat state, which is not thread-safe.
    // Locale.US keeps names independent of the device locale.
    val df = SimpleDateFormat(format, Locale.US)
    df.timeZone = TimeZone.getTimeZone("UTC") // dates are parsed as UTC
    return try {
        df.parse(str)?.let { DateTime(it) }
    } catch (throwable: Throwable) {
        logger.error("dateTimeFromString", throwable) {
            "Could not parse date with format: $str $format"
        }
        null
    }
}

fun dateTimeToString(dateTime: DateTime, format: String): String {
    val df = SimpleDateFormat(format, Locale.US)
    df.timeZone = TimeZone.getTimeZone("UTC") // dates are formatted in UTC
    return df.format(dateTime.toDate())
}

@Suppress("SimpleDateFormat")
private fun toZFormat(timeZone: TimeZone): String {
    val formatter = SimpleDateFormat("Z", Locale.US)
    formatter.timeZone = timeZone
    return formatter.format(Date())
}
