package de.norlalin.htd.android.lib.util

import com.google.gson.annotations.SerializedName as vy1

/**
 * Nullable, since the payload may lack preferred_username.
 */
class UserDataFromToken(@field:vy1("preferred_username") val preferred_username: String?)
