/*
 * Supplies fixed current-ticket-not-found text each time it is invoked.
 */
package net.belteria.cibo

internal object CurrentTicketNotFoundMessage : Function0<Any> {
    override fun invoke() = "current ticket not found"
}
