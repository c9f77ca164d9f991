/*
 * Parses the receiver as ISO 8601, giving null when it cannot be read.
 */
package net.belteria.common.util

fun String.parseIso8601(): DateTime? = ISO8601Formatter.parse(this)
