/*
 * Supplies the fixed log text for a getCurrentTicket call.
 */
package net.belteria.cibo

internal object GetCurrentTicketLog : () -> String {
    override fun invoke(): String {
        return "getCurrentTicket()"
    }
}
