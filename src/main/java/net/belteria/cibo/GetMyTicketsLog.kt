/*
 * Builds a getMyTickets log line showing the order window ID.
 */
package net.belteria.cibo

internal class GetMyTicketsLog(val orderWindowId: Long) : () -> String {
    override fun invoke(): String {
        return "getMyTickets($orderWindowId)"
    }
}
