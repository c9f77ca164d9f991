package net.belteria.common.util.concurrent

/**
 * Timer
 * @param name Name to identify the timer e.g. during debugging
 * @param delay Delay in seconds
 * @param action Called periodically until the timer cancels itself by returning 'false'
 */
class Timer(
    val name: String? = null,
    delay: Double = 0.0,
    action: () -> Boolean
) {
    /**
     * The action first runs after delay, then again every delay, on a separate thread.
     */
    private val timerImpl = TimerImpl(name, delay, action)

    fun cancel() {
        timerImpl.cancel()
    }
}
