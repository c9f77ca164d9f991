/*
 * Adapts a vehicle-info Provider to a single delegate callback: the Wrapper registers itself as
 * the provider's listener on construction, keeps only vehicle-update events and forwards their
 * vehicle lists to the delegate, while start and stop pass straight through to the provider.
 */
package net.belteria.tracking

import net.belteria.tracking.vehicleInfo.ivanto.Provider

class VehicleScanner(provider: Provider, val delegate: Delegate) {

    interface Delegate {
        fun onVehicleUpdate(vehicles: List<Event.VehicleInfo>)
    }

    private val wrapper = Wrapper(provider) { delegate.onVehicleUpdate(it) }

    class Wrapper(val provider: Provider, val action: (vehicles: List<Event.VehicleInfo>) -> Unit) : net.belteria.tracking.Provider.Listener {

        init {
            provider.addListener(this)
        }

        override fun onProviderUpdate(provider: net.belteria.tracking.Provider, event: Event) {
            // Other event kinds are ignored, and a VehicleUpdate without vehicleInfo is dropped
            // too.
            if (event.action != Event.Action.VehicleUpdate) {
                return
            }

            event.vehicleInfo?.let {
                action(it)
            }
        }

        fun start() {
            provider.start()
        }

        fun stop() {
            provider.stop()
        }
    }

    fun start() {
        wrapper.start()
    }

    fun stop() {
        wrapper.stop()
    }


}
