/*
 * Runs a filtered Bluetooth LE scan that delivers results in timed batches and passes matching
 * beacons to the update callback. start() checks for an adapter and calls scanLeDevice(true). That
 * launches on the main scope, requests BLUETOOTH_SCAN when it is missing, and then starts the scan
 * with one filter per UUID and a report delay. stop() stops the scan with the same callback
 * object, and isScanning records the current state.
 */
package net.belteria.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context.BLUETOOTH_SERVICE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine

internal class BeaconScannerImpl(
    val uuids: HashSet<String>,
    val context: Context,
    val update: (beacons: List<Beacon>) -> Unit,
    val scanIntervalInSeconds: Int
) {
    private var isScanning = false
    private var mainScope = MainScope()

    /**
     * A non-zero report delay makes the scanner deliver batches, so per-device results are not
     * used.
     */
    private val leScanCallback: ScanCallback =
        object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult?) {
                // Ignore this, when Batch is available.
                // see onBatchScanResults
            }

            // Each batch is turned into beacons with unmatched UUIDs removed and is handed over
            // whole, even when empty, so consumers replace their state at every interval.
            override fun onBatchScanResults(results: MutableList<ScanResult>?) {
                results.orEmpty()
                    .mapNotNull { it.toBeacon() }
                    .filter {
                        uuids.contains(it.uuid)
                    }
                    .let { update(it) }
            }

            override fun onScanFailed(errorCode: Int) {
                // On failure consumers get an empty list and so clear what they show.
                update(listOf())
            }
        }

    /**
     * Looked up on first access with no locking, and null when the device has no Bluetooth service
     * or adapter.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        val manager = context.ctx.getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?
        manager?.adapter
    }

    private fun hasScanPermission(): Boolean {
        // Scan permission is only requested at runtime from API 31 (S) onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        } else {
            return ContextCompat.checkSelfPermission(
                context.ctx,
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private suspend fun requestPermission(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        if (hasScanPermission()) {
            return true
        }

        // Suspends until RequestPermissionActivity resumes the continuation, and the activity gets
        // the single permission name as its extra.
        return suspendCoroutine<Boolean> { continuation ->
            RequestPermissionActivity.setContinuation(continuation)
            val intent = Intent(context.ctx, RequestPermissionActivity::class.java)
            intent.putExtra("Permissions", Manifest.permission.BLUETOOTH_SCAN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.ctx.startActivity(intent)
        }
    }

    @SuppressLint("WrongConstant")
    private fun scanLeDevice(enable: Boolean) {
        // Without an adapter both starting and stopping do nothing.
        val adapter = bluetoothAdapter ?: return

        if (!enable) {
            isScanning = false
            adapter.bluetoothLeScanner?.stopScan(leScanCallback)
        } else {
            mainScope.launch {
                // If permission is refused, no scan starts and isScanning is left as it was.
                if (!requestPermission()) {
                    return@launch
                }

                isScanning = true

                // One filter per UUID, and the scanner reports a device that matches any of them.
                val filters: List<ScanFilter> = uuids.map { uuid ->
                    uuid.toScanFilter()
                }

                // The delay is in milliseconds, e.g. 5 seconds gives 5000 ms batches, and
                // multiplying by a Long keeps the product from overflowing Int.
                val settings: ScanSettings =
                    ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setReportDelay(scanIntervalInSeconds * 1000L)
                        .build()

                adapter.bluetoothLeScanner?.startScan(filters, settings, leScanCallback)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun isAvailable(): Boolean {
        return bluetoothAdapter?.isEnabled ?: false
    }

    fun start() {
        if (bluetoothAdapter == null) {
            // Unlike stop(), which returns quietly, this throws when the device has no Bluetooth
            // adapter.
            throw UnsupportedOperationException("No bluetooth adapter found")
        }
        scanLeDevice(true)
    }

    fun stop() {
        if (bluetoothAdapter == null) {
            return
        }
        // Stopping goes through the main scope, like starting, so the scanner is always called on
        // the main thread.
        mainScope.launch {
            scanLeDevice(false)
        }
    }
}
