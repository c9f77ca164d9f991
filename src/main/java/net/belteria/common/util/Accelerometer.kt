/*
 * Wraps AccelerometerImpl: isAvailable, start and stop forward to it, and the update callback
 * given here is handed to it to receive x, y, z readings as Data.
 */
package net.belteria.common.util

class Accelerometer(context: Context, update: (Data) -> Unit) {

    interface Listener {
        fun onUpdate(data: Data): Unit
    }
    data class Data(
        val x: Double,
        val y: Double,
        val z: Double
    )

    private val impl = AccelerometerImpl(context, update)
    val isAvailable: Boolean
        get() = impl.isAvailable

    fun start(): Unit = impl.start()

    fun stop(): Unit = impl.stop()

}
