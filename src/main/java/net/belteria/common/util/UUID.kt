/*
 * Produces random version 4 UUID strings through java.util.UUID, both as UUID.random and as a
 * top-level function.
 */
package net.belteria.common.util

class UUID {
    companion object {
        fun random(): String = uuidGenerateRandom()
    }
}

fun uuidGenerateRandom(): String = java.util.UUID.randomUUID().toString()
