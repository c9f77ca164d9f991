/*
 * Coordinates six providers and forwards their updates to registered listeners while tracking is
 * running. Each provider reports through onProviderUpdate, which filters on the running flag and
 * on LocationUnknown. It then calls sendEvent, which restamps the time and sends the event to a
 * snapshot of the listeners. start, resume, stop and pause set the running flag and send their own
 * lifecycle event around starting or stopping every provider.
 */
package net.belteria.tracking

import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.UUID
import net.belteria.gisprovider.GisProvider
import net.belteria.tracking.barometer.Provider as BarometricInfoProvider
import net.belteria.tracking.batteryInfo.Provider as BatteryInfoProvider
import net.belteria.tracking.linkInfo.Provider as LinkInfoProvider
import net.belteria.tracking.stopInfo.Provider as StopInfoProvider
import net.belteria.tracking.vehicleInfo.ivanto.Provider as VehicleInfoProvider

class ControllerImpl(
    override val gisProvider: GisProvider,
    private val locationProvider: FusedLocationProvider,
    private val stopInfoProvider: StopInfoProvider,
    private val linkInfoProvider: LinkInfoProvider,
    private val ivantoProvider: VehicleInfoProvider,
    private val barometricProvider: BarometricInfoProvider,
    override val context: Context
) : Provider.Listener, Controller {
    private var running = false
    /**
     * Kept free of duplicates by addListener, so a listener added twice gets each event once.
     */
    private val listeners = ArrayList<Controller.Listener>()
    private val logger: Logger = Logging.logger("Tracking")
    /**
     * The battery provider is created here and can't be reached through setProviderStatus, so only
     * start, stop, pause and resume control it.
     */
    private val providers = listOf(
        locationProvider,
        stopInfoProvider,
        linkInfoProvider,
        ivantoProvider,
        barometricProvider,
        BatteryInfoProvider(context)
    )

    init {
        providers.forEach { it.addListener(this) }
    }

    override fun addListener(listener: Controller.Listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: Controller.Listener) {
        listeners.remove(listener)
    }

    override fun onProviderUpdate(provider: Provider, event: Event) {
        // Updates that arrive before start or after stop or pause are discarded, not queued.
        if (!running) return
        if (event.action == Event.Action.LocationUnknown) return

        sendEvent(event)
    }

    private fun sendEvent(event: Event) {
        // Every dispatched event gets the time of sending, replacing any datetime set by the
        // provider or the caller.
        val eventWithTime = event.copy(datetime = DateTime())
        // Iterates over a copy, so a listener can add or remove listeners inside onUpdate without
        // disturbing this loop.
        listeners.toList().forEach { it.onUpdate(eventWithTime) }
    }

    override fun start() {
        start(Event(action = Event.Action.Start, id = UUID.random()))
    }

    override fun stop() {
        stop(Event())
    }

    override fun start(event: Event) {
        // The flag is set before the providers start, so updates they raise right away pass the
        // gate in onProviderUpdate.
        running = true
        sendEvent(event)
        providers.forEach { it.start() }
    }

    override fun stop(event: Event) {
        logger.debug { "Stopping Controller" }
        // Providers are stopped before the Stop event is sent and the flag is cleared last. The
        // caller's event fields are kept, and only the action is forced to Stop.
        providers.forEach { it.stop() }
        sendEvent(event.copy(action = Event.Action.Stop))
        running = false
    }

    override fun pause() {
        logger.debug { "Pausing Controller" }
        providers.forEach { it.stop() }
        // Unlike stop, pause sends a fresh Stop event that carries nothing from a caller.
        sendEvent(Event(action = Event.Action.Stop))
        running = false
    }

    override fun resumeTracking(previousEvents: List<Event>) {
        logger.debug { "Resume Tracking with events:\n$previousEvents" }
        // Providers get the earlier events before running is set and before they start, so they
        // can restore their state first.
        setUpProvidersWithPreviousEvents(previousEvents)
        running = true
        sendEvent(Event(action = Event.Action.Resume))
        providers.forEach { it.start() }
    }

    override fun isRunning() = running

    private fun setUpProvidersWithPreviousEvents(events: List<Event>) {
        providers.forEach {
            it.resumeProvider(events)
        }
    }

    /**
     * Switches only the chosen provider, and the running flag stays unchanged.
     */
    override fun setProviderStatus(type: Controller.Provider, enabled: Boolean) {
        val belteriaProvider = when (type) {
            Controller.Provider.Location -> locationProvider
            Controller.Provider.StopInfo -> stopInfoProvider
            Controller.Provider.RouteInfo -> linkInfoProvider
            Controller.Provider.VehicleInfo -> ivantoProvider
            Controller.Provider.AltitudeInfo -> barometricProvider
        }
        if (enabled) {
            belteriaProvider.start()
        } else {
            belteriaProvider.stop()
        }
    }

    companion object
}
