/*
 * Supplies fixed text naming the cancelCheckIn call whenever it is invoked.
 */
package net.belteria.cibo

internal object CancelCheckInMessage : Function0<Any> {
    override fun invoke() = "cancelCheckIn(callback:)"
}
