/*
 * Gson model for one entry of ApiError's validationErrors; getMessage reads the first entry's
 * message.
 */
package de.norlalin.htd.android.lib.api.oauth

import com.google.gson.annotations.SerializedName

data class ApiErrorValidationErrors(
    @SerializedName("code")
    var code: String,
    @SerializedName("field")
    var field : String,
    @SerializedName("message")
    var message: String
)
