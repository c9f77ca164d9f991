/*
 * Forwards a suspending block to kotlinx.coroutines.runBlocking and blocks the calling thread
 * until it returns.
 */
package net.belteria.common.util.concurrent

import kotlinx.coroutines.CoroutineScope

/**
 * blocking execution
 */
fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
    return kotlinx.coroutines.runBlocking(block = block)
}
