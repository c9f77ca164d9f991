/*
 * Stores the login token as JSON in user preferences under a key for each configuration. Each
 * getter reads and parses it again, while login and logout write or remove it and then commit. The
 * validity checks compare the stored expiry with the current time.
 */
package net.belteria.cibo

import net.belteria.cibo.configuration.Configuration
import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.UserPreferences

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class AuthorizationManagerImpl(
    private val config: Configuration,
    context: Context
) : AuthorizationManager {

    private val logger: Logger = Logging.logger("Authorization")

    private val userPreferences: UserPreferences = context.userPreferences

    /**
     * Including config.key keeps tokens for different configurations from overwriting each other.
     */
    private val tokenKey = "CiBo.AuthToken.${config.key}"

    private fun setToken(token: Token?) {
        if (token != null)
            userPreferences.setString(tokenKey, token.toJson())
        else
            userPreferences.remove(tokenKey)

        // Commits whether a token was written or removed.
        userPreferences.commit()
    }

    override val isLoggedIn: Boolean
        get() = token != null

    override val isAccessTokenValid: Boolean
        get() {
            val token = accessToken() ?: return false
            // A token that expires exactly now still counts as valid.
            return token.expiresOn - DateTime() >= 0.0
        }

    override val isAccessTokenValidForCheckIn: Boolean
        get() {
            val token = accessToken() ?: return false
            // The remaining time, in seconds, is compared with the configured minimum, so 120 s
            // left passes a 60 s minimum.
            return (token.expiresOn - DateTime()).toDuration(DurationUnit.SECONDS) >= config.minTokenValidityForCheckIn
        }

    override fun login(accessToken: String, validity: Long) {
        val token = Token(token = accessToken, expiresOn = DateTime().plus(validity))
        logger.debug { "LogIn with accessToken" }
        // Overwrites any token already stored.
        setToken(token)
    }

    override fun logout() {
        logger.debug { "Logout" }
        setToken(null)
    }

    /**
     * Read from preferences on every access, so no cached copy can drift from what is stored.
     */
    private val token: Token?
        get() = Token.fromJson(userPreferences.getString(tokenKey))

    override fun accessToken(): Token? = token
}
