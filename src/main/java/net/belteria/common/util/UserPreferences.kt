/*
 * Typed getters and setters exist for Boolean, Double, Float, Int, Long and String. Each getter
 * takes the value to fall back on, and only getString has a preset one, null.
 */
package net.belteria.common.util

/**
 * Key-value store of user settings. Setters only stage their values; apply or commit stores them.
 */
interface UserPreferences {
    fun contains(key: String): Boolean

    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getDouble(key: String, defaultValue: Double): Double
    fun getFloat(key: String, defaultValue: Float): Float
    fun getInt(key: String, defaultValue: Int): Int
    fun getLong(key: String, defaultValue: Long): Long
    fun getString(key: String, defaultValue: String? = null): String?

    fun remove(key: String)

    fun setBoolean(key: String, value: Boolean)
    fun setDouble(key: String, value: Double)
    fun setFloat(key: String, value: Float)
    fun setInt(key: String, value: Int)
    fun setLong(key: String, value: Long)
    fun setString(key: String, value: String)

    /**
     * Only commit reports an outcome, as a Boolean; apply returns nothing.
     */
    fun apply()
    fun commit(): Boolean
}
