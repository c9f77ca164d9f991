/*
 * Holds process-wide mutable flags for check-in, check-out and the current trip.
 */
package net.belteria.cibo

object Cache {
    var isCheckInRunning = false
    var isCheckOutRunning = false

    var isCurrentTripSet = false

    var _currentTrip: CurrentTrip? = null

    var currentTrip: CurrentTrip?
        get() = _currentTrip
        set(value) {
            _currentTrip = value
            // The flag is set even for null, so an unassigned trip and a cleared trip can be told
            // apart.
            isCurrentTripSet = true
        }
}
