/*
 * Wraps BarometerImpl behind a small facade whose isAvailable, start and stop forward to it; each
 * reading arrives as Data, whose one-argument constructor fills estimatedHeight from the pressure.
 */
package net.belteria.common.util

import kotlin.math.pow

class Barometer(context: Context, update: (Barometer.Data) -> Unit) {

    data class Data(val pressure_kPa: Double, val estimatedHeight: Double) {
        constructor(pressure_kPa: Double) : this(pressure_kPa, internationalHeightFormula(pressure_kPa))
    }

    private val impl =
        BarometerImpl(
            context,
            update
        )
    val isAvailable: Boolean
        get() = impl.isAvailable()

    fun start(): Unit = impl.start()

    fun stop(): Unit = impl.stop()
    interface Listener {
        fun onUpdate(data: Data)
    }
}

/**
 * Estimates the height from the given pressure with the international barometric height formula.
 */
internal fun internationalHeightFormula(pressure_kPa: Double): Double {
    // At standard pressure, 101.325 kPa gives p = 1013.25, so p / p0 is 1, the power is 1 and the
    // estimated height is 0.
    val p = pressure_kPa * 10 // kPa to mbar
    val p0 = 1013.25        // mbar

    return (1 - (p / p0).pow(0.19029495718363465)) * 44330.76923076923
}
