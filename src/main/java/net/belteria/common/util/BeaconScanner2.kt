/*
 * Streams nearby beacons as a Flow of lists. Each collection gets the Bluetooth LE scanner, asks
 * for runtime permissions, then starts a scan whose callbacks fill a shared beacon list under a
 * lock. A child coroutine sends a copy of that list every scanInterval and drops old entries, and
 * closing the flow stops the scan.
 */
package net.belteria.common.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context.BLUETOOTH_SERVICE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import net.belteria.common.logger.Logging
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class BeaconScanner2(
    private val context: Context,
    uuids: List<String>
) {
    /**
     * Uppercased once, e.g. "ab12" becomes "AB12", because onScanResult matches beacon UUIDs
     * against this form.
     */
    private val uuids = uuids.map { it.uppercase() }

    private val bluetoothManager: BluetoothManager? =
        context.ctx.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?

    private fun getAdapter(): BluetoothAdapter? {
        return bluetoothManager?.adapter
    }

    fun asFlow(scanInterval: Duration = 1.seconds): Flow<List<Beacon>> = callbackFlow {
        // With no adapter or LE scanner, the producer is cancelled before any scan or emitter
        // starts.
        val scanner = getAdapter()?.bluetoothLeScanner ?: run {
            cancel("No bluetooth adapter present.")
            return@callbackFlow
        }

        requestPermission()

        // Shared by the scan callbacks and the emitter coroutine, so every read and write holds
        // its monitor.
        val beacons = ArrayList<Beacon>(5)

        val callback = object : ScanCallback() {
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                // A batch replaces the whole list with each result that converts to a beacon.
                synchronized(beacons) {
                    beacons.clear()
                    beacons.addAll(results.orEmpty().mapNotNull { it.toBeacon() })
                }

            }

            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                val r = result ?: return
                val beacon = r.toBeacon() ?: return
                if (uuids.contains(beacon.uuid)) {
                    Logging.logger("BeaconScanner").trace {
                        "onScanResult: callbackType: $callbackType, $r"
                    }
                    // Removing and then adding replaces an equal entry, so the newest reading is
                    // kept and moves to the end.
                    synchronized(beacons) {
                        beacons.remove(beacon)
                        beacons.add(beacon)
                    }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                Logging.logger("BeaconScanner").error { "Failed with errorCode $errorCode" }
            }
        }

        // On API 31 and later the real grant is checked after the request, and without
        // BLUETOOTH_SCAN the flow is cancelled before scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                context.ctx,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logging.logger("BeaconScanner").error { "Missing permission BLUETOOTH_SCAN" }
            cancel("Missing permission BLUETOOTH_SCAN")
            return@callbackFlow
        }

        // Periodically emit the current beacons and drop those not seen for more than 10 seconds
        launch {
            // The first emission waits one interval so the scan can gather results; with the
            // default, snapshots go out at about 1 s, 2 s, 3 s.
            delay(scanInterval)
            while (true) {
                val snapshot = synchronized(beacons) { beacons.toList() }
                // Waits for buffer space rather than dropping a snapshot when the collector is
                // slow.
                trySendBlocking(snapshot)
                val now = DateTime()
                synchronized(beacons) {
                    beacons.removeIf {
                        now - it.timestamp > 10.0
                    }
                }
                delay(scanInterval)
            }
        }

        scanner.startScan(callback)

        // Keeps the flow open until the collector cancels, then stops the scan with the same
        // callback object.
        awaitClose {
            scanner.stopScan(callback)
        }
    }

    private suspend fun requestPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Suspends until RequestPermissionActivity resumes the stored continuation, with the
            // three permissions passed as one comma-joined string.
            return suspendCoroutine<Boolean> { continuation ->
                RequestPermissionActivity.setContinuation(continuation)
                val intent = Intent(context.ctx, RequestPermissionActivity::class.java)
                intent.putExtra(
                    "Permissions", listOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ).joinToString(",")
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.ctx.startActivity(intent)
            }
        } else {
            return true
        }
    }

    fun isAvailable(): Boolean {
        // False when there is no manager or adapter, or when Bluetooth is off.
        return getAdapter()?.isEnabled ?: false
    }
}
