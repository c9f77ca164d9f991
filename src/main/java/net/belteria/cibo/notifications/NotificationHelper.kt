/*
 * Shows a CiBo notification either as a system notification on its own channel or, while the app
 * is on screen, through the delegates of the running controller. Tapping the system notification
 * opens the app's launcher activity with the notification JSON, and each action becomes a button
 * whose broadcast reaches NotificationActionReceiver. Two counters on the instance give each
 * posted notification its own ID and each PendingIntent its own request code.
 */
package net.belteria.cibo.notifications

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import net.belteria.cibo.Notification
import net.belteria.cibo.service.ForegroundService

internal class NotificationHelper(context: net.belteria.common.util.Context) {

    private val channelID = "net.belteria.cibo.notifications"
    private val channelName = "CiBo Notifications"
    private val ctx = context.ctx
    private val manager = context.ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * ID for the next manager.notify call. It is also written into each action intent so the
     * receiver can cancel the matching entry, and it is raised only after posting.
     */
    private var messageId =  0
    /**
     * Raised before each PendingIntent is created, so request codes differ within one instance: a
     * first notification with two actions uses 1, 2 and 3, and the next starts at 4. Distinct
     * codes stop the system from treating two PendingIntents with the same target as one.
     */
    private var pendingIntentId = 0

    /**
     * The channel must exist before notify posts on it.
     */
    init {
        manager.createNotificationChannel(
            NotificationChannel(
                channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT))
    }

    suspend fun requestPermission(): Boolean {
        return true
    }

    /**
     * Uses the label string resource when the manifest gives one (labelRes non-zero), else the
     * literal label.
     */
    private fun applicationName(context: Context): String {
        val stringId = context.applicationInfo.labelRes
        return if (stringId == 0) {
            context.applicationInfo.nonLocalizedLabel.toString()
        } else { context.getString(stringId) }
    }

    /**
     * Reads this process's importance; both foreground and visible count as the user seeing the
     * app.
     */
    private fun isInForeground(): Boolean {
        val myProcess = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(myProcess)
        val importance = myProcess.importance
        return importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
            importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }

    fun displayNotification(notification: Notification, skipForegroundCheck: Boolean = false) {

        if (skipForegroundCheck || !isInForeground()) {
            val applicationInfo = ctx.applicationInfo
            val pm = ctx.packageManager

            // On tap, the package's launcher activity is opened; without a launcher activity the
            // !! below throws.
            val packageName = applicationInfo.packageName

            pendingIntentId++
            val className = pm.getLaunchIntentForPackage(packageName)!!.component!!.className
            val intent = Intent(ctx, Class.forName(className))
            intent.putExtra("IS_CIBO_NOTIFICATION", true)
            intent.putExtra("NOTIFICATION", notification.toJson())
            val pendingIntent = PendingIntent.getActivity(
                ctx, pendingIntentId, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
            val builder = NotificationCompat.Builder(ctx, channelID)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentTitle(applicationName(ctx))
                .setContentText(notification.text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.text))
                .setSmallIcon(Style.icon(ctx))
                .setColor(Style.color(ctx))
                .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)

            notification.actions?.forEach { action ->

                pendingIntentId++
                val actionIntent = Intent(ctx, NotificationActionReceiver::class.java)
                actionIntent.putExtra("NOTIFICATION", notification.toJson())
                actionIntent.putExtra("ACTION", action.toJson())
                actionIntent.putExtra("CODE", action.code)
                actionIntent.putExtra("MESSAGE_ID", messageId)

                val actionPendingIntent = PendingIntent.getBroadcast(
                    ctx, pendingIntentId, actionIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)
                builder.addAction(ctx.applicationInfo.icon, action.title, actionPendingIntent)
            }

            manager.notify(messageId, builder.build())
            messageId++
        } else {
            // No system notification is shown in this branch; each delegate gets the notification,
            // and nothing happens if the service or controller is absent.
            ForegroundService.current?.controller?.delegates()?.forEach { delegate ->
                delegate.onDisplayNotification(notification = notification)
            }
        }
    }

    fun clearAllNotifications() {
        manager.cancelAll()
    }
}
