/*
 * Requests the user's tickets between from and to, converts each entry to MyTicket, and passes
 * them to the callback sorted by departure.
 */
package net.belteria.cibo

import net.belteria.cibo.http.models.MyTickets
import net.belteria.cibo.util.ErrorException

internal suspend fun ControllerImpl.getMyTicketsCall(
    index: Int,
    maxNumber: Int,
    from: String,
    to: String,
    accessToken: String,
    callback: (myTickets: List<MyTicket>?, error: Error?) -> Unit
) {
    // A zero or negative index or maxNumber is sent as null. For example, index 0 with maxNumber
    // 20 sends index null and maxNumber 20.
    val startIndex = if (index > 0) index else null
    val paginationSize = if (maxNumber > 0) maxNumber else null
    val payload = MyTickets.Payload(
        from = from,
        to = to,
        maxNumber = paginationSize,
        index = startIndex
    )
    val result = httpClient.getMyTickets(payload, accessToken)
    val error = result.exceptionOrNull()?.let { (it as ErrorException).error }
    val myTickets = result
        .getOrNull()
        ?.myTickets
        ?.map { MyTicket.fromRequestData(it) }
        ?.sortedBy { it.departure }
    callback(myTickets, error)
}
