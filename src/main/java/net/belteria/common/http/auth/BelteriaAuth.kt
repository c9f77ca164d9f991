package net.belteria.common.http.auth

/**
 * Credentials sent with a request.
 */
abstract class BelteriaAuth
