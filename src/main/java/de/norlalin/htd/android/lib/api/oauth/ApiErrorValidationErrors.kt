package de.norlalin.htd.android.lib.api.oauth

import com.google.gson.annotations.SerializedName as vy1

/**
 * These fields are non-null, so each entry needs all three values.
 */
data class ApiErrorValidationErrors(
    @vy1("code")
    var code: String,
    @vy1("field")
    var field : String,
    @vy1("message")
    var message: String
)
