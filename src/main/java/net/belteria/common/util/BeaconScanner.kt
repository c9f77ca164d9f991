/*
 * Scans for beacons through BeaconScannerImpl, which BeaconScanner drives via start, stop and
 * isAvailable, reporting each finished scan to its Listener together with itself. toBeacon turns
 * one scan result into a Beacon by reading UUID, major, minor and the following opower byte at an
 * offset found from two marker bytes, and toScanFilter builds a manufacturer-data filter from a
 * UUID string.
 */
package net.belteria.common.util

import java.util.HashSet
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import java.util.Locale
import kotlin.math.ln

class BeaconScanner(uuids: HashSet<String>, private val listener: Listener, context: Context, scanPeriod: Int) {

    interface Listener {
        fun onScanFinished(scanner: BeaconScanner, beacons: List<Beacon>): Unit
    }

    private val impl = BeaconScannerImpl(uuids, context, { list ->
        listener.onScanFinished(this, list)
    }, scanPeriod)

    val isAvailable: Boolean
        get() = impl.isAvailable()

    fun start(): Unit = impl.start()

    fun stop(): Unit = impl.stop()
}

/**  @suppress */
internal fun ScanResult.toBeacon(): Beacon? {
    val record = scanRecord ?: return null
    val data = record.bytes ?: return null
    // Bytes up to index 29 are read below, so shorter records are rejected.
    if (data.size < 30) return null

    var iBeaconNotFirst = false
    var offset = 0
    // Looks for the two marker bytes starting at positions 4 to 7; a match at i gives offset i -
    // 5, so offset lies between -3 and 0.
    for (i in 2..5) {
        if ((data[i + 2].toInt() and 0xff) == 0x02 && (data[i + 3].toInt() and 0xff) == 0x15) {
            iBeaconNotFirst = true
            offset = i - 5
            break
        }
    }

    if (iBeaconNotFirst) {
        val sb = StringBuilder(36)
        val hexArray = "0123456789ABCDEF".toCharArray()
        // With the frame at offset 5, bytes 9..24 form the 16-byte UUID; other frame offsets shift
        // every index below. Dashes after bytes 12, 14, 16 and 18 give the
        // 8-4-4-4-12 layout: 32 hex digits plus 4 dashes make 36 chars.
        for (j in 9..24) {
            val v = data[j + offset].toInt() and 0xFF
            sb.append(hexArray[v shr 4])
            sb.append(hexArray[v and 0x0F])
            if (j == 12 || j == 14 || j == 16 || j == 18) {
                sb.append("-")
            }
        }
        val uuid = sb.toString()


        // Big-endian 16-bit values: bytes 0x01, 0x02 give 1 * 256 + 2 = 258.
        val major = ((data[25 + offset].toInt() and 0xff) * 0x100) + (data[26 + offset].toInt() and 0xff)
        val minor = ((data[27 + offset].toInt() and 0xff) * 0x100) + (data[28 + offset].toInt() and 0xff)
        val opower = data[29 + offset].toInt()
        // opower is read as a signed byte; opower -59 and rssi -70 give 11 and ln 11 is about 2.4,
        // while any difference below 1 is clamped to 1, giving ln 1 = 0, which the return turns
        // into 1.0.
        val distance = opower - rssi
        val logDist = ln(if (distance < 1) 1.0 else distance.toDouble())

        return Beacon(
            uuid = uuid,
            major = major,
            minor = minor,
            distance = if (logDist > 0) logDist else 1.0,
            rssi = rssi
        )
    }

    return null
}

/**  @suppress */
internal fun String.toScanFilter(): ScanFilter {
    val data = ByteArray(23)
    // The 16 UUID bytes go into bytes 2 through 17 of the manufacturer data; the mask tells the
    // filter which bytes must match.
    uuidToByteArray(this).copyInto(data, 2, 0, 16)
    val m = byteArrayOf(
        (0).toByte(), (0).toByte(), (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(),
        (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(),
        (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(), (1).toByte(),
        (0).toByte(), (0).toByte(), (0).toByte(), (0).toByte(),
        (0).toByte()
    )
    return ScanFilter.Builder().setManufacturerData(76, data, m).build()
}

// Parses the hex digits of a UUID string (dashes ignored) into raw bytes.
private fun uuidToByteArray(s: String): ByteArray {
    // For example "a1-b2" becomes "A1B2" and then the bytes 0xA1, 0xB2.
    val hex = s.uppercase(Locale.ROOT).replace("-", "")
    val len = hex.length
    val bytes = ByteArray(len / 2)
    for (i in 0 until len step 2) {
        bytes[i / 2] = ((Character.digit(hex[i], 16) shl 4) + Character.digit(hex[i + 1], 16)).toByte()
    }
    return bytes
}
