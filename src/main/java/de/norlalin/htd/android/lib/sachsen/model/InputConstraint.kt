package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Either bound may be null; contentType is read from the "Content-Type" key.
 */
data class InputConstraint(
    @field:JsonField("minInteger")
    val minInteger: Int?,

    @field:JsonField("maxInteger")
    val maxInteger: Int?,

    @field:JsonField("Content-Type")
    val contentType: String?
) {
}
