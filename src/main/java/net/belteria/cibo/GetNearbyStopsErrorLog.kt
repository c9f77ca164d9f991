/*
 * Supplies the fixed log text for a failed getNearbyStops call.
 */
package net.belteria.cibo

internal object GetNearbyStopsErrorLog : () -> String {
    override fun invoke(): String {
        return "getNearbyStops(callback:) Error"
    }
}
