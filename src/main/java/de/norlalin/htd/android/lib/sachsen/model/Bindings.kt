/*
 * Gson-mapped node of a recursive tree: each Bindings holds a role, an optional feature number and
 * its child Bindings.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName

data class Bindings(
    @field:SerializedName("role")
    val role: String,

    @field:SerializedName("feature")
    val feature: Int?,

    @field:SerializedName("bindings")
    val bindings: List<Bindings>,

    @field:SerializedName("defaults")
    val defaults: List<Any>
) {
}
