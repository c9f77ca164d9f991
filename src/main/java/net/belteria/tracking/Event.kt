package net.belteria.tracking

import net.belteria.common.util.DateTime

/**
 * In every VehicleUpdate [Event], sets each vehicle's firstSeenAt to the
 * [DateTime] of the event in which that vehicle was first seen. Vehicles
 * that are no longer present are forgotten.
 * */
fun List<Event>.fixForUnitTests(): List<Event> {
    // Maps each vehicle to the time it was first seen. A vehicle that leaves and later returns
    // gets a new time.
    val map = mutableMapOf<Event.VehicleInfo, DateTime?>()


    return map { e ->
        e.run {
            if (action != Event.Action.VehicleUpdate) return@run this
            // Throws if a VehicleUpdate has no vehicleInfo.
            vehicleInfo!!.forEach {
                if (!map.containsKey(it)) map[it] = datetime
            }
            map.keys.filter { it !in vehicleInfo!! }.forEach { map.remove(it) }
            // Throws if the event where a vehicle was first seen had a null datetime.
            copy(
                vehicleInfo = vehicleInfo!!.map { v ->
                    v.copy().apply { firstSeenAt = map[v]!! }
                }
            )
        }
    }
}
