/*
 * Wraps a named, private SharedPreferences file behind the UserPreferences interface. Reads go
 * straight to the stored values. The set methods only stage changes on one editor that the whole
 * instance shares, so nothing is saved until apply() or commit() is called. remove() applies at
 * once, so it also writes any sets staged before it.
 */
package net.belteria.common.util

import android.content.Context
import android.content.SharedPreferences

class UserPreferencesImpl(context: Context, name: String) : UserPreferences {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * Created once and reused, so staged changes pile up across set calls until the next apply,
     * commit or remove.
     */
    private val editor = sharedPreferences.edit()

    override fun contains(key: String) = sharedPreferences.contains(key)

    override fun getBoolean(key: String, defaultValue: Boolean) =
        sharedPreferences.getBoolean(key, defaultValue)

    /**
     * A double is stored as its raw 64-bit pattern in a Long, matching setDouble. The default goes
     * through toBits and back, so a missing key returns it unchanged.
     */
    override fun getDouble(key: String, defaultValue: Double) =
        Double.fromBits(getLong(key, defaultValue.toBits()))

    override fun getFloat(key: String, defaultValue: Float) =
        sharedPreferences.getFloat(key, defaultValue)

    override fun getInt(key: String, defaultValue: Int) =
        sharedPreferences.getInt(key, defaultValue)

    override fun getLong(key: String, defaultValue: Long) =
        sharedPreferences.getLong(key, defaultValue)

    override fun getString(key: String, defaultValue: String?) =
        sharedPreferences.getString(key, defaultValue)

    override fun remove(key: String) = editor.remove(key).apply()

    override fun setBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
    }

    override fun setDouble(key: String, value: Double) {
        editor.putLong(key, value.toBits())
    }

    override fun setFloat(key: String, value: Float) {
        editor.putFloat(key, value)
    }

    override fun setInt(key: String, value: Int) {
        editor.putInt(key, value)
    }

    override fun setLong(key: String, value: Long) {
        editor.putLong(key, value)
    }

    override fun setString(key: String, value: String) {
        editor.putString(key, value)
    }

    override fun apply() {
        editor.apply()
    }

    override fun commit() = editor.commit()
}
