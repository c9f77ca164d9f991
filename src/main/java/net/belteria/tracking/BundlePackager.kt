/*
 * Packages tracking events into Bundles one step at a time, so each call carries only what is new
 * since the last one. getPackage checks that there is something unsent, gets new way points from
 * getNewWaypoints, cuts out the events after the last sent one and has getBundleInfo build the
 * Bundle. The caller must pass the returned LastSentInfo back with the next, longer event list,
 * because its indices point into that list and into the way points rebuilt from it.
 */
package net.belteria.tracking

import kotlin.math.max
import net.belteria.common.util.DateTime

class BundlePackager {

    /**
     * Requires a non-empty events list, because the time window comes from its first and last
     * event; beacons, log entries and check-outs are kept only when their datetime falls inside
     * that window, ends included.
     */
    private fun getBundleInfo(
        id: String?,
        type: String?,
        subtype: String?,
        wayPoints: List<Bundle.WayPoint>?,
        events: List<Event>,
        beacons: List<Bundle.Beacon>,
        additionalInfo: Bundle.AdditionalInfo?,
        sentTime: DateTime,
        logEntries: List<Bundle.LogEntry>?,
        checkOuts: List<Bundle.CheckOutInfo>?,
        metadata: Map<String, String>?
    ): Bundle {

        val timestamps = Bundle.Timestamps(
            events.first().datetime,
            events.last().datetime,
            sentTime
        )

        val type = type?.lowercase()
        val subtype = subtype?.lowercase()

        val beaconsContained = beacons.filter { it.datetime >= timestamps.begin && it.datetime <= timestamps.end }
        val logEntriesContained = logEntries?.filter { it.datetime >= timestamps.begin && it.datetime <= timestamps.end }
        val checkOutsContained = checkOuts?.filter { it.datetime >= timestamps.begin && it.datetime <= timestamps.end }
        return Bundle(
            id,
            clientName = type,
            organizationName = subtype,
            timestamps = timestamps,
            wayPoints = wayPoints,
            beacons = beaconsContained,
            additionalInfo = additionalInfo,
            rawData = events,
            logs = logEntriesContained,
            checkOutInfo = checkOutsContained,
            properties = metadata
        )
    }

    /**
     * Returns the way points to send plus the total number built, or null when there are none or
     * nothing changed; lastSent.lastWayPointIdx must be a valid index into the way points rebuilt
     * from msgPack.
     */
    private fun getNewWaypoints(msgPack: List<Event>, lastSent: BundleBuilder.LastSentInfo?, validStopPredicate: (Event.StopInfo) -> Boolean): Pair<List<Bundle.WayPoint>, Int>? {
        val wayPoints = Bundle.WayPoint.fromEvents(msgPack, validStopPredicate)

        if (wayPoints.isEmpty())
            return null

        if (lastSent == null)
            return Pair(wayPoints, wayPoints.size)

        val latestWpMsg = wayPoints.last()
        val lastWpMsg = wayPoints.get(lastSent.lastWayPointIdx)

        // check whether the head way point has changed
        // or the last sent way point has disappeared after the last sent event
        val hasHeadChanged =
            latestWpMsg.stops!![0].id != lastWpMsg.stops!![0].id ||
                    latestWpMsg.appearTime != lastWpMsg.appearTime
        var lastWpHasDisappeared = false

        // A disappear time later than the last sent event means the disappearance has not been
        // sent yet.
        if(lastWpMsg.disappearTime != null && lastWpMsg.disappearTime!! > msgPack[lastSent.lastEventIdx].datetime)
            lastWpHasDisappeared = true

        // The sublist starts after the last sent way point, or at it when it disappeared so that
        // it is sent again; e.g. with 5 way points and lastWayPointIdx 2 it returns indices 3 and
        // 4, or 2 to 4 after a disappearance.
        if (hasHeadChanged || lastWpHasDisappeared) {
            return Pair(wayPoints.subList(
                lastSent.lastWayPointIdx + (if (lastWpHasDisappeared) 0 else 1),
                wayPoints.size
            ), wayPoints.size)
        }
        return null
    }

    fun getPackage(id: String?, type: String?, subtype: String?, events: List<Event>, beacons: List<Bundle.Beacon>, lastSent: BundleBuilder.LastSentInfo?, additionalInfo: Bundle.AdditionalInfo? = null,
                   sentTime: DateTime = DateTime(), logEntries: List<Bundle.LogEntry>? = null, metadata: Map<String, String>? = null, checkOuts: List<Bundle.CheckOutInfo>?, validStopPredicate: (Event.StopInfo) -> Boolean = { _ -> true }): Pair<Bundle, BundleBuilder.LastSentInfo>? {
        if (events.isEmpty())
            return null

        if (lastSent != null) {
            // nothing new since the last sent event
            if (lastSent.lastEventIdx >= events.size - 1)
                return null
        }

        // gets all new way points since the last waypoint sent
        val newWpRes = getNewWaypoints(events, lastSent, validStopPredicate)
        val wayPoints = newWpRes?.first
        // Holds the total way point count, or 0 when no way points are new; in that case the
        // Bundle gets null way points.
        var newLastWayPointIdx = (newWpRes?.second) ?: 0

        // events after the last sent one, or all events for the first bundle
        val msgs =
            if (lastSent != null) events.subList(lastSent.lastEventIdx + 1, events.size)
            else events

        val bundle = getBundleInfo(
            id,
            type,
            subtype,
            wayPoints,
            msgs,
            beacons,
            additionalInfo,
            sentTime,
            logEntries,
            checkOuts,
            metadata
        )

        val newEventIdx = events.size - 1

        val max = lastSent?.lastWayPointIdx ?: 0
        // Stores the last event index and the last sent way point index: with a previous index of
        // 2 and 5 way points, max(2, 4) gives 4; with no new way points the count is 0, so max(2,
        // -1) keeps 2.
        val newLastSentIndex = BundleBuilder.LastSentInfo(newEventIdx, max(max, newLastWayPointIdx - 1))

        return Pair(bundle, newLastSentIndex)
    }
}
