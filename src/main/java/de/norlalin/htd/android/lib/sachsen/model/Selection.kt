/*
 * Describes one Gson-mapped, serializable selection: a binding name, group indices, allowed index
 * combinations and optional default, iteration and offer values; equality deliberately narrows to
 * two fields.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Selection(
    @SerializedName("toIterate")
    val toIterate: Boolean,
    @SerializedName("numberIterations")
    var numberIterations: Int?,
    @SerializedName("defaultSelection")
    val defSelection: List<Int>?,
    @SerializedName("binding")
    val binding: String,
    @SerializedName("offerReference")
    val offerReference: Int?,
    @SerializedName("groups")
    val groups: List<Int>,
    @SerializedName("validSelections")
    val validSelections: List<List<Int>>
) : Serializable {

    /**
     * Only toIterate and binding decide equality, so selections differing in groups,
     * validSelections or defaults compare equal, and sets or map keys keep just one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Selection

        if (toIterate != other.toIterate) return false
        if (binding != other.binding) return false

        return true
    }

    /**
     * Hashes the same two fields as equals, so equal selections hash alike; changing the mutable
     * numberIterations never moves a stored selection's hash.
     */
    override fun hashCode(): Int {
        var result = toIterate.hashCode()
        result = 31 * result + binding.hashCode()
        return result
    }
}
