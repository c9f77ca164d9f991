package net.belteria.cibo

/**
 * Manages the access token of the logged in user.
 */
interface AuthorizationManager {

    /**`true` when a user is logged in.*/
    val isLoggedIn: Boolean

    /**The logged in users accessToken.*/
    fun accessToken(): Token?

    /**`true` when the accessToken is valid.*/
    val isAccessTokenValid: Boolean

    /**
     * `true` when the accessToken stays valid at least for the minimal
     * time configured for a check-in.
     */
    val isAccessTokenValidForCheckIn: Boolean

    /**Login with the accessToken and its validity.*/
    fun login(accessToken: String, validity: Long)

    /**Remove the accessToken. Users need to log in again.*/
    fun logout()
}
