/*
 * A one-shot time trigger: isElapsed returns true on the first call where now has reached
 * dateTime, then hasFired keeps later calls false.
 */
package net.belteria.cibo.supervisor

import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.common.util.DateTime

data class DateTimeCheck(
  val dateTime: DateTime, val result: Rule.Result, var hasFired: Boolean = false
) {
  fun isElapsed(now: DateTime): Boolean {
    if (hasFired) return false
    hasFired = dateTime <= now
    return hasFired
  }
}
