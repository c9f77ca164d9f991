package de.norlalin.htd.android.lib.sachsen.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName as JsonField

/**
 * Only the last four fields default to null. value is Any?, so check its runtime type before use.
 */
data class Item (
    @field:JsonField("index")
    val index: Int,

    @field:JsonField("name")
    var name: String,

    @field:JsonField("value")
    val value: Any?,

    @field:JsonField("priceTag")
    val priceTag: String? = null,

    @field:JsonField("subtext")
    val subtext: String? = null,

    @field:JsonField("hintTextMissingTravelers")
    val hintTextMissingTravelers: String? = null,

    @field:JsonField("defaultValidSelection")
    val defaultValidSelection: List<Int>? = null
) : Serializable
