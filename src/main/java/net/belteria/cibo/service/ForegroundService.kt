/*
 * Runs the CiBo controller inside an Android foreground service and keeps an ongoing status
 * notification for it. The first start command builds a Configuration from the intent extras,
 * creates the controller, registers the channel and enters the foreground; later start commands
 * reuse that controller. The companion's current field lets other components find the live
 * instance, and updateServiceNotification replaces the status notification under the same ID.
 */
package net.belteria.cibo.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import net.belteria.cibo.Controller
import net.belteria.cibo.ControllerFactory
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.configuration.factory.ConfigurationFactory
import net.belteria.common.logger.Logging

class ForegroundService : Service() {

    /**
     * Set in onCreate, onRebind and onStartCommand, cleared in stop. NotificationActionReceiver and
     * NotificationHelper reach the controller through this. It is null while the service is not
     * running.
     */
    companion object {
        var current: ForegroundService? = null
    }

    private val logger = Logging.logger("ForegroundService")
    private val channelId = "net.belteria.cibo.service.ForegroundService"
    /**
     * Used both for startForeground and for updateServiceNotification, so an update replaces the
     * foreground notification rather than adding a second one.
     */
    private val serviceId = 61997

    /**
     * Created in onStartCommand; a non-null value tells later start commands that setup has
     * already run.
     */
    var controller: Controller? = null

    /**
     * Returned from onBind so a client in the same process can get this service instance directly.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ForegroundService = this@ForegroundService
    }

    private val binder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        logger.trace(prefix = "onBind") { "$intent" }
        return binder
    }

    override fun onCreate() {
        logger.trace(prefix = "onCreate") { "" }
        current = this
    }

    override fun onRebind(intent: Intent?) {
        logger.trace(prefix = "onRebind") { "" }
        super.onRebind(intent)
        current = this
    }

    @SuppressLint("MissingSuperCall")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logger.trace(prefix = "onStartCommand") { "" }

        // Repeat start: this path only re-registers the instance and refreshes the foreground
        // notification, leaving the controller and its configuration unchanged.
        if (controller !== null) {
            logger.trace(prefix = "onStartCommand") { "controller already initialized" }
            current = this
            startForeground(serviceId, createNotification())
            return START_REDELIVER_INTENT
        }

        // Throws IllegalArgumentException when url, organization or client is missing, before any
        // controller exists.
        val configuration = getConfigFromIntent(intent = intent)
        controller = ControllerFactory.createController(config = configuration, context = this)

        // The channel has to be registered before startForeground posts on it.
        createNotificationChannel()
        startForeground(serviceId, createNotification())

        // A controller that is already checked in gets its trip resumed, and a failed resume stops
        // the whole service.
        if (controller?.isCheckedIn == true) {
            controller?.resumeCurrentTrip { success ->
                if (!success) { stop() }
            }
        }

        // Asks the system to restart the service after it is killed and to redeliver this intent,
        // so the extras that getConfigFromIntent needs are present again.
        return START_REDELIVER_INTENT
    }

    /**
     * Clearing current stops NotificationActionReceiver and NotificationHelper from reaching this
     * controller.
     */
    fun stop() {
        logger.trace("stop") { "" }
        stopForeground(true)
        stopSelf()
        current = null
    }

    internal fun updateServiceNotification(build: (Context, Notification.Builder) -> Notification) {
        logger.trace(prefix = "updateServiceNotification()") { "" }
        val notification = build(this, createNotificationBuilder())
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(serviceId, notification)
    }

    private fun getConfigFromIntent(intent: Intent?): Configuration {
        val url: String? = intent?.getStringExtra("url")
        val organization: String? = intent?.getStringExtra("organization")
        val client: String? = intent?.getStringExtra("client")

        if (url == null || organization == null || client == null) {
            val message = "Expected extras 'url', 'organization' and 'client'"
            logger.error { message }
            throw IllegalArgumentException(message)
        }

        return ConfigurationFactory().create(organization, client, url, listOf())
    }

    private fun createNotification(): Notification {
        val controller = this.controller
        // Relies on the controller having non-null check-in data and ticket whenever isCheckedIn
        // is true; otherwise the !! throws.
        return if (controller !== null && controller.isCheckedIn) {
            defaultServiceNotificationBuilder.buildUserCheckedInNotification(
                this,
                controller.currentCheckInData!!,
                controller.currentTicket!!,
                createNotificationBuilder()
            )
        } else {
            defaultServiceNotificationBuilder.buildServiceStartedNotification(
                this,
                createNotificationBuilder()
            )
        }
    }

    private fun createNotificationBuilder(): Notification.Builder {
        logger.trace(prefix = "createNotificationBuilder()") { "" }
        return Notification
            .Builder(this, channelId)
            .also { builder ->
                builder.setCategory(Notification.CATEGORY_SERVICE)
                // Ongoing, so the user cannot swipe the service notification away.
                builder.setOngoing(true)
            }
    }

    private fun createNotificationChannel() {
        logger.trace(prefix = "createNotificationChannel()") { "" }
        val channel = NotificationChannel(channelId, "CiBo ForegroundService", NotificationManager.IMPORTANCE_LOW)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}
