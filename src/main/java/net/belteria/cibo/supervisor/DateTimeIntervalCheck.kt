/*
 * A repeating time trigger: after dateTime, isElapsed returns true when more than interval seconds
 * have passed since its last true result.
 */
package net.belteria.cibo.supervisor

import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.util.DateTime

data class DateTimeIntervalCheck(
  val dateTime: DateTime,
  val interval: Double,
  val result: Rule.Result,
  private var lastFired: Double = 0.0
) {
  fun isElapsed(now: DateTime): Boolean {
    if (!(dateTime <= now)) return false
    // Because lastFired starts at 0.0, the first call at or after dateTime fires unless interval
    // exceeds now in seconds since 1970.
    if (now.secondsSince1970 - lastFired > interval) {
      lastFired = now.secondsSince1970
      return true
    }
    return false
  }
}
