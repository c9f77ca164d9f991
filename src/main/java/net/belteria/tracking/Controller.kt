/*
 * Declares the contract for a tracking controller: it lets listeners receive Events through
 * onUpdate, starts, stops, pauses and resumes tracking, and turns one of five named provider kinds
 * on or off.
 */
package net.belteria.tracking

import net.belteria.common.util.Context
import net.belteria.gisprovider.GisProvider

interface Controller {
    val context: Context
    val gisProvider: GisProvider
    fun addListener(listener: Listener)
    fun removeListener(listener: Listener)
    fun start()
    fun start(event: Event)
    fun stop()
    fun stop(event: Event)
    fun pause()
    fun resumeTracking(previousEvents: List<Event>)
    fun isRunning(): Boolean
    fun setProviderStatus(type: Provider, enabled: Boolean)

    interface Listener {
        fun onUpdate(event: Event)
    }

    enum class Provider {
        Location,
        StopInfo,
        RouteInfo,
        VehicleInfo,
        AltitudeInfo
    }
}
