/*
 * Supplies the notifications shown while the check-in service runs, filling in a
 * Notification.Builder that the caller passes in and then building it. The checked-in notification
 * names the check-in stop. Both a tap on it and its checkout action button go through one
 * PendingIntent to HTDActivity carrying the "action_checkout" action. The service-started
 * notification sets only the icon, title and text.
 */
package de.norlalin.htd.android.lib.cibo

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import de.norlalin.htd.android.lib.HTDActivity
import de.norlalin.htd.android.lib.R

import net.belteria.cibo.CheckInData
import net.belteria.cibo.Ticket
import net.belteria.cibo.service.ServiceNotificationBuilder

class CiBoNotificationBuilder : ServiceNotificationBuilder {

    override fun buildUserCheckedInNotification(context: android.content.Context, checkInData: CheckInData, ticket: Ticket, builder: Notification.Builder): Notification {
        val icon = R.drawable.ic_notification_alfa
        val contentText = context.getString(R.string.text_trip_in_progress) + " " + checkInData.stop.name


        // With CLEAR_TOP and SINGLE_TOP, an HTDActivity already on top of its task receives this
        // intent instead of a new instance being started.
        val notificationIntent = Intent(context, HTDActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
            action = "action_checkout"
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its
        // extras. Newer Android versions require a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )


        // The setters' return value is ignored because the same builder instance is built below.
        builder
            .setSmallIcon(icon)
            .setContentTitle("eTarif NRW")
            .setContentText(contentText)
            .setContentIntent(pendingIntent)

        builder.addAction(
            icon,
            context.getString(R.string.lbl_etariff_checkout),
            pendingIntent
        )
        return builder.build()
    }

    override fun buildServiceStartedNotification(context: android.content.Context, builder: Notification.Builder): Notification {
        val contentText = context.getString(R.string.lbl_youre_checked_in)
        val icon = R.drawable.ic_notification_alfa

        builder.setSmallIcon(icon)
            .setContentTitle("eTarif NRW")
            .setContentText(contentText)


        return builder.build()
    }
}
