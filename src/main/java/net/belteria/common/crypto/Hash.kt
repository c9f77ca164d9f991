/*
 * Computes SHA-256 of unsigned bytes with java.security.MessageDigest, converting to and from
 * signed ByteArray.
 */
package net.belteria.common.crypto

import java.security.MessageDigest

object Hash {
    fun sha256(input: UByteArray): UByteArray {
        return sha256Impl(input)
    }
}

internal fun sha256Impl(input: UByteArray): UByteArray =
    MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).toUByteArray()
