package de.norlalin.htd.android.lib.pauswahl.startapi.model

import com.google.gson.annotations.SerializedName as vy1

/**
 * Pairs an integer id with a name; the constructor requires both.
 */
data class Point (
    @vy1("id")
    val id: Int,
    @vy1("name")
    val name: String
)
