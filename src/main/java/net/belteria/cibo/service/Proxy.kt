/*
 * Wraps a Controller so that trip actions run inside a bound ForegroundService while queries and
 * stored state come straight from the wrapped controller. checkIn, checkOut, cancelCheckIn,
 * resumeCurrentTrip and handleNotificationAction launch on mainScope, call startService, and only
 * then forward to the service's own controller. The proxy registers as delegate of both
 * controllers and passes each Delegate event on to its own delegate set. It stops the service
 * after a failed check-in, a check-out, a failed check-out while not checked in, or a failed
 * resume. The connection object holds the bound service, the bind flag and the work queued until
 * binding finishes.
 */
package net.belteria.cibo.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.belteria.cibo.Attribute
import net.belteria.cibo.BestPriceResult
import net.belteria.cibo.CheckInData
import net.belteria.cibo.CheckOutData
import net.belteria.cibo.CiBoTicketDetails
import net.belteria.cibo.Controller
import net.belteria.cibo.Error
import net.belteria.cibo.MyTicket
import net.belteria.cibo.Notification
import net.belteria.cibo.OrderWindow
import net.belteria.cibo.Stop
import net.belteria.cibo.Ticket
import net.belteria.cibo.configuration.Configuration
import net.belteria.common.logger.Logging
import net.belteria.common.util.Permissions
import net.belteria.common.util.requestNotificationPermission

/**
 * Acts as Controller for callers and as Delegate for the wrapped controller and the service's
 * controller, so events from either reach the same delegate set.
 */
internal class Proxy(
    private val controller: Controller,
    private val config: Configuration,
    private val ctx: Context
) : Controller, Controller.Delegate {

    /**
     * Coroutines launched here run on the main thread, the same thread Android uses for
     * ServiceConnection callbacks, so connection state is read and written from one thread.
     */
    private val mainScope: CoroutineScope = MainScope()

    internal val logger = Logging.logger("Proxy")

    init {
        // Events of the wrapped controller arrive in the Delegate overrides below and are
        // rebroadcast from there.
        controller.addDelegate(this)
    }

    /**
     * Listeners of this proxy; being a set, adding the same delegate twice keeps one entry.
     */
    private val delegates = mutableSetOf<Controller.Delegate>()

    private fun callDelegates(action: (Controller.Delegate) -> Unit) {
        logger.trace("callDelegates:") { "" }
        // Iterates a snapshot, so a delegate that adds or removes delegates inside its callback
        // does not disturb the loop; a throwing delegate is logged and the remaining ones are
        // still called.
        delegates.toSet().forEach { delegate ->
            try {
                action(delegate)
            } catch (exception: Throwable) {
                logger.error("callDelegates:", exception) {"Exception while informing delegate $delegate"}
            }
        }
    }

    private val connection = object : ServiceConnection {
        var service: ForegroundService? = null
        var isBound = false
        // Work waiting for the bind to complete; it is run once in onServiceConnected and then
        // cleared.
        var callback: (() -> Unit)? = null

        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            logger.trace("onServiceConnected:") { "" }
            // If the binder is not the local binder, service and controller are null and nothing
            // is attached, yet isBound still becomes true below.
            val service = (binder as? ForegroundService.LocalBinder)?.getService()
            val controller = service?.controller
            // replace all delegates of the service's controller with this proxy
            controller?.delegates()?.forEach {
                controller.removeDelegate(it)
            }
            controller?.addDelegate(this@Proxy)
            this.service = service
            isBound = true
            // Runs queued work only after service is assigned, because each queued lambda reads
            // connection.service.
            callback?.invoke()
            callback = null
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            logger.trace("onServiceDisconnected:") { name }
            // Clearing both fields makes the next startService bind again instead of calling into
            // a service that is gone.
            service = null
            isBound = false
        }
    }

    private suspend fun startService(onFinish: () -> Unit) {
        logger.trace("startService:") { "" }
        // Permission is asked for before the foreground service is started and posts its
        // notification.
        Permissions.requestNotificationPermission(ctx)

        // The service receives the server URL, organization and client through these extras.
        val serviceIntent = Intent(ctx, ForegroundService::class.java).also {
            it.putExtra("url", config.baseUrl)
            it.putExtra("organization", config.organization)
            it.putExtra("client", config.client)
        }

        if (!connection.isBound) {
            // If a bind is already pending, onFinish is chained after the earlier callback, so
            // checkIn then checkOut issued before connecting run in that order; otherwise onFinish
            // becomes the callback.
            connection.callback = connection.callback?.let { pending -> { pending(); onFinish() } } ?: onFinish
            // BIND_AUTO_CREATE creates the service if needed, and starting it as a foreground
            // service keeps it running beyond this binding.
            ctx.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)

            ctx.startForegroundService(serviceIntent)
        } else {
            // Already bound: this proxy is re-added as delegate and onFinish runs at once without
            // waiting for a callback.
            connection.service?.controller?.also {
                it.addDelegate(this)
            }
            onFinish()
        }
    }

    private fun stopService() {
        logger.trace("stopService:") { "" }
        // Detaches and clears the service before unbinding, so later forwarding calls become
        // no-ops and getNearbyStops falls back to the wrapped controller.
        connection.service?.controller?.removeDelegate(this)
        connection.service?.stop()
        connection.service = null
        if (connection.isBound) {
            connection.isBound = false
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; runCatching discards that.
            runCatching { ctx.unbindService(connection) }
        }
    }

    private fun updateServiceNotification(data: CheckInData, ticket: Ticket) {
        logger.trace("updateServiceNotification:") { "" }
        // Does nothing when no service is bound.
        connection.service?.updateServiceNotification { context, builder ->
            defaultServiceNotificationBuilder.buildUserCheckedInNotification(context, data, ticket, builder)
        }
    }

    override fun addDelegate(delegate: Controller.Delegate): Unit {
        logger.trace("addDelegate:") { delegate.toString() }
        delegates.add(delegate)
    }

    override fun cancelCheckIn(callback: ((Error?) -> Unit)?) {
        logger.trace("cancelCheckIn:") { "" }
        // All guards here read isCheckedIn from the wrapped controller, not from the service's
        // controller.
        if (!isCheckedIn) return
        mainScope.launch {
            startService {
                connection.service?.controller?.cancelCheckIn(callback)
            }
        }
    }

    override fun checkIn(withData: CheckInData): Unit {
        logger.trace("checkIn:") { withData.toString() }
        mainScope.launch {
            startService {
                logger.trace("checkIn:") { "Service started" }
                connection.service?.controller?.checkIn(withData)
            }
        }
    }

    override val accessToken: String?
        get() = controller.accessToken

    override fun checkOut(): Unit {
        logger.trace("checkOut:") { "" }
        if (!isCheckedIn) return
        mainScope.launch {
            startService {
                this@Proxy.connection.service?.controller?.checkOut()
            }
        }
    }

    override fun getAttributeList(id: Int, callback: (List<Attribute>?, Error?) -> Unit) {
        controller.getAttributeList(id, callback)
    }

    override fun getBestPrice(
        from: String,
        to: String,
        callback: (List<BestPriceResult>?, Error?) -> Unit
    ) {
        controller.getBestPrice(from, to, callback)
    }

    override fun getCiBoTicketDetails(ticketId: Long, callback: (CiBoTicketDetails?, Error?) -> Unit) {
        controller.getCiBoTicketDetails(ticketId, callback)
    }

    override val currentCheckInData: CheckInData?
        get() = controller.currentCheckInData

    override val currentTicket: Ticket?
        get() = controller.currentTicket

    override val isCheckedIn: Boolean
        get() = controller.isCheckedIn

    override fun getMyTickets(
        timestamp: Long,
        callback: (List<MyTicket>?, Long?, Error?) -> Unit
    ) {
        controller.getMyTickets(timestamp, callback)
    }

    override fun getMyTickets(
        from: String,
        to: String,
        offset: Int,
        limit: Int,
        callback: (List<MyTicket>?, Error?) -> Unit
    ) {
        controller.getMyTickets(from, to, offset, limit, callback)
    }

    override fun getNearbyStops(callback: (List<Stop>?, Error?) -> Unit) {
        logger.trace("getNearbyStops:") { "" }
        // Uses the running service's controller when one is bound, else the wrapped controller.
        val controller = connection.service?.controller ?: this.controller
        controller.getNearbyStops(callback)

    }

    override fun handleNotificationAction(notificationCode: Int, actionCode: Int) {
        if (!isCheckedIn) return
        mainScope.launch {
            startService {
                this@Proxy.connection.service?.controller?.handleNotificationAction(notificationCode, actionCode)
            }
        }
    }

    override fun isCheckInAllowedAtStop(stop: Stop): Boolean {
        logger.trace("isCheckInAllowedAtStop:") { stop.toString() }
        return controller.isCheckInAllowedAtStop(stop)
    }

    // delegate
    override fun onCheckInFailed(error: Error) {
        logger.trace("onCheckInFailed:") { "" }
        // A failed check-in ends the trip, so the service is stopped before delegates are told.
        stopService()
        callDelegates {
            it.onCheckInFailed(error)
        }
    }

    override fun onCheckOutFailed(error: Error) {
        logger.trace("onCheckOutFailed:") { "" }
        // While still checked in the service stays bound, so a repeated checkOut can go through it
        // again.
        if (!isCheckedIn) {
            stopService()
        }
        callDelegates {
            it.onCheckOutFailed(error)
        }
    }

    override fun onDidCheckIn(forRequest: CheckInData, ticket: Ticket) {
        logger.trace("onDidCheckIn:") { "$forRequest - $ticket" }
        // Refreshes the foreground notification with the request and issued ticket before
        // delegates are told.
        updateServiceNotification(forRequest, ticket)
        callDelegates {
            it.onDidCheckIn(forRequest, ticket)
        }
    }

    override fun onDidCheckOut(data: CheckOutData, checkInData: CheckInData) {
        logger.trace("onDidCheckOut:") { "" }
        // Check-out ends the trip, so the service is released before delegates are told.
        stopService()
        callDelegates {
            it.onDidCheckOut(data, checkInData)
        }
    }

    override fun onDidLogin() {
        logger.trace("onDidLogin:") { "" }
        callDelegates {
            it.onDidLogin()
        }
    }

    override fun onDidLogout() {
        logger.trace("onDidLogout:") { "" }
        callDelegates {
            it.onDidLogout()
        }
    }

    override fun onDisplayNotification(notification: Notification) {
        logger.trace("onDisplayNotification:") { notification.toString() }
        callDelegates {
            it.onDisplayNotification(notification)
        }
    }

    override fun onLoginFailed(error: Error) {
        logger.trace("onLoginFailed:") { error.toString() }
        callDelegates {
            it.onLoginFailed(error)
        }
    }

    override fun removeDelegate(delegate: Controller.Delegate): Unit {
        logger.trace("removeDelegate:") { delegate.toString() }
        delegates.remove(delegate)
    }

    override fun resumeCurrentTrip(callback: ((Boolean) -> Unit)?) {
        logger.trace("resumeCurrentTrip:") { "" }
        // Without a trip, reports false straight away and never starts the service.
        if (!isCheckedIn) {
            callback?.invoke(false)
            return
        }
        mainScope.launch {
            startService {
                this@Proxy.connection.service?.controller?.resumeCurrentTrip { success ->
                    if (!success) {
                        stopService()
                    }
                    callback?.invoke(success)
                }
            }
        }
    }

    override fun setAccessToken(accessToken: String, expiresIn: Long): Error? {
        // The token itself is kept out of the log; only the expiry is written.
        logger.trace("setAccessToken:") { "<redacted>, $expiresIn" }
        return controller.setAccessToken(accessToken, expiresIn)
    }

    override fun deleteAccessToken() {
        controller.deleteAccessToken()
    }

    override fun checkOut(stop: Stop) {
        logger.trace("checkOut:") { "$stop" }
        // Same flow as checkOut(), with the stop passed on to the service's controller.
        if (!isCheckedIn) return
        mainScope.launch {
            startService {
                connection.service?.controller?.checkOut(stop)
            }
        }
    }

    override fun delegates(): Set<Controller.Delegate> {
        // Returns a copy, so callers may remove delegates while iterating it, as
        // onServiceConnected does with the service's controller.
        return delegates.toSet()
    }

    override fun getOrderWindows(callback: (List<OrderWindow>?, Error?) -> Unit) {
        controller.getOrderWindows(callback)
    }

    override fun getTicketDetails(ticketId: Long, callback: (MyTicket?, Error?) -> Unit) {
        controller.getTicketDetails(ticketId, callback)
    }

    override fun getServerTimeDifference(callback: ((Int?) -> Unit)?) {
        controller.getServerTimeDifference(callback)
    }

    override fun getLogFilePath(): String? =
        controller.getLogFilePath()
}
