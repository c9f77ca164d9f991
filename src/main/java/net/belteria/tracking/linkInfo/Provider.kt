/*
 * Sends each new system location fix to the GIS link provider's on-track check and emits a
 * RouteUpdate event when the result changes. lastLocation filters out repeated coordinates, and
 * event holds the last route info sent. stop clears lastLocation, so the first fix after a restart
 * is checked again, but it keeps event, so an unchanged result is not resent.
 */
package net.belteria.tracking.linkInfo

import net.belteria.common.geo.Coordinate
import net.belteria.common.util.Context
import net.belteria.common.util.SystemLocation
import net.belteria.common.util.SystemLocationProvider
import net.belteria.gisprovider.GisProvider
import net.belteria.tracking.Event

class Provider(context: Context, gisProvider: GisProvider): net.belteria.tracking.Provider(emptyList()), SystemLocationProvider.Listener {
    override val logTag: String = "Provider.LinkInfo"

    private val locationController = SystemLocationProvider(listOf(this), context)
    /**
     * Placeholder until the first fix; only its coordinates take part in the comparison.
     */
    private var lastLocation = SystemLocation(Coordinate(0.0, 0.0), -1.0)
    private var event = Event()
    private var linkProvider = gisProvider.linkProvider

    override fun onUpdate(location: SystemLocation) {
        if (location.wgs84 == lastLocation.wgs84) return
        lastLocation = location
        val routeInfo = linkProvider.isOnTrack(location.wgs84)
        // While the stored routeInfo is null, every new coordinate sends an event, even when
        // isOnTrack again returns null.
        if (event.routeInfo == null || event.routeInfo != routeInfo) {
            event = Event(action = Event.Action.RouteUpdate, routeInfo = routeInfo)
            sendEvent(event)
        }
    }

    override fun resumeProvider(events: List<Event>){ }

    override fun start() { locationController.start() }

    override fun stop() {
        locationController.stop()
        // Resets the duplicate filter but leaves event as it was.
        lastLocation =  SystemLocation(Coordinate(0.0, 0.0), -1.0)
    }
}
