/*
 * Turns location updates from a fused location provider into stop found, lost and update events
 * for this provider's own listeners. GPS fixes are snapped to nearby stop areas, and beacon fixes
 * are resolved to a stop through the first beacon's area id. Both paths share one snapped stop as
 * current state and compare each new result against it. A beacon update without a beacon replays
 * the last GPS event when that event is under 30 seconds old. start must be called before any
 * updates arrive, and stop and resumeProvider clear the state.
 */
package net.belteria.tracking.stopInfo

import net.belteria.common.geo.Coordinate2d
import net.belteria.gisprovider.GisProvider
import net.belteria.gisprovider.stops.StopSearchResult
import net.belteria.tracking.Event
import net.belteria.tracking.FusedLocationProvider
import net.belteria.tracking.util.toEventStopInfo
import net.belteria.tracking.util.toEventStopInfos

class Provider(
        private val locationProvider: FusedLocationProvider,
        private val configuration: StopInfoProviderConfiguration,
        listeners: List<Listener> = listOf(),
        gisProvider: GisProvider
) : net.belteria.tracking.Provider(listeners), net.belteria.tracking.Provider.Listener
{
    override val logTag = "Provider.StopInfo"

    // The single stop treated as current: the send helpers set it to the first reported stop on
    // StopFound or StopUpdate and clear it on StopLost.
    private var snappedStopInfo: Event.StopInfo? = null
    // Last GPS event that had a WGS84 position, kept whatever its accuracy so the beacon path can
    // fall back on it.
    private var lastLocation: Event? = null

    // Area ids that carry a beacon; when GPS snapping on such stops is disallowed they are dropped
    // from GPS results, so those stops can only be reached through beacons.
    private val beaconGlobalIds = gisProvider.beaconProvider.beacons.map { it.globalId }.toHashSet()
    private val stopProvider = gisProvider.stopProvider


    override fun start()
    {
        locationProvider.addListener(this)
    }

    override fun stop()
    {
        locationProvider.removeListener(this)
        snappedStopInfo = null
        lastLocation = null
    }

    // Compares parentId alone, so a different stop in the same parent area still counts as
    // present.
    private fun containsStop(stops: List<Event.StopInfo>, stop: Event.StopInfo): Boolean
            = stops.any { it.parentId == stop.parentId }

    private fun onBeaconUpdate(event: Event)
    {
        // Only the first beacon in the event decides the stop.
        val beaconStop = event.beaconInfo?.firstOrNull()
        val oldStopInfo = snappedStopInfo

        if (beaconStop == null)
        {
            if (oldStopInfo == null)
                return

            // there is no beacon -> recheck with location but do not send an event if old position is okai (<30sek.)
             if (lastLocation != null && lastLocation!!.datetime.secondsSinceNow() < 30)
             {
                 onLocationUpdate(lastLocation)
                 return
             }

            sendStopLost(oldStopInfo)
            return
        }

        // A beacon whose area id resolves to no stop drops any snapped stop.
        val stop = this.stopProvider.getStopByAreaId(
                beaconStop.globalId, beaconStop.coord).toEventStopInfo()

        if(stop == null)
        {
            if (oldStopInfo != null)
                sendStopLost(oldStopInfo)

            return
        }

        // set the new snapped stop info
        if (oldStopInfo == null)
        {
            sendStopFound(stop)
        }
        else
        {
            // Same id sends nothing; same parent but another id sends StopUpdate; anything else
            // sends StopLost before StopFound, so listeners never hold two snapped stops.
            if (stop.id != null && stop.id == oldStopInfo.id)
            {
                // the correct stop is already sent and nothing changes from old state
            }
            else if (stop.parentId != null && stop.parentId == oldStopInfo.parentId)
            {
                sendStopUpdate(stop)
            }
            else
            {
                sendStopLost(oldStopInfo)
                sendStopFound(stop)
            }
        }
    }

    private fun onLocationUpdate(event: Event?)
    {
        if (event == null)
            return

        // LocationUpdate events routed here are expected to carry a location.
        val location = event.location!!
        val oldStopInfo = snappedStopInfo

        if(location.wgs84 == null)
            return

        // Stored before the accuracy check, so even a coarse fix can be replayed by the beacon
        // path.
        lastLocation = event

        val newStopInfos = snappedStopInfos(location.wgs84!!.toMRCV())

        // ignore location to much inaccurate for search
        if (location.accuracy == null || location.accuracy!!.toInt() >= 600)
        {
            if (oldStopInfo != null)
            {
                if (!containsStop(newStopInfos, oldStopInfo))
                {
                    sendEvent(Event(action = Event.Action.StopLost, stopInfo = listOf(oldStopInfo)))
                    snappedStopInfo = null
                }
            }

            return
        }

        if (oldStopInfo == null)
        {
            // send stop insgesamt -> no old stop exists
            if (newStopInfos.isNotEmpty())
            {
                sendEvent(Event(action = Event.Action.StopFound, stopInfo = newStopInfos))
                snappedStopInfo = newStopInfos.first()
            }
            return
        }

        // A match by id, or by parentId when the snapped stop has no id, means listeners are
        // already up to date.
        if(containsStopArea(newStopInfos, oldStopInfo))
        {
            // the correct stop is already sent and nothing changes from old state
            return
        }

        // Same parent area but a different stop: the whole list is sent, and its first entry
        // becomes the snapped stop.
        if (containsStop(newStopInfos, oldStopInfo))
        {
            sendEvent(Event(action = Event.Action.StopUpdate, stopInfo = newStopInfos))
            snappedStopInfo = newStopInfos.first()
        }
        else
        {
            sendEvent(Event(action = Event.Action.StopLost, stopInfo = listOf(oldStopInfo)))
            snappedStopInfo = null

            if (newStopInfos.isNotEmpty())
            {
                snappedStopInfo = newStopInfos.first()
                sendEvent(Event(action = Event.Action.StopFound, stopInfo = newStopInfos))
            }
        }
    }

    private fun sendStopFound(stopInfo: Event.StopInfo)
    {
        sendStopFound(listOf(stopInfo))
    }

    private fun sendStopLost(stopInfo: Event.StopInfo)
    {
        sendStopLost(listOf(stopInfo))
    }

    private fun sendStopUpdate(stopInfo: Event.StopInfo)
    {
        sendStopUpdate(listOf(stopInfo))
    }

    // Expects a non-empty list, because its first entry becomes the snapped stop.
    private fun sendStopFound(stops: List<Event.StopInfo>)
    {
        sendEvent(Event(action = Event.Action.StopFound, stopInfo = stops))
        snappedStopInfo = stops[0]
    }

    private fun sendStopLost(stops: List<Event.StopInfo>)
    {
        sendEvent(Event(action = Event.Action.StopLost, stopInfo = stops))
        snappedStopInfo = null
    }

    private fun sendStopUpdate(stops: List<Event.StopInfo>)
    {
        sendEvent(Event(action = Event.Action.StopUpdate, stopInfo = stops))
        snappedStopInfo = stops[0]
    }

    // Snapping uses a default search distance of 30.0, unlike getNearbyStops.
    private fun snapped(coordinate: Coordinate2d, distance: Double = 30.0) : StopSearchResult
    {
        return stopProvider.getNearbyAreas(coordinate, distance)
    }

    private fun snappedStopInfos(coordinate: Coordinate2d): List<Event.StopInfo>
    {
        val nearbyStops = snapped(coordinate)
        // When false, beacon areas are removed from GPS results.
        val filteredStops = when(configuration.allowGpsSnapOnStopsWithBeacon)
        {
            true ->
                nearbyStops
            false ->
                nearbyStops.removeAreaIds(beaconGlobalIds)
        }

        return filteredStops.toEventStopInfos()
    }

    // Uses id when the reference stop has one and falls back to parentId, which is stricter than
    // containsStop.
    fun containsStopArea(stops: List<Event.StopInfo>, stop: Event.StopInfo) : Boolean
            = stops.any {
                if (stop.id != null) { it.id == stop.id }
                else { it.parentId == stop.parentId }
            }

    override fun onProviderUpdate(provider: net.belteria.tracking.Provider, event: Event)
    {
        // Only "gps" and "beacon" location sources are handled. LocationUnknown drops the snapped
        // stop, and all other events are ignored.
        if (event.action == Event.Action.LocationUpdate && event.location!!.source == "gps")
            onLocationUpdate(event)
        else if (event.action == Event.Action.LocationUpdate && event.location!!.source == "beacon")
            onBeaconUpdate(event)
        else if (event.action == Event.Action.LocationUnknown)
        {
            val oldStopInfo = snappedStopInfo ?: return

            sendEvent(Event(action = Event.Action.StopLost, stopInfo = listOf(oldStopInfo)))
            snappedStopInfo = null
        }
    }

    // Read-only query that leaves the snapped state alone; it searches with no distance bound by
    // default and keeps at most limit results.
    fun getNearbyStops(
            coord: Coordinate2d,
            limit: Int,
            distance: Double = Double.MAX_VALUE
    ) : StopSearchResult
            =  stopProvider
                .getNearbyAreas(coord, distance)
                .limit(limit)


    override fun resumeProvider(events: List<Event>)
    {
        // Cleared first, so the rebuilt state depends only on the given events.
        snappedStopInfo = null
        lastLocation = null

        // Events are applied in order, so later ones win. The last location update becomes
        // lastLocation, and the first entry of the last event carrying stopInfo becomes
        // snappedStopInfo, unless that event is a StopLost, which leaves no snapped stop.
        events.forEach {
            if (it.action == Event.Action.LocationUpdate && it.location != null )
                lastLocation = it
            else if (it.action == Event.Action.StopLost)
                snappedStopInfo = null
            else if (it.stopInfo != null )
                snappedStopInfo = it.stopInfo!!.firstOrNull()
        }
    }
}
