/*
 * Watches a checked-in trip and turns rule results into notifications. Each event passed to
 * onUpdate runs every rule from the configuration. So does each tick of a timer while no check-out
 * exists. The first non-null result goes through sendNotification, which attaches a stop and calls
 * onNewNotification. On construction, past events are replayed silently into the rules and the
 * location permission is checked, both only before check-out. Once checked out, the timer only
 * repeats the stored check-out notification every ten minutes.
 */
package net.belteria.cibo.supervisor

import net.belteria.cibo.CurrentTrip
import net.belteria.cibo.Notification
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.Stop
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.cibo.util.currentTime
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.LocationPermissionChangedNotifier
import net.belteria.common.util.Permissions
import net.belteria.common.util.concurrent.Timer
import net.belteria.tracking.Event

import kotlin.time.Duration.Companion.seconds

/**
 * A null context disables the timer and all location-permission handling; onNewNotification
 * receives every notification together with the stop chosen for it.
 */
class Supervisor(
        var trip: CurrentTrip,
        private val config: Configuration,
        context: Context?,
        resumeFrom: List<Event>?,
        private val onNewNotification: (Rule.Result, Stop) -> Unit
) {

    private val logger = Logging.logger("Supervisor")

    private var isRunning = true
    /**
     * Refreshed from the configuration at the start of each doChecks and passed to every rule as
     * the current time.
     */
    private var now = config.currentTime()
    private val rules: List<Rule> = config.rules(trip, config)
    /**
     * Latest StopFound event with at least one stop that the area of validity allows; it supplies
     * the fallback stop in sendNotification.
     */
    private var lastStopFoundUpdate: Event? = null
    private val areaOfValidity = config.areaOfValidity
    private var timer: Timer? = null

    private val isUnitTest = context == null

    /**
     * Runs before the permission notifier below is created, since Kotlin runs initializers in
     * declaration order; the replay needs only rules and areaOfValidity, which are already set.
     */
    init {

        if (resumeFrom != null && trip.checkOutInfo == null) {
            resume(resumeFrom)
        }
    }

    /**
     * Reports permission changes made after construction, but they are only acted on while
     * running.
     */
    private val locationPermissionChangedNotifier = context?.let {
        LocationPermissionChangedNotifier(it) { permission, acc ->
            logger.debug { "LocationPermission changed: permission: $permission, acc: $acc" }
            if (isRunning) {
                checkLocationPermission(permission, acc)
            }
        }
    }

    init {

        // Checked once at start-up and only before check-out; a missing or coarse permission sends
        // the BeOutMissingLocationPermission result straight away.
        if (context != null && trip.checkOutInfo == null) {
            checkLocationPermission(
                    Permissions.locationPermission(context),
                    Permissions.locationAccuracy(context)
            )
        }

        createTimer()
    }

    /**
     * Relies on the enum order of LocationPermission: any value ordered below WHEN_IN_USE, or any
     * accuracy other than FINE, sends a forced check-out notification and returns false.
     */
    private fun checkLocationPermission(
            permission: Permissions.LocationPermission,
            accuracy: Permissions.LocationAccuracy
    ): Boolean {

        // this triggers a notification
        // when the accuracy is not fine OR
        // the location permission is less than "when in use"

        if (accuracy != Permissions.LocationAccuracy.FINE || permission < Permissions.LocationPermission.WHEN_IN_USE) {

            sendNotification(Rule.Result(
                    Notification.create(NotificationCode.MissingLocationPermission, true),
                    CheckOut.Payload.CheckOutType.BeOutMissingLocationPermission
            ))

            return false
        }

        return true
    }

    private fun createTimer() {

        // Without a timer, rules run only through onUpdate.
        if (isUnitTest)
            return

        // Keeps start from creating a second timer while one still exists.
        if (timer != null)
            return

        timer = Timer("CiBo 1 minute check", 60.0) {

            // While paused the timer keeps ticking but does nothing.
            if (!isRunning)
                return@Timer true

            val checkOutInfo = trip.checkOutInfo

            // Before check-out each tick runs the rules with no event, so time-based rules can
            // fire.
            if (checkOutInfo == null) {
                doChecks(null)
            } else {
                val since = DateTime().minus(checkOutInfo.dateTime)
                // Elapsed seconds since check-out, truncated to whole minutes; for example 1260
                // seconds gives 21 and 1200 gives 20.
                val minutes = since.seconds.inWholeMinutes.toInt()

                // repeat the check-out notification every ten minutes
                if (minutes > 0) {
                    // At minutes 10, 20, 30 and so on the stored check-out notification is resent
                    // with its original stop and time, calling onNewNotification directly and
                    // skipping sendNotification.
                    if (minutes%10 == 0) {

                        val result = Rule.Result(checkOutInfo.notification, checkOutInfo.type, null, checkOutInfo.dateTime)

                        onNewNotification(
                                result,
                                checkOutInfo.stop
                        )
                    }
                }
            }

            return@Timer true
        }
    }

    private fun doChecks(update: Event?) {

        now = config.currentTime()

        update?.let {
            // A null stopInfo counts as not allowed, so such an event never replaces the stored
            // stop.
            if (it.action == Event.Action.StopFound) {
                // store the update as `lastStopFoundUpdate` if it is allowed

                val isAllowed = it.stopInfo?.any { areaOfValidity.isAllowed(it) } ?: false

                if (isAllowed) {
                    lastStopFoundUpdate = it
                }
            }
        }

        // Every rule is checked even after one returns a result, so each keeps its state current;
        // only the first result, in configured rule order, is sent.
        val results = rules.mapNotNull { rule ->
            rule.check(now, update)
        }

        if (results.isEmpty())
            return

        sendNotification(results.first())
    }

    /**
     * Replays events in order with each event's own time as now, so rules rebuild their state;
     * results are discarded, so nothing from the past is notified.
     */
    private fun resume(events: List<Event>) {

        events.forEach { event ->

            if (event.action == Event.Action.StopFound) {
                // store the update as `lastStopFoundUpdate` if it is allowed

                val isAllowed = event.stopInfo?.any { areaOfValidity.isAllowed(it) } ?: false

                if (isAllowed) {
                    lastStopFoundUpdate = event
                }
            }

            rules.forEach { rule ->
                rule.check(event.datetime, event)
            }
        }
    }

    private fun sendNotification(result: Rule.Result) {

        // After pause or stop nothing is sent, whether it comes from the timer, an update or a
        // user action.
        if (!isRunning)
            return

        // Stop priority: the stop in the result, then the first stop of the last allowed StopFound
        // event, then the check-in stop.
        val checkOutStop = result.checkOutStop ?: lastStopFoundUpdate?.stopInfo?.firstOrNull()

        // prefer the parent stop's id and name if there is one
        val stop = if (checkOutStop != null) {
            // A stop with a parentId and parentName is reported as its parent.
            Stop.fromEventStopInfo(checkOutStop.copy(
                    id = checkOutStop.parentId ?: checkOutStop.id,
                    name = checkOutStop.parentName ?: checkOutStop.name
            ))!!
        } else {
            trip.checkInStop
        }

        var notification = result.notification

        val isCheckoutStartedNotification = notification?.code == NotificationCode.CheckOutStarted.code

        // A CheckOutStarted notification is rebuilt with the stop; any other notification just
        // gets the stop copied in, and a null one stays null.
        if (isCheckoutStartedNotification) {
            notification = Notification.create(NotificationCode.CheckOutStarted, notification?.isForcedCheckOut ?: false, stop)
        } else {
            notification = notification?.copy(stop = stop)
        }

        onNewNotification(
                result.copy(
                        notification = notification
                ),
                stop
        )
    }

    /**
     * Codes unknown to NotificationCode are ignored; every rule sees the action, and the first
     * result is sent marked as a user action.
     */
    fun handleNotificationAction(code: Int, action: Int) {

        NotificationCode.fromCode(code)?.let { notificationCode ->

            val results = rules.mapNotNull { rule ->
                rule.handleNotificationAction(notificationCode, action)
            }

            if (results.isNotEmpty()) {
                sendNotification(results.first().copy(isUserAction = true))
            }

            return
        }
    }

    /**
     * Resumes after pause or stop; createTimer does nothing if a timer still exists.
     */
    fun start() {
        isRunning = true

        createTimer()
    }

    /**
     * Unlike pause, this also stops the permission notifier and drops the timer.
     */
    fun stop() {
        isRunning = false

        locationPermissionChangedNotifier?.stop()

        timer?.cancel()
        timer = null
    }

    fun onUpdate(update: Event) {
        doChecks(update)
    }

    /**
     * Keeps the timer and notifier alive but silences them and sendNotification.
     */
    fun pause() {
        isRunning = false
    }
}
