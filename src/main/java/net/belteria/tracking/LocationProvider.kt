/*
 * A Provider that can also be asked for its latest location, which may be null; the constructors
 * pass straight through to Provider.
 */
package net.belteria.tracking

abstract class LocationProvider : Provider {

    constructor(listeners: List<Listener>) : super(listeners)

    constructor(listener: Listener?) : super(listener)

    constructor() : super()

    abstract fun currentLocation(): Event.Location?
}
