/*
 * Builds a lazy sequence of cumulative snapshots. The first event is yielded as the starting
 * state. Every later event is merged into the running state, and the result is yielded and kept
 * for the next step. The incoming event's action decides which payload fields it replaces; all
 * other fields carry over from the previous snapshot.
 */
package net.belteria.tracking

/**
 * Yields the events so that each one carries the state accumulated from the
 * previous events, updated with the fields belonging to its own action.
 */
fun createFilledSequence(events: List<Event>): Sequence<Event> = sequence {
    // The list must not be empty, because events[0] throws otherwise; Event.createFilledSequence
    // checks this first.
    var current: Event = events[0]
    yield(current)

    // No branch takes id, beaconInfo or notification from a later event, so these always come from
    // the first event. The when is an exhaustive expression over the enum, so a new Action does
    // not compile until it gets a branch.
    events.drop(1).forEach { next ->
        val nextEvent = when (next.action) {

            Event.Action.None,
            Event.Action.Start,
            Event.Action.Resume,
            Event.Action.CheckIn,
            Event.Action.CheckOut,
            Event.Action.BeaconUpdate,
            Event.Action.Notification,
            Event.Action.StatusDump -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                )
            }

            // stopInfo is replaced even when the new value is null, but location falls back to the
            // current one.
            Event.Action.Stop -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    stopInfo = next.stopInfo,
                    location = next.location ?: current.location
                )
            }


            Event.Action.BatteryUpdate -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    batteryInfo = next.batteryInfo
                )
            }

            // location is replaced as given, null included.
            Event.Action.LocationUpdate -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    location = next.location
                )
            }

            Event.Action.LocationUnknown -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    location = null
                )
            }

            Event.Action.AltitudeUpdate -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    altitude = next.altitude
                )
            }

            // All three replace stopInfo. For StopLost, the yielded event still shows the lost
            // stop, and the state is cleared below.
            Event.Action.StopFound, Event.Action.StopUpdate, Event.Action.StopLost -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    stopInfo = next.stopInfo
                )
            }

            Event.Action.RouteUpdate -> {
                current.copy(
                    datetime = next.datetime,
                    action = next.action,
                    routeInfo = next.routeInfo
                )
            }

            Event.Action.VehicleFound,
            Event.Action.VehicleUpdate,
            Event.Action.VehicleLost, -> {
                current.copy(
                    action = next.action,
                    datetime = next.datetime,
                    vehicleInfo = next.vehicleInfo
                )
            }

            Event.Action.Accelerometer -> {
                current.copy(
                    action = next.action,
                    datetime = next.datetime,
                    accelerometer = next.accelerometer
                )
            }
        }

        yield(nextEvent)
        // Example: StopFound [S], then StopLost [S], then BatteryUpdate yields a battery snapshot
        // with stopInfo null.
        if (next.action == Event.Action.StopLost) {
            current = nextEvent.copy(stopInfo = null)
        } else {
            current = nextEvent
        }

    }

}
