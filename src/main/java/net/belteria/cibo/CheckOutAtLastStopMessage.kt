/*
 * Builds text reporting a check-out at the last stop, showing the stop's string form.
 */
package net.belteria.cibo

internal class CheckOutAtLastStopMessage(val checkOutStop: Stop) : Function0<Any> {
    override fun invoke() = "CheckOut at last stop_found: $checkOutStop"
}
