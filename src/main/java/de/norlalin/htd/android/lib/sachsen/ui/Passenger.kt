/*
 * Holds one passenger's number, first name, last name and birthday text, with Gson mapping each
 * field to the JSON key of the same name.
 */
package de.norlalin.htd.android.lib.sachsen.ui

import com.google.gson.annotations.SerializedName

data class Passenger(
    @SerializedName("number")
    val number: Int,

    @SerializedName("name")
    val name: String?,

    @SerializedName("lastName")
    val lastName: String?,

    @SerializedName("birthday")
    val birthday: String?
)
