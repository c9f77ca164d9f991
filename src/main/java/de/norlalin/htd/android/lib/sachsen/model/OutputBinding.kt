package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Pairs one role with its top-level bindings, each of which may nest further.
 */
data class OutputBinding(
    @field:JsonField("bindingRole")
    val bindingRole: String,

    @field:JsonField("outputBindings")
    val outputBindings: List<Bindings>
) {
}
