/*
 * Optional integer bounds and content type parsed by Gson, with contentType read from the JSON key
 * "Content-Type".
 */
package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName

data class InputConstraint(
    @field:SerializedName("minInteger")
    val minInteger: Int?,

    @field:SerializedName("maxInteger")
    val maxInteger: Int?,

    @field:SerializedName("Content-Type")
    val contentType: String?
) {
}
