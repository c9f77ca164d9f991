/*
 * Supplies the fixed log text for a getAccessToken call.
 */
package net.belteria.cibo

internal object GetAccessTokenLog : () -> String {
    override fun invoke(): String {
        return "getAccessToken()"
    }
}
