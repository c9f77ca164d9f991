package de.norlalin.htd.android.lib.sachsen.ui

import com.google.gson.annotations.SerializedName as vy1

/**
 * One passenger's entries; number holds the zero-based passenger position.
 */
data class Passenger(
    @vy1("number")
    val number: Int,

    @vy1("name")
    val name: String?,

    @vy1("lastName")
    val lastName: String?,

    @vy1("birthday")
    val birthday: String?
)
