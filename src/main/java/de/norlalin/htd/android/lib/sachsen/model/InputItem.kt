/*
 * Gson-mapped input slot identified by index, with optional lower and upper integer bounds.
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName

data class InputItem(
    @field:SerializedName("index")
    val index: Int,

    @field:SerializedName("minInteger")
    val minInteger: Int?,

    @field:SerializedName("maxInteger")
    val maxInteger: Int?
) {
}
