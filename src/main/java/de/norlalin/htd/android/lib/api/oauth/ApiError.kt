package de.norlalin.htd.android.lib.api.oauth

import com.google.gson.annotations.SerializedName as vy1

class ApiError {

    @vy1("developerMessage")
    val developerMessage: String = ""

    @vy1("userMessage")
    val userMessage: String = ""

    /**
     * nullable field
     */
    @vy1("validationErrors")
    val validationErrors = ArrayList<ApiErrorValidationErrors>()

    @vy1("error_description")
    var errorDescription : String? = ""

    @vy1("errorCode")
    var errorCode: Int = 0

    /**
     * Returns non-null message.
     * If the field {validationErrors} is not empty then use validationError.message
     * As backup use developerMessage
     */
    fun getMessage() =  when {
        // Only the first validation error is shown. Any further entries are ignored.
        !validationErrors.isNullOrEmpty() -> validationErrors[0].message
        !developerMessage.isNullOrEmpty() -> developerMessage
        // errorDescription is a var and may be set to null, so it is checked before the cast.
        errorDescription != null && errorDescription!!.isNotEmpty() -> errorDescription as String
        else -> "Error"
    }
}
