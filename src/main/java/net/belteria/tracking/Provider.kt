/*
 * Base class for event sources. Subclasses implement start, stop and resumeProvider and push
 * events with sendEvent, which calls the listeners in the order they were registered. Each add or
 * remove replaces the list, so a change made during sendEvent affects only later events.
 */
package net.belteria.tracking

import net.belteria.common.logger.Logger
import net.belteria.common.logger.Logging

abstract class Provider(private var listeners: List<Listener>) {

    constructor(listener: Listener?) : this(listener?.let { listOf(it) } ?: emptyList())

    constructor() : this(emptyList())

    interface Listener {
        fun onProviderUpdate(provider: Provider, event: Event)
    }

    abstract val logTag: String

    /**
     * Lazy because logTag is abstract and is not yet set while this constructor runs.
     */
    val logger: Logger by lazy { Logging.logger(logTag) }

    /**
     * Duplicates are allowed and each entry gets called; removeListener drops only the first
     * match.
     */
    fun addListener(listener: Listener) {
        listeners += listener
    }

    fun removeListener(listener: Listener) {
        listeners -= listener
    }

    abstract fun start()

    abstract fun resumeProvider(events: List<Event>)

    abstract fun stop()

    fun sendEvent(event: Event) {
        listeners.forEach { listener ->
            listener.onProviderUpdate(this, event)
        }
    }

}
