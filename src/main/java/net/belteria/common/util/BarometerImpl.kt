/*
 * Reads the platform pressure sensor through SensorManager and turns each event into
 * Barometer.Data for the update callback. start registers and stop unregisters the same listener
 * object, so stop removes only what start added; both do nothing when the device has no pressure
 * sensor.
 */
package net.belteria.common.util

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class BarometerImpl(context: Context, update: (Barometer.Data) -> Unit) {

    private val sensorManager = context.ctx.getSystemService(android.content.Context.SENSOR_SERVICE) as SensorManager
    private val pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)

    private val listener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event == null) {
                return
            }
            // The sensor reports hectopascals, which equal millibars; dividing by 10 gives kPa, so
            // 1013.25 becomes 101.325.
            val pressure_kPa = event.values[0].toDouble() / 10

            update(
                Barometer.Data(
                    pressure_kPa
                )
            )
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    fun start() {
        if (pressureSensor != null) {
            sensorManager.registerListener(listener, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        if (pressureSensor != null) {
            sensorManager.unregisterListener(listener, pressureSensor)
        }
    }

    fun isAvailable() = pressureSensor != null
}
