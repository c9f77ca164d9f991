/*
 * Pairs a binding role name with the top-level Bindings trees parsed for it.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName

data class OutputBinding(
    @field:SerializedName("bindingRole")
    val bindingRole: String,

    @field:SerializedName("outputBindings")
    val outputBindings: List<Bindings>
) {
}
