/*
 * Builds a getCiBoTicketDetails log line showing the ticket order ID.
 */
package net.belteria.cibo

internal class GetCiBoTicketDetailsLog(val ticketOrderID: Long) : () -> String {
    override fun invoke(): String {
        return "getCiBoTicketDetails($ticketOrderID)"
    }
}
