/*
 * Converts between the tracking StopInfo, the gisprovider Stop and the cibo Stop, carrying name,
 * id and WGS84 coordinates across.
 */
package net.belteria.cibo.util

import net.belteria.cibo.Stop
import net.belteria.tracking.Event

fun Event.StopInfo.toStop(): Stop {
    // Parent fields take precedence over the stop's own, so a child maps to its parent stop; if
    // both values of a pair are null, requireNotNull throws IllegalArgumentException.
    val name = parentName ?: name
    val id = parentId ?: id
    requireNotNull(name) { "Provided StopInfo must have either `parentName` or `name` set!" }
    requireNotNull(id) { "Provided StopInfo must have either `parentId` or `id` set!" }
    return Stop(
        name,
        id,
        null,
        coordinate?.lat,
        coordinate?.lon
    )
}

fun net.belteria.gisprovider.stops.Stop.toStopInfo(): Event.StopInfo {

    val nets = nets.map {
        Event.StopInfo.Net(
            name = it.name,
            zones = it.zones,
        )
    }

    return Event.StopInfo(
        id,
        id,
        name,
        name,
        omc = omc,
        nets = nets,
        coordinate = coord.toWGS84(),
        isTransferStation = isTransferStation
    )
}

fun net.belteria.gisprovider.stops.Stop.toStop() : Stop {
    // The coordinate is converted once and reused for both lat and lon.
    val wgs = this.coord.toWGS84()
    return Stop(
        this.name,
        this.id,
        null,
        wgs.lat,
        wgs.lon
    )
}
