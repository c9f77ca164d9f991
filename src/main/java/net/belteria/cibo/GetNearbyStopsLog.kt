/*
 * Supplies the fixed log text for a getNearbyStops call.
 */
package net.belteria.cibo

internal object GetNearbyStopsLog : () -> String {
    override fun invoke(): String {
        return "getNearbyStops(callback:)"
    }
}
