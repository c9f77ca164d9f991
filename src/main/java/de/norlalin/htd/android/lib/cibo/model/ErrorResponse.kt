package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName as vy1

/**
 * The code is held as a string, and both fields are non-null.
 */
data class ErrorResponse(
    @field:vy1("message")
    val message: String,
    @field:vy1("code")
    val code: String
)
