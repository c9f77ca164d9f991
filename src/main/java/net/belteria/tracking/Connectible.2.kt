package net.belteria.tracking

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.belteria.common.logger.Logging
import net.belteria.common.util.BLEServiceConnector
import net.belteria.common.util.concurrent.runBlocking

private val logger by lazy { Logging.logger("Connectible") }

/**
 * Every access to the set goes through the mutex, so concurrent add and remove calls never touch
 * it at the same time.
 */
private val connectors = object {
    private val set = mutableSetOf<BLEServiceConnector>()
    private val mutex = Mutex()
    fun add(connector: BLEServiceConnector) = runBlocking { mutex.withLock { set.add(connector) } }
    fun remove(connector: BLEServiceConnector) =
        runBlocking { mutex.withLock { set.remove(connector) } }
}
