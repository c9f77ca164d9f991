/*
 * Builds the lookup keys for the translation tables. Error and notification keys are derived from
 * enum constant names, while the placeholder markers and the action and service keys are fixed
 * strings.
 */
package net.belteria.cibo.i18n

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.NotificationCode

internal object Keys {
  const val currentDurationKey = "%CurrentDuration%"
  const val dateKey = "%Date%"
  const val maxDurationKey = "%MaxDuration%"
  const val remainingDurationKey = "%RemainingDuration%"
  const val stopKey = "%Stop%"
  const val timeKey = "%Time%"

  /**
   * With CheckIn, ErrorCode.NoStopsNearby gives "Error_NoStopsNearby_CheckIn"; with a null
   * location it gives "Error_NoStopsNearby".
   */
  fun error(code: ErrorCode, location: ErrorLocation? = null): String =
    location?.let { "Error_${code.name}_${location.name}" } ?: "Error_${code.name}"
  fun notification(code: NotificationCode): String = "Notification_${code.name}"

  object Notification {
    object Action {
      const val checkOut = "Notification.Action.CheckOut"
      const val continueJourney = "Notification.Action.Continue"
    }
    object Service {
      const val started = "Notification.Service.Started"
      const val checkedIn = "Notification.Service.CheckedIn"
    }
  }
}
