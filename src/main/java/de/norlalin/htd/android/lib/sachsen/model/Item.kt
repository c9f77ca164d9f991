/*
 * Gson-mapped, Java-serializable selectable entry of a Group, carrying display texts, a price tag
 * and an untyped value.
 */
package de.norlalin.htd.android.lib.sachsen.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Only name is var; the null defaults serve Kotlin callers, and value is Any?, so its type follows
 * whatever JSON Gson reads.
 */
data class Item (
    @field:SerializedName("index")
    val index: Int,

    @field:SerializedName("name")
    var name: String,

    @field:SerializedName("value")
    val value: Any?,

    @field:SerializedName("priceTag")
    val priceTag: String? = null,

    @field:SerializedName("subtext")
    val subtext: String? = null,

    @field:SerializedName("hintTextMissingTravelers")
    val hintTextMissingTravelers: String? = null,

    @field:SerializedName("defaultValidSelection")
    val defaultValidSelection: List<Int>? = null
) : Serializable
