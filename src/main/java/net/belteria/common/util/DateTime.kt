/*
 * Represents an instant as seconds since 1970, held by DateTimeBase, built from the current clock,
 * a java.util.Date or calendar fields, and serialized as ISO 8601. Conversions go through toDate,
 * which turns the seconds into epoch milliseconds. Text output uses SimpleDateFormat with
 * Locale.US, while the field getters read a Calendar in the device's default time zone.
 */
package net.belteria.common.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.Serializable

@Serializable(with = ISO8601DateTimeSerializer::class)
class DateTime : DateTimeBase {

    companion object {
        fun calculateSecondsSince1970FromYMDHM(
            year: Int,
            month: Int,
            day: Int,
            hour: Int,
            minute: Int,
            timeZone: String?
        ): Double {
            val gc = when (timeZone) {
                null -> GregorianCalendar()
                else -> GregorianCalendar(TimeZone.getTimeZone(timeZone))
            }

            // Zeroing first clears seconds and milliseconds, which set leaves untouched, and month
            // - 1 maps 1–12 onto Calendar's zero-based months; with timeZone "UTC", 1970-01-01
            // 00:00 gives 0.0.
            gc.timeInMillis = 0
            gc.set(year, month - 1, day, hour, minute)
            return gc.timeInMillis.toDouble() / 1000.0
        }
    }

    /**
     * Keeps milliseconds as a fraction, e.g. 1500 ms becomes 1.5.
     */
    constructor() : this(Date().time.toDouble() / 1000.0)

    constructor(d: Double) : super(d)

    constructor(
        year: Int = 1970,
        month: Int = 1,
        day: Int = 1,
        hour: Int = 0,
        minute: Int = 0
    ) : super(calculateSecondsSince1970FromYMDHM(year, month, day, hour, minute, null))

    constructor(
        year: Int = 1970,
        month: Int = 1,
        day: Int = 1,
        hour: Int = 0,
        minute: Int = 0,
        timeZone: String? = null
    ) : super(calculateSecondsSince1970FromYMDHM(year, month, day, hour, minute, timeZone))

    constructor(date: Date) : this (date.time / 1000.0)

    private fun toCalendar() = Calendar.getInstance().apply { time = toDate() }

    /**
     * Returns the date as yyyyMMdd; a null or blank zone leaves the formatter's default zone.
     */
    override fun date(timeZone: String?): String {
        val formatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        if (!timeZone.isNullOrBlank()) {
            formatter.timeZone = TimeZone.getTimeZone(timeZone)
        }
        return formatter.format(toDate())
    }

    override fun format(format: String) = SimpleDateFormat(format, Locale.US).format(toDate())

    override fun time(timeZone: String?): String {
        val formatter = SimpleDateFormat("HHmm", Locale.US)
        if (!timeZone.isNullOrBlank()) {
            formatter.timeZone = TimeZone.getTimeZone(timeZone)
        }
        return formatter.format(toDate())
    }

    override val day get() = toCalendar().get(Calendar.DATE)

    override val hour get() = toCalendar().get(Calendar.HOUR_OF_DAY)

    override val minute get() = toCalendar().get(Calendar.MINUTE)

    /**
     * Calendar months run 0–11, so one is added to give 1–12.
     */
    override val month get() = toCalendar().get(Calendar.MONTH) + 1

    /**
     * Follows Calendar numbering, Sunday = 1 through Saturday = 7.
     */
    override val weekday get() = toCalendar().get(Calendar.DAY_OF_WEEK)

    override val year get() = toCalendar().get(Calendar.YEAR)

    /**
     * toLong drops any fraction below one millisecond.
     */
    fun toDate(): Date = Date((secondsSince1970 * 1000).toLong())

    override fun toString() = ISO8601Formatter.format(this)

}
