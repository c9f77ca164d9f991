/*
 * Handles a tap on an action button of a notification posted by NotificationHelper. It decodes the
 * notification and the action from the broadcast extras and passes their codes to the controller
 * of the running ForegroundService. It then removes the tray entry whose ID arrived in MESSAGE_ID.
 */
package net.belteria.cibo.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import net.belteria.cibo.Notification
import net.belteria.cibo.service.ForegroundService
import net.belteria.common.logger.Logging

class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val logger by lazy { Logging.logger("NotificationActionReceiver") }

        if (intent === null || context === null) {
            return
        }

        // -1 is used only when the extra is absent; NotificationHelper puts the ID it passes to
        // notify into every action intent, so the cancel below removes that same entry.
        val messageId = intent.getIntExtra("MESSAGE_ID", -1)

        val notificationJson =
            intent.getStringExtra("NOTIFICATION")
        val notification = if (notificationJson != null) {
            Notification.fromJson(notificationJson)
        } else null
        val actionJson = intent.getStringExtra("ACTION")
        val action = if (actionJson != null) {
            Notification.Action.fromJson(actionJson)
        } else null

        if (notification === null || action === null) {
            logger.error { "Missing values 'NOTIFICATION' and 'ACTION'" }
            return
        }

        // Null when the service has not been created or has been stopped; returning here leaves
        // the notification in the tray.
        val controller = ForegroundService.current?.controller
        if (controller === null) {
            logger.error { "Controller is null" }
            return
        }

        controller.handleNotificationAction(notificationCode = notification.code, actionCode = action.code)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(messageId)
    }
}
