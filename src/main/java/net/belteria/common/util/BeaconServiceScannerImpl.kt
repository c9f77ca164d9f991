/*
 * Scans for Bluetooth LE advertisers that match a list of service UUIDs and reports what it saw at
 * a fixed interval. start() checks that the adapter is enabled, begins a scan (asking for the scan
 * permission first on newer Android versions) and schedules a timer. The scan callbacks add
 * results to a shared set under a mutex. Each timer tick copies the set, clears it and passes the
 * copy to update. The isScanning flag ties these together: the timer task cancels itself once it
 * sees the flag false.
 */
package net.belteria.common.util

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.ParcelUuid
import androidx.core.content.ContextCompat
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

class BeaconServiceScannerImpl(
    udids: List<String>,
    val context: Context,
    val scanIntervalInSeconds: Int,
    val update: (Set<BeaconService>) -> Unit
) {

    private val mainScope = MainScope()
    private val scanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
        .build()

    /**
     * Every entry must be a valid UUID string, because UUID.fromString throws
     * IllegalArgumentException during construction otherwise.
     */
    private val filters = udids.map { uuid ->
        ScanFilter.Builder().setServiceUuid(ParcelUuid(UUID.fromString(uuid))).build()
    }

    private var isScanning = false

    /**
     * Written by the scan callbacks and drained by the timer task, both under mutex; results that
     * are equal under BeaconService's equals are kept only once per interval.
     */
    private val beaconSet: HashSet<BeaconService> = hashSetOf()
    private var timer: Timer? = null

    private val mutex = Mutex()

    /**
     * Null when the system gives no BluetoothManager or adapter, which makes isAvailable false and
     * scanLeDevice do nothing.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy(LazyThreadSafetyMode.NONE) {
        (context.ctx.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    }

    /**
     * Below Android 12 (S) there is no BLUETOOTH_SCAN runtime permission, so it returns true
     * without checking.
     */
    private fun hasScanPermission() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            context.ctx,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED

    private suspend fun requestPermission(): Boolean {
        // Suspends until RequestPermissionActivity resumes the stored continuation; its boolean
        // decides whether scanning starts.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) true else if (hasScanPermission()) true else suspendCoroutine<Boolean> { continuation ->
            RequestPermissionActivity.setContinuation(continuation)
            val intent = Intent(context.ctx, RequestPermissionActivity::class.java).apply {
                putExtra("Permissions", Manifest.permission.BLUETOOTH_SCAN)
                // Needed because the activity is started from a context that may not be an
                // Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.ctx.startActivity(intent)
        }
    }

    private val leScanCallback: ScanCallback = object : ScanCallback() {

        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            results ?: return
            // runBlocking lets the callback thread take the suspend-based Mutex; it blocks that
            // thread while a timer tick holds the lock inside update.
            runBlocking {
                mutex.withLock {
                    beaconSet.addAll(results.map {
                        BeaconService.create(
                            it
                        )
                    })
                }
            }
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            result ?: return
            runBlocking {
                mutex.withLock {
                    beaconSet.add(BeaconService.create(result))
                }
            }
        }
    }

    private fun scanLeDevice(enable: Boolean) {
        val bluetoothAdapter = bluetoothAdapter ?: return
        if (enable) {
            // Set before the coroutine runs, so a second start() returns early and the timer does
            // not cancel itself while the permission request is still open.
            isScanning = true
            mainScope.launch {
                if (requestPermission()) {
                    // Scanning starts only after permission is granted. If it is denied,
                    // isScanning is reset to false.
                    isScanning = true
                    bluetoothAdapter.bluetoothLeScanner?.startScan(filters, scanSettings, leScanCallback)
                } else {
                    isScanning = false
                }
            }

        } else {
            isScanning = false
            bluetoothAdapter.bluetoothLeScanner?.stopScan(leScanCallback)
        }
    }

    /**
     * Uses the device's hardware address as uuid, and an empty name when there is no scan record
     * or no advertised name.
     */
    fun BeaconService.Companion.create(result: ScanResult): BeaconService {
        val scanRecord = result.scanRecord

        return BeaconService(
            uuid = result.device.address,
            name = scanRecord?.deviceName ?: "",
            advertisementData = BeaconService.AdvertisementData.create(result)
        ).apply {
            rssi = result.rssi
        }
    }

    /**
     * check if Bluetooth is available and enabled
     */
    fun isAvailable(): Boolean {
        return bluetoothAdapter?.isEnabled == true
    }

    fun start() {
        if (isAvailable().not()) {
            return
        }

        if (isScanning) {
            return
        }

        scanLeDevice(true)

        // For example, 5 seconds gives 5000 ms: the first report comes 5 s after start and then
        // every 5 s. Timer rejects a period of zero or less.
        val delayMs = scanIntervalInSeconds * 1000L

        val timer = Timer("Updating BLEServices", false)
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (isScanning.not()) {
                    cancel()
                    return
                }

                mainScope.launch {
                    mutex.withLock {
                        // The copy is taken before clearing, so update receives a stable snapshot.
                        // Scan callbacks wait until update returns.
                        val list = beaconSet.toSet()
                        beaconSet.clear()
                        update(list)
                    }
                }
            }
        }, delayMs, delayMs)
        this.timer = timer
    }

    fun stop() {
        timer?.cancel()
        timer = null

        // With Bluetooth off, only the flag is reset, and the scanner is not called.
        if (isAvailable().not()) {
            isScanning = false
            return
        }

        scanLeDevice(false)

        beaconSet.clear()
    }

    private fun BeaconService.AdvertisementData.Companion.create(result: ScanResult): BeaconService.AdvertisementData? {
        val scanRecord = result.scanRecord ?: return null

        val manufacturerData = scanRecord.manufacturerSpecificData ?: return null
        val advertisedServices = scanRecord.serviceUuids

        // Manufacturer id (little endian) followed by the manufacturer payload
        val data = if (manufacturerData.size() == 0) null else manufacturerData.keyAt(0).let { key ->
            manufacturerData.get(key)?.let {
                ByteArray(it.size + 2) { index ->
                    when (index) {
                        0 -> key.and(0xff).toByte()
                        1 -> key.shr(8).and(0xff).toByte()
                        else -> it[index - 2]
                    }
                }
            }
        }

        // The result is null only when the scan record or its manufacturer data is missing; an
        // empty manufacturer map still yields an object whose byteArray is null.
        return BeaconService.AdvertisementData(
            byteArray = data,
            serviceUDIDS = advertisedServices?.map { it.toString() } ?: emptyList()
        )
    }
}
