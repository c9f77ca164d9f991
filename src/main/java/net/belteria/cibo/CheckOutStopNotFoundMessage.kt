/*
 * Builds text saying a stop's global id was not found near a coordinate, which appears through its
 * toString.
 */
package net.belteria.cibo

import net.belteria.common.geo.Coordinate

internal class CheckOutStopNotFoundMessage(
        val stop: Stop,
        val coord: Coordinate
) : Function0<Any> {
    override fun invoke() =
            "Could not find stop ${stop.globalId} near specified coordinate $coord"
}
