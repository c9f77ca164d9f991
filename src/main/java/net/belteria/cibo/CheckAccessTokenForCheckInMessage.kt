/*
 * Supplies fixed text naming the check-in access-token check call.
 */
package net.belteria.cibo

internal object CheckAccessTokenForCheckInMessage : Function0<Any> {
    override fun invoke() = "checkAccessTokenForCheckIn()"
}
