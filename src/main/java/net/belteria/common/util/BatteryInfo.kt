/*
 * Forwards start and stop to BatteryInfoImpl and passes each battery Update from it on to the
 * callback given here.
 */
package net.belteria.common.util

class BatteryInfo(context: Context, private val callback: (Update) -> Unit) {
    class Update(val percentage: Int)

    private val actualImpl: BatteryInfoImpl

    init {
        actualImpl = BatteryInfoImpl(context) { callback(it) }
    }

    fun start() {
        actualImpl.start()
    }

    fun stop() {
        actualImpl.stop()
    }
}
