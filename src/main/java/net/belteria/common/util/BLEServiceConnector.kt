/*
 * The steps run through Android GATT callbacks: writeValue connects, the connected state starts
 * service discovery, discovery writes the data, and the write result ends the run. Any failure
 * along the way goes straight to finish instead. These steps share gatt and finished, and finished
 * is never reset, so an instance finishes at most once.
 */
package net.belteria.common.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import java.util.UUID
import net.belteria.common.logger.Logging

/**
 * Connects to a BLE device, writes one value to a characteristic of one of its services and
 * disconnects again. The callback gets whether the value was written, and this connector; it is
 * called once.
 */
@SuppressLint("MissingPermission")
class BLEServiceConnector(private val context: Context, private val callback: (Boolean, BLEServiceConnector) -> Unit) {

    private val logger = Logging.logger("BLEServiceConnector")
    private var gatt: BluetoothGatt? = null
    /**
     * Set by finish and never cleared, so later callbacks or a second failure do not reach the
     * callback again.
     */
    private var finished = false

    /**
     * address is the device's Bluetooth address as found by the scan.
     */
    fun writeValue(address: String, serviceUUID: String, characteristicUUID: String, data: ByteArray) {
        val manager = context.ctx.getSystemService(android.content.Context.BLUETOOTH_SERVICE) as BluetoothManager?
        val adapter = manager?.adapter
        if (adapter == null || !adapter.isEnabled) {
            logger.error { "Bluetooth is not available" }
            finish(false)
            return
        }
        // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
        // reported here as a failure.
        val device = try {
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            logger.error(e) { "Invalid device address $address" }
            finish(false)
            return
        }
        // autoConnect false asks for a direct connection. The handle is kept so that finish can
        // disconnect and close it.
        gatt = device.connectGatt(context.ctx, false, object : BluetoothGattCallback() {
            override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
                when {
                    // Any non-success status fails the run, whatever the new state. A disconnect
                    // without an error that comes before the write result fails it too.
                    status != BluetoothGatt.GATT_SUCCESS -> finish(false)
                    newState == BluetoothProfile.STATE_CONNECTED -> gatt.discoverServices()
                    newState == BluetoothProfile.STATE_DISCONNECTED -> finish(false)
                }
            }

            @Suppress("DEPRECATION")
            override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
                val characteristic = gatt.getService(UUID.fromString(serviceUUID))
                    ?.getCharacteristic(UUID.fromString(characteristicUUID))
                if (status != BluetoothGatt.GATT_SUCCESS || characteristic == null) {
                    logger.error { "Characteristic $characteristicUUID of service $serviceUUID not found" }
                    finish(false)
                    return
                }
                characteristic.value = data
                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                // writeCharacteristic returns false when the write could not be started. No
                // onCharacteristicWrite follows in that case, so the run ends here.
                if (!gatt.writeCharacteristic(characteristic)) finish(false)
            }

            override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                finish(status == BluetoothGatt.GATT_SUCCESS)
            }
        })
    }

    /**
     * Releases the connection before calling back, so the callback never sees an open GATT handle.
     */
    private fun finish(success: Boolean) {
        if (finished) return
        finished = true
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        callback(success, this)
    }
}
