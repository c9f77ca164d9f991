package net.belteria.common.util

import java.util.HashSet

class BeaconScanner(uuids: HashSet<String>, private val listener: Listener, context: Context, scanPeriod: Int) {

    interface Listener {
        fun onScanFinished(scanner: BeaconScanner, beacons: List<Beacon>): Unit
    }

    /**
     * Passes this scanner along with the list, so one listener can serve several scanners.
     */
    private val impl = BeaconScannerImpl(uuids, context, { list ->
        listener.onScanFinished(this, list)
    }, scanPeriod)

    val isAvailable: Boolean
        get() = impl.isAvailable

    fun start(): Unit = impl.start()

    fun stop(): Unit = impl.stop()
}
