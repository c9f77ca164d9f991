/*
 * Builds text for a check-out call showing the given stop's string form.
 */
package net.belteria.cibo

internal class CheckOutMessage(val stop: Stop) : Function0<Any> {
    override fun invoke() = "checkOut($stop)"
}
