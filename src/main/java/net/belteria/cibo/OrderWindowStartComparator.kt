/*
 * Orders OrderWindow values by start; null windows or starts sort first.
 */
package net.belteria.cibo

import java.util.Comparator

class OrderWindowStartComparator<T> : Comparator<OrderWindow> {
    override fun compare(lhs: OrderWindow?, rhs: OrderWindow?): Int {
        return compareValues(lhs?.start, rhs?.start)
    }
}
