/*
 * Defines the content of the foreground service's status notification. The default implementation
 * sits in a mutable top-level variable, so another builder can be swapped in. The service passes
 * in a Notification.Builder already set to the service channel. The default adds icon, colour, app
 * name and localized text, and in the checked-in case also fills in the ticket time and stop name
 * and a tap action that opens the app.
 */
package net.belteria.cibo.service

import android.app.Notification
import android.content.Context
import net.belteria.cibo.CheckInData
import net.belteria.cibo.Ticket
import android.app.PendingIntent
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.notifications.Style
import net.belteria.common.logger.Logging
import net.belteria.common.util.DateTime
import net.belteria.common.util.parseIso8601
import kotlin.random.Random

interface ServiceNotificationBuilder {

    fun buildServiceStartedNotification(context: Context, builder: Notification.Builder): Notification

    fun buildUserCheckedInNotification(context: Context, checkInData: CheckInData, ticket: Ticket, builder: Notification.Builder): Notification
}

var defaultServiceNotificationBuilder: ServiceNotificationBuilder = object : ServiceNotificationBuilder {
  private fun Context.applicationName(): String {
    logger.trace { "applicationName()" }
    val stringId = applicationInfo.labelRes
    return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else getString(
      stringId
    )
  }

  // Returns null when the package has no launcher activity, and then no content intent is set.
  // Each call uses a random request code.
  private fun Context.launchIntent(): PendingIntent? {
    logger.trace { "launchIntent()" }
    val launchIntent = packageManager.getLaunchIntentForPackage(applicationInfo.packageName) ?: return null
    return PendingIntent.getActivity(
      this,
      Random.nextInt(),
      launchIntent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
  }

  override fun buildServiceStartedNotification(context: Context, builder: Notification.Builder): Notification {
    logger.trace { "buildServiceStartedNotification()" }
    return builder
      .setOngoing(true)
      .setSmallIcon(Style.icon(context)).setColor(Style.color(context))
      .setContentTitle(context.applicationName())
      .setContentText(I18n.get("Notification.Service.Started"))
      .build()
  }

  override fun buildUserCheckedInNotification(
    context: Context,
    checkInData: CheckInData,
    ticket: Ticket,
    builder: Notification.Builder
  ): Notification {
    logger.trace { "buildUserCheckedInNotification()" }

    // The time shown comes from the ticket's validFrom; if that cannot be parsed, a
    // default-constructed DateTime is used.
    val now = ticket.validFrom.parseIso8601() ?: DateTime()
    // The placeholders -time-, -date- and -from- in the localized template are replaced; for a
    // ticket valid from 08:05, -time- becomes 08:05. A missing template leaves the content text
    // null.
    builder.setOngoing(true)
      .setSmallIcon(Style.icon(context)).setColor(Style.color(context))
      .setContentTitle(context.applicationName())
      .setContentText(
        I18n.get("Notification.Service.CheckedIn")?.replace("-time-", now.format("HH:mm"))
          ?.replace("-date-", now.format("dd.MM.yyyy"))
          ?.replace("-from-", checkInData.stop.name)
      )
    context.launchIntent()?.also { builder.setContentIntent(it) }
    return builder.build()
  }

  private val logger = Logging.logger("ServiceNotificationBuilder")
}
