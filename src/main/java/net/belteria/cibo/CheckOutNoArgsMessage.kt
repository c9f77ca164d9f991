/*
 * Supplies fixed text for a check-out call made without any arguments.
 */
package net.belteria.cibo

internal object CheckOutNoArgsMessage : Function0<Any> {
    override fun invoke() = "checkOut()"
}
