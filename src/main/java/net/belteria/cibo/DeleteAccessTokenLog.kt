/*
 * Supplies the fixed log text for a deleteAccessToken call.
 */
package net.belteria.cibo

internal object DeleteAccessTokenLog : () -> String {
    override fun invoke(): String {
        return "deleteAccessToken()"
    }
}
