package de.norlalin.htd.android.lib.cibo

import com.google.gson.annotations.SerializedName

/**
 * Request body that Gson serializes as a JSON object with a single "data" string field.
 */
data class ReserveMoneyRequest(
    @SerializedName("data") val data: String
)
