package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Recursive: each binding holds child bindings, and an empty list ends a branch.
 */
data class Bindings(
    @field:JsonField("role")
    val role: String,

    @field:JsonField("feature")
    val feature: Int?,

    @field:JsonField("bindings")
    val bindings: List<Bindings>,

    @field:JsonField("defaults")
    val defaults: List<Any>
) {
}
