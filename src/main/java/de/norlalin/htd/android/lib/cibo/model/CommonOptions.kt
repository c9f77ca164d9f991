package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName as vy1

/**
 * The property Key is capitalized, unlike value. Callers must use that exact name.
 */
data class CommonOptions(
    @field:vy1("Key")
    val Key: String,
    @field:vy1("Value")
    val value: String
)
