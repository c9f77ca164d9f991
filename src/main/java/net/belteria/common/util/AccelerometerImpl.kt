package net.belteria.common.util

// No accelerometer support on this platform: never available, start and stop do nothing.
class AccelerometerImpl(context: Context, update: (Accelerometer.Data) -> Unit) {
    val isAvailable: Boolean
        get() = false
    fun start(): Unit {}
    fun stop(): Unit {}
    val update: (Accelerometer.Data) -> Unit = update
}
