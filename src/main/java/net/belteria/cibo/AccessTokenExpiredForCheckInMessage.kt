/*
 * Supplies fixed access-token-expired text, built each time it is invoked.
 */
package net.belteria.cibo

internal object AccessTokenExpiredForCheckInMessage : Function0<Any> {
    override fun invoke() = "AccessToken expired"
}
