/*
 * Builds text naming a stop, by name and global id, that lacks coordinates for checking.
 */
package net.belteria.cibo

internal class CheckOutStopNoCoordinatesMessage(val stop: Stop) : Function0<Any> {
    override fun invoke() =
            "Can not verify stop '${stop.name}' (${stop.globalId}) because no coordinates have been specified"
}
