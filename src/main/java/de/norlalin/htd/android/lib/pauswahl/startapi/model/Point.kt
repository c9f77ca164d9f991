/*
 * Gson data model binding the JSON keys "id" and "name" to an integer id and a string name.
 */
package de.norlalin.htd.android.lib.pauswahl.startapi.model

import com.google.gson.annotations.SerializedName

data class Point (
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
