/*
 * Error body that holds a message and a code, both as strings.
 */
package de.norlalin.htd.android.lib.cibo.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("code")
    val code: String
)
