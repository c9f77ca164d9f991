/*
 * Wraps BeaconServiceScannerImpl, passing each finished scan's beacon set to the listener; start
 * and stop delegate directly.
 */
package net.belteria.common.util

class BeaconServiceScanner(uuids: List<String>, context: Context, private val listener: Listener, interval: Int) {

    interface Listener {
        fun onScanFinished(beacons: Set<BeaconService>)
    }

    private val impl = BeaconServiceScannerImpl(uuids, context, interval) {
        listener.onScanFinished(it)
    }

    fun start() {
        impl.start()
    }

    fun stop() {
        impl.stop()
    }
}
