/*
 * Forwards one-shot and continuous location requests to SystemLocationProviderImpl and fans each
 * continuous update out to every listener in list order.
 */
package net.belteria.common.util

@Suppress("unused") // public API
class SystemLocationProvider internal constructor(private val listeners: List<Listener>, val context: Context) {

    interface Listener {
        fun onUpdate(location: SystemLocation)
    }

    /**
     * The listener list is fixed at construction, so none can be added later.
     */
    private val impl = SystemLocationProviderImpl(context) { location ->
        listeners.forEach { it.onUpdate(location) }
    }

    suspend fun oneTimeLocation(): SystemLocation {
        return impl.oneTimeLocation()
    }

    fun start() {
        impl.start()
    }

    fun stop() {
        impl.stop()
    }
}
