/*
 * Turns a stop search result into event stop records: either only the first area of the first
 * stop, or one record per stop and area sorted by distance. distances is read as one list per
 * stop, holding one number per area of that stop.
 */
@file:JvmName("ExtensionsKt")

package net.belteria.tracking.util

import net.belteria.gisprovider.stops.StopSearchResult
import net.belteria.tracking.Event

internal fun StopSearchResult.toEventStopInfo(): Event.StopInfo? {
	if (stops.isEmpty()) {
		return null
	}

	val stop = stops[0]
	val area = stop.areas[0]

	return Event.StopInfo(
		area.id,
		stop.id,
		area.name,
		stop.name,
		(distances[0] as List<Number>)[0].toDouble(),
		area.level.toInt(),
		stop.omc,
		stop.nets.map { Event.StopInfo.Net(it.name, it.zones) },
		stop.coord.toWGS84(),
		stop.isTransferStation
	)
}

internal fun StopSearchResult.toEventStopInfos(): List<Event.StopInfo> {
	if (stops.isEmpty()) {
		return listOf()
	}

	// Presized to the total number of areas across all stops, which is exactly how many records
	// the loops add.
	val eventStops = ArrayList<Event.StopInfo>(stops.sumBy { it.areas.size })

	for (i in 0 until stops.size) {
		val stop = stops[i]

		for (j in 0 until stop.areas.size) {
			val area = stop.areas[j]

			eventStops += Event.StopInfo(
				area.id,
				stop.id,
				area.name,
				stop.name,
				(distances[i] as List<Number>)[j].toDouble(),
				area.level.toInt(),
				stop.omc,
				stop.nets.map { Event.StopInfo.Net(it.name, it.zones) },
				stop.coord.toWGS84(),
				stop.isTransferStation
			)
		}
	}

	if (eventStops.size > 1) {
		eventStops.sortBy { it.distance }
	}

	return eventStops
}
