package de.norlalin.htd.android.lib.api.oauth

import com.google.gson.annotations.SerializedName

class ApiError {

    @SerializedName("developerMessage")
    val developerMessage: String = ""

    @SerializedName("userMessage")
    val userMessage: String = ""

    /**
     * nullable field
     */
    @SerializedName("validationErrors")
    val validationErrors = ArrayList<ApiErrorValidationErrors>()

    @SerializedName("error_description")
    var errorDescription : String? = ""

    @SerializedName("errorCode")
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
