/*
 * Repeats an action on a non-daemon java.util.Timer thread, first after the delay and then every
 * delay.
 */
package net.belteria.common.util.concurrent

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

internal class TimerImpl(
    name: String? = null,
    delay: Double = 0.0,
    action: () -> Boolean
) {

    /**
     * Converts seconds to milliseconds and drops any fraction, so 1.5 gives 1500.
     */
    private val delayMS: Long = (delay * 1000).toLong()

    private val timer: java.util.Timer = kotlin.concurrent.timer(name, false, delayMS, delayMS) {
        // The timer thread waits while the action runs on Main, so a slow action delays later
        // ticks.
        runBlocking(Dispatchers.Main) {
            // returning false from the action cancels the timer task
            if (!action()) {
                this@timer.cancel()
            }
        }
    }

    public fun cancel() {
        timer.cancel()
    }
}
