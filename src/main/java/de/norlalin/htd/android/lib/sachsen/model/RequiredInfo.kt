/*
 * Two mutable yes/no flags for name and birth date, Gson-mapped and Java-serializable.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RequiredInfo(
    @SerializedName("name")
    var name: Boolean,
    @SerializedName("birthDate")
    var birthDate: Boolean
) : Serializable
