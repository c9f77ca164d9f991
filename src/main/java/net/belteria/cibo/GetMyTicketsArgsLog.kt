/*
 * Builds a getMyTickets log line listing the range, start index and page size.
 */
package net.belteria.cibo

internal class GetMyTicketsArgsLog(
    val from: String,
    val to: String,
    val index: Int,
    val maxNumber: Int
) : () -> String {
    override fun invoke(): String {
        return "getMyTickets($from, $to, $index, $maxNumber)"
    }
}
