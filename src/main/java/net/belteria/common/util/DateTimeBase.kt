/*
 * Represents a point in time as a Double count of seconds since 1970. Equality, hashing and
 * ordering all compare only that number. The plus and minus operators return a new DateTime
 * shifted by a number of seconds. Calendar fields and pattern formatting are left to subclasses,
 * and toString renders the value as ISO 8601 through ISO8601Formatter.
 */
package net.belteria.common.util

abstract class DateTimeBase(val secondsSince1970: Double) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateTimeBase) return false

        // Uses an exact Double comparison, so two instants that differ by a fraction of a
        // millisecond are not equal. hashCode hashes the same value, so equal objects hash alike.
        if (secondsSince1970 != other.secondsSince1970) return false

        return true
    }

    /**
     * Gives the gap in seconds, for example 100.5 minus 40.0 is 60.5.
     */
    operator fun minus(datetime: DateTime): Double {
        return secondsSince1970 - datetime.secondsSince1970
    }

    operator fun plus(d: Double): DateTime {
        return DateTime(secondsSince1970 + d)
    }

    operator fun minus(d: Double): DateTime {
        return DateTime(secondsSince1970 - d)
    }

    operator fun plus(i: Int): DateTime {
        return DateTime(secondsSince1970 + i)
    }

    operator fun minus(i: Int): DateTime {
        return DateTime(secondsSince1970 - i)
    }

    operator fun plus(l: Long): DateTime {
        return DateTime(secondsSince1970 + l)
    }

    abstract val year: Int
    abstract val month: Int
    abstract val day: Int
    abstract val hour: Int
    abstract val minute: Int
    abstract val weekday: Int

    abstract fun date(pattern: String? = null): String

    abstract fun format(pattern: String): String

    operator fun compareTo(other: DateTime): Int =
        secondsSince1970.compareTo(other.secondsSince1970)

    override fun hashCode(): Int = secondsSince1970.hashCode()

    /**
     * Compares calendar fields, not a 24-hour span, so 23:59 and 00:01 on the next day are
     * different days.
     */
    fun isSameDay(other: DateTime): Boolean =
        year == other.year &&
                month == other.month &&
                day == other.day

    /**
     * The result is positive when this instant lies in the past.
     */
    fun secondsSinceNow(): Double {
        return DateTime().secondsSince1970 - this.secondsSince1970
    }

    abstract fun time(pattern: String? = null): String

    override fun toString(): String {
        val formatter = ISO8601Formatter
        return formatter.format(this as DateTime)
    }
}
