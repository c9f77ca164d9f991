/*
 * Key and value pair sent as one entry in the payload's CommonOptions list.
 */
package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName

data class CommonOptions(
    @field:SerializedName("Key")
    val Key: String,
    @field:SerializedName("Value")
    val value: String
)
