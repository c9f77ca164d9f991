/*
 * Keeps string-keyed values in memory, each with its own expiry instant, and runs every read and
 * write under one coroutine Mutex entered through runBlocking, so callers use it from plain,
 * non-suspending code. Writes wrap the value in an Entry whose deadline is fixed at insertion. get
 * drops an expired entry when it meets one, while getAll only skips expired entries and leaves
 * them stored.
 */
package net.belteria.common.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.belteria.common.logger.Logging
import net.belteria.common.util.concurrent.runBlocking

class Cache(private val timeToLive: Int = 300) {

    @Suppress("PrivatePropertyName")
    private val logger by lazy { Logging.logger("net.belteria.common.util.Cache") }
    private val map = mutableMapOf<String, Entry>()
    private val mutex = Mutex()

    fun put(key: String, value: Any): Any? =
        put(key, value, timeToLive)

    fun put(key: String, value: Any, ttl: Int): Any? =
        put(key, Entry(value, ttl))

    private fun put(key: String, entry: Entry) =
        locked {
            try {
                map[key] = entry
            } catch (e: Throwable) {
                logger.error(e) { "Failed to update value for '$key'" }
                // On a failed write the key is dropped instead of keeping its previous entry.
                map.remove(key)
            }
        }

    /**
     * Every public method goes through here; the Mutex is not reentrant, so a block must not call
     * another locked method of this cache.
     */
    private fun <T> locked(block: suspend CoroutineScope.() -> T) =
        runBlocking {
            mutex.withLock {
                block()
            }
        }


    fun clear() {
        locked {
            map.clear()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String): T? =
        locked {
            try {
                val entry = map[key]
                if (entry != null) {
                    if (entry.isValid()) {
                        entry.data as T
                    } else {
                        logger.debug { "Removed expired cached value for '$key'." }
                        map.remove(key)
                        null  // Return null because we know the value does not exists anymore
                    }
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Any failure evicts the key and the caller sees a miss.
                map.remove(key)
                logger.error(e) { "Failed to get value for '$key'" }
                null
            }
        }

    @Suppress("UNCHECKED_CAST")
    fun <T> getAll(prefix: String): List<T> =
        locked {
            // Results follow the map's insertion order; expired matches are skipped but stay
            // stored until get or remove drops them.
            map.filter { (key, value) -> key.startsWith(prefix) && value.isValid() }
                .map { (_, value) -> value.data as T }
                .toList()
        }

    fun remove(key: String) {
        locked { map.remove(key) }
    }

    fun removeAll(prefix: String) =
        locked {
            // filter copies the matching keys into a list first, so removing them in forEach does
            // not change the key set being iterated.
            map.keys
                .filter { it.startsWith(prefix) }
                .forEach { map.remove(it) }
        }

    data class Entry(val data: Any, val expiresOn: DateTime) {
        constructor(data: Any, ttl: Int) : this(data, DateTime().plus(ttl))
        /**
         * An entry stays valid up to and including the instant expiresOn.
         */
        fun isValid(): Boolean = DateTime() <= expiresOn
    }
}
