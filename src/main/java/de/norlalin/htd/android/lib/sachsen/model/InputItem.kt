package de.norlalin.htd.android.lib.sachsen.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * index is always present, while either bound may be null.
 */
data class InputItem(
    @field:JsonField("index")
    val index: Int,

    @field:JsonField("minInteger")
    val minInteger: Int?,

    @field:JsonField("maxInteger")
    val maxInteger: Int?
) {
}
