/*
 * Derives a server clock offset from a response's Date header and adds a stored offset to the
 * local clock.
 */
package net.belteria.cibo.util

import net.belteria.cibo.configuration.Configuration
import net.belteria.common.http.HTTPResponse
import net.belteria.common.util.DateTime
import net.belteria.common.util.DateTimeFormatter

fun HTTPResponse.timeDifference(): Int? {
    // A missing or unparseable Date header yields null rather than an offset.
    val header = headers["Date"]?.firstOrNull() ?: return null
    val serverTime = DateTimeFormatter.parse(header, "EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz") ?: return null
    return serverTime.minus(responseTime).toInt()
}

fun Configuration.currentTime(): DateTime =
    DateTime().plus(timeDifference ?: 0)
