/*
 * Supplies fixed access-token-expired text as a zero-argument function returning Any.
 */
package net.belteria.cibo

internal object AccessTokenExpiredMessage : Function0<Any> {
    override fun invoke() = "AccessToken expired"
}
