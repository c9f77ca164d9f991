/*
 * Carries a bearer token string as one kind of BelteriaAuth credential.
 */
package net.belteria.common.http.auth

data class BearerTokenAuth(val token: String) : BelteriaAuth()
