/*
 * Orders MyTicket values by departure; null tickets or departures sort first.
 */
package net.belteria.cibo

import java.util.Comparator

class MyTicketsDepartureComparator<T> : Comparator<MyTicket> {
    override fun compare(lhs: MyTicket?, rhs: MyTicket?): Int {
        return compareValues(lhs?.departure, rhs?.departure)
    }
}
