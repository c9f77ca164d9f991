/*
 * Gson target for a token payload that reads only its preferred_username field.
 */
package de.norlalin.htd.android.lib.util

import com.google.gson.annotations.SerializedName

class UserDataFromToken(@field:SerializedName("preferred_username") val preferred_username: String?)
