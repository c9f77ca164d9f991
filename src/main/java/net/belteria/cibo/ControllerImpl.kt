/*
 * Drives a trip from check-in to check-out. checkIn launches a job that checks the token and the
 * stop, posts the check-in, stores the resulting CurrentTrip and, once the server confirms it,
 * sets up a BundleBuilder, BundlePackager and Supervisor and starts the tracking controller with
 * this object as listener. Tracking events then arrive in onUpdate, which passes them to the
 * supervisor and may post a bundle; supervisor results come back through onSupervisorResult, which
 * may start a check-out. The storage flags isCheckInRunning and isCheckOutRunning keep a second
 * check-in or check-out from starting while one is running, and the other server calls only need a
 * valid token, obtained through withAccessToken.
 */
package net.belteria.cibo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref.ObjectRef
import net.belteria.cibo.configuration.Configuration
import net.belteria.cibo.http.HttpClient
import net.belteria.cibo.http.models.AttributeList
import net.belteria.cibo.http.models.BestPrice
import net.belteria.cibo.http.models.CheckInConfirmed
import net.belteria.cibo.http.models.CheckOut
import net.belteria.cibo.http.models.MyTickets
import net.belteria.cibo.http.models.TicketDetails
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18n
import net.belteria.cibo.notifications.NotificationHelper
import net.belteria.cibo.supervisor.Supervisor
import net.belteria.cibo.supervisor.rules.Rule
import net.belteria.cibo.util.BundlePackager
import net.belteria.cibo.util.ErrorException
import net.belteria.cibo.util.LoggingDelegate
import net.belteria.cibo.util.error
import net.belteria.cibo.util.errorOrNull
import net.belteria.cibo.util.fromResult
import net.belteria.cibo.util.getNearbyStops
import net.belteria.cibo.util.timeDifference
import net.belteria.cibo.util.toStopInfo
import net.belteria.common.geo.Coordinate
import net.belteria.common.http.HTTPClient
import net.belteria.common.http.jwt.JWT
import net.belteria.common.logger.Logging
import net.belteria.common.util.Context
import net.belteria.common.util.DateTime
import net.belteria.common.util.requestBackgroundTask
import net.belteria.tracking.Bundle
import net.belteria.tracking.BundleBuilder
import net.belteria.tracking.Event

/**
 * Talks to the CiBo server through [HttpClient], keeps the current trip in [Storage], records the
 * trip with the tracking controller while checked in and lets the [Supervisor] watch it. Requests
 * run on the main thread's coroutine scope, so delegates and callbacks are called there.
 */
internal class ControllerImpl(
    internal val configuration: Configuration,
    delegate: Controller.Delegate?,
    internal val context: Context,
    private val tracking: () -> net.belteria.tracking.Controller,
    private val logFilePath: String?,
) : Controller, net.belteria.tracking.Controller.Listener {

    private val logger = Logging.logger("CiBo")
    private val tag = "Controller:"

    /**
     * The SupervisorJob keeps a failing request coroutine from cancelling the scope and with it
     * the other running requests.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    internal val httpClient = HttpClient(configuration, context)
    internal val storage = Storage(configuration, context)
    private val authorizationManager: AuthorizationManager = AuthorizationManagerImpl(configuration, context)

    /**
     * mutableSetOf keeps insertion order, so LoggingDelegate, added first in init, is called
     * before the others; adding the same delegate twice keeps one entry.
     */
    private val delegates = mutableSetOf<Controller.Delegate>()
    /**
     * Created on first use, which comes from onSupervisorResult.
     */
    private val notificationHelper by lazy { NotificationHelper(context) }

    /**
     * Created on first use by trackingController() and kept for the life of this controller, also
     * across trips.
     */
    private var trackingController: net.belteria.tracking.Controller? = null
    /**
     * bundleBuilder and bundlePackager are set together in startTracking and cleared together in
     * stopTracking; while they are null, checkOut() finds no last stop and no bundle is sent.
     */
    private var bundleBuilder: BundleBuilder? = null
    private var bundlePackager: BundlePackager? = null
    internal var supervisor: Supervisor? = null

    init {
        // Set up in init, so it happens before any method of this controller can run.
        I18n.setupWithSource(configuration.i18NSource)
        delegates.add(LoggingDelegate)
        delegate?.let { delegates.add(it) }
    }

    // delegates

    override fun delegates(): Set<Controller.Delegate> = delegates.toSet()

    override fun addDelegate(delegate: Controller.Delegate) {
        logger.trace(tag, AddDelegateDescription(delegate))
        delegates.add(delegate)
    }

    /**
     * A delegate may remove itself from inside a callback, because callDelegates iterates over a
     * copy.
     */
    override fun removeDelegate(delegate: Controller.Delegate) {
        logger.trace(tag, RemoveDelegateLambda(delegate))
        delegates.remove(delegate)
    }

    /**
     * Calls every delegate on a copy of the set; an exception of one delegate is logged and the
     * others are still called.
     */
    internal fun callDelegates(action: (Controller.Delegate) -> Unit) {
        logger.trace(tag, CallDelegatesMessage("callDelegates"))
        delegates.toSet().forEach { delegate ->
            try {
                action(delegate)
            } catch (e: Throwable) {
                logger.error(tag, e, ExceptionInformingDelegateMessage(delegate))
            }
        }
    }

    // access token

    override val accessToken: String?
        get() {
            logger.trace(tag, GetAccessTokenLog)
            // Gives the stored token even when it has expired; the expiry is checked only in
            // checkAccessToken.
            return authorizationManager.accessToken()?.token
        }

    override fun setAccessToken(token: String, expiresAt: Long): Error? {
        logger.trace(tag, SetAccessTokenLambda)
        // Only ErrorException is turned into a returned error; the failure reaches the delegates
        // and the caller both.
        return try {
            loginInternal(token, expiresAt)
            callDelegates(DidLoginDelegateCall)
            null
        } catch (e: ErrorException) {
            logger.error(tag, e, LoginFailedLambda)
            callDelegates(LoginFailedDelegateCall(e))
            e.error
        }
    }

    /**
     * The token must be a JWT; expiresIn is its remaining validity in seconds.
     */
    private fun loginInternal(accessToken: String, expiresIn: Long) {
        logger.trace(tag, LoginInternalLambda)
        try {
            // The parse result is not used; it only checks the format. On any failure, login is
            // not called and the stored token stays as it was.
            JWT.parse(accessToken)
        } catch (e: Throwable) {
            throw ErrorException(Error(ErrorCode.Unauthorized))
        }
        authorizationManager.login(accessToken, expiresIn)
    }

    override fun deleteAccessToken() {
        logger.trace(tag, DeleteAccessTokenLog)
        authorizationManager.logout()
        callDelegates(DeleteAccessTokenCallback)
    }

    /**
     * Returns the access token, or throws an ErrorException when no user is logged in or the
     * token has expired.
     */
    private fun checkAccessToken(location: ErrorLocation? = null): String {
        logger.trace(tag, CheckAccessTokenMessage)
        val token = authorizationManager.accessToken()
        // The token's presence is checked before its validity, so a user who never logged in gets
        // UserNotLoggedIn, not AccessTokenExpired. Without a location, as from cancelCheckIn and
        // withAccessToken, the error carries none.
        if (token == null) {
            logger.error(tag, UserNotLoggedInMessage)
            throw ErrorException(Error(ErrorCode.UserNotLoggedIn, location))
        }
        if (!authorizationManager.isAccessTokenValid) {
            logger.error(tag, AccessTokenExpiredMessage)
            throw ErrorException(Error(ErrorCode.AccessTokenExpired, location))
        }
        return token.token
    }

    /**
     * Like checkAccessToken, but the token must also stay valid for the configured time of a trip.
     */
    private fun checkAccessTokenForCheckIn(): String {
        logger.trace(tag, CheckAccessTokenForCheckInMessage)
        // Passes CheckIn, so the errors of the general check are placed at CheckIn as well.
        val token = checkAccessToken(ErrorLocation.CheckIn)
        if (!authorizationManager.isAccessTokenValidForCheckIn) {
            logger.error(tag, AccessTokenExpiredForCheckInMessage)
            throw ErrorException(Error(ErrorCode.AccessTokenExpired, ErrorLocation.CheckIn))
        }
        return token
    }

    // state

    override val isCheckedIn: Boolean
        get() {
            logger.trace(tag, IsCheckedInLambda)
            // Depends only on the stored trip, not on tracking: it turns true as soon as the
            // server answers the check-in, before the confirmation, and stays true if tracking
            // then fails to start.
            return storage.currentTrip != null
        }

    override val currentCheckInData: CheckInData?
        get() {
            logger.trace(tag, GetCurrentCheckInDataLog)
            val trip = storage.currentTrip ?: return null.also { logger.debug(tag, NoCheckInDataFoundMessage) }
            return CheckInData.fromCheckInPayload(trip.checkInPayload)
        }

    override val currentTicket: Ticket?
        get() {
            logger.trace(tag, GetCurrentTicketLog)
            val trip = storage.currentTrip ?: return null.also { logger.debug(tag, CurrentTicketNotFoundMessage) }
            return trip.ticket
        }

    override fun getLogFilePath(): String? = logFilePath

    // check-in

    override fun isCheckInAllowedAtStop(stop: Stop): Boolean {
        logger.trace(tag, IsCheckInAllowedAtStopLambda(stop))
        // Uses the stop as given, without the map lookup checkInStopInfo makes, so the check
        // during a real check-in may see a different stop.
        val stopInfo = Event.StopInfo(id = stop.globalId, name = stop.name, coordinate = stop.wgs84)
        return configuration.areaOfValidity.isAllowedForCheckIn(stopInfo)
    }

    override fun checkIn(data: CheckInData) {
        logger.info(tag, CheckInMessage(data))
        // A second call while a check-in runs is dropped without any delegate call; the flag is
        // set before launching, so calls made before the job starts are dropped too.
        if (storage.isCheckInRunning) {
            logger.warn(tag, RunningCheckInDismissedMessage)
            return
        }
        storage.isCheckInRunning = true
        // invokeOnCompletion fires when the job finishes, fails or is cancelled, so the background
        // task always ends.
        val bgTaskId = requestBackgroundTask("checkIn").toLong()
        scope.launch {
            try {
                checkInJob(data)
            } catch (e: Throwable) {
                logger.error(tag, e) { "checkIn failed" }
                callDelegates(CheckInJobFailure3(Error(ErrorCode.UnknownError, ErrorLocation.CheckIn)))
            } finally {
                // Reset in every outcome, so a failed check-in does not block the next one.
                storage.isCheckInRunning = false
            }
        }.invokeOnCompletion(EndBackgroundTaskCall(bgTaskId))
    }

    /**
     * Checks the token and the stop, sends the check-in and confirms it, then starts tracking.
     * Each failure is reported to the delegates and ends the job.
     */
    private suspend fun checkInJob(data: CheckInData) {
        // Nothing is stored until the token, the stop and the server request have all passed.
        val accessToken = try {
            checkAccessTokenForCheckIn()
        } catch (e: ErrorException) {
            callDelegates(CheckInAccessTokenFailure(e))
            return
        }

        val stopInfo = try {
            checkInStopInfo(data)
        } catch (e: ErrorException) {
            callDelegates(CheckInStopInfoFailure(e))
            return
        }

        val payload = data.toCheckInPayload(emptyList())
        logger.debug(tag, SendCheckInRequestLambda)
        val checkInResult = httpClient.checkIn(payload, accessToken)
        if (checkInResult.isFailure) {
            val error = ObjectRef<Error>()
            error.element = checkInResult.error()
            callDelegates(CheckInRequestFailedDelegateCall(error))
            return
        }

        val response = checkInResult.getOrThrow()
        val trip = CurrentTrip(payload, response, token = accessToken)
        // Stored before the confirmation request, so isCheckedIn is already true while it is on
        // its way.
        storage.currentTrip = trip

        logger.debug(tag, CheckInConfirmedLambda)
        val confirmResult = httpClient.confirmCheckIn(CheckInConfirmed.Payload(response.tripId), accessToken)
        if (confirmResult.isFailure) {
            // The trip the server accepted is dropped locally when confirmation fails; no cancel
            // request is sent.
            storage.currentTrip = null
            callDelegates(CheckInJobFailure1(confirmResult.error()))
            return
        }

        try {
            // If this fails, the stored trip remains, so isCheckedIn stays true and
            // resumeCurrentTrip can try to start tracking again.
            startTracking(trip, stopInfo)
        } catch (e: Throwable) {
            logger.error(tag, e) { "Tracking could not be started" }
            callDelegates(CheckInJobFailure2(Error(ErrorCode.InternalError, ErrorLocation.CheckIn)))
            return
        }

        // Delegates get data rebuilt from the payload that was sent, not the caller's CheckInData
        // object.
        callDelegates(CheckInJobSuccess(CheckInData.fromCheckInPayload(payload), trip.ticket))
    }

    /**
     * The stop info the trip starts with: the stop from the map data near the given coordinate,
     * else the one described by the check-in data. Throws an ErrorException when check-in is not
     * allowed there.
     */
    private fun checkInStopInfo(data: CheckInData): Event.StopInfo {
        val stop = data.stop
        val coordinate = stop.wgs84
        // Without a coordinate no map lookup can be made, so the check-in data itself describes
        // the stop.
        val stopInfo = if (coordinate == null) {
            logger.warn(tag, CheckCheckInStopNoCoordinatesMessage(stop))
            data.toStopInfo()
        } else {
            findStop(stop, coordinate)
                ?: data.toStopInfo().also { logger.warn(tag, CheckCheckInStopNotFoundMessage(stop, coordinate)) }
        }
        // The area check applies to the chosen stop, which is the map stop whenever the lookup
        // found one.
        if (!configuration.areaOfValidity.isAllowedForCheckIn(stopInfo)) {
            logger.error(tag, CheckInNotAllowedMessage(stop.name, stop.globalId))
            throw ErrorException(Error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckIn))
        }
        return stopInfo
    }

    /**
     * Any failure, including creating the tracking controller on first use, gives null, so callers
     * fall back to the stop as given; only the first stop found is used.
     */
    private fun findStop(stop: Stop, coordinate: Coordinate): Event.StopInfo? = runCatching {
        trackingController().gisProvider.stopProvider
            .getStopById(stop.globalId, coordinate.toMRCV())
            .stops
            .firstOrNull()
            ?.toStopInfo()
    }.getOrNull()

    override fun cancelCheckIn(callback: ((Error?) -> Unit)?) {
        logger.info(tag, CancelCheckInMessage)
        val trip = storage.currentTrip
        // Only the callback hears about the missing trip; delegates are not called.
        if (trip == null) {
            logger.warn(tag, UserNotCheckedInMessage)
            callback?.invoke(Error(ErrorCode.NoActiveCheckIn))
            return
        }
        val accessToken = try {
            checkAccessToken()
        } catch (e: ErrorException) {
            callback?.invoke(e.error)
            return
        }
        // The supervisor is paused before the request, so it cannot force a check-out while the
        // cancellation is on its way; the outcome goes only to the callback and the log.
        pauseTracking()
        scope.launch {
            cancelCheckInRequest(trip.ticket.tripId, accessToken) { error ->
                if (error == null) {
                    logger.info(tag, CheckInCancelledLambda)
                } else {
                    logger.error(tag, CancelCheckInFailedLambda)
                }
                callback?.invoke(error)
            }
        }
    }

    // check-out

    override fun checkOut(stop: Stop) {
        logger.info(tag, CheckOutMessage(stop))
        // A stop the user picked: the check-out uses SelectedStopList, the current time and
        // reports errors to the delegates.
        checkOut(stop, CheckOut.Payload.CheckOutType.SelectedStopList, DateTime(), isFirstCheckOut = true, notifyOnErrors = true)
    }

    /**
     * Checks out at the stop last found by tracking.
     */
    override fun checkOut() {
        logger.info(tag, CheckOutNoArgsMessage)
        // Null when no trip is tracked in this process (bundleBuilder is null), when there is no
        // StopFound event, or when that event carries no stop.
        val stop = bundleBuilder?.events
            ?.lastOrNull { it.action == Event.Action.StopFound }
            ?.stopInfo?.firstOrNull()
            ?.let { Stop.fromEventStopInfo(it) }
        if (stop == null) {
            callDelegates(CheckOutFailure2(Error(ErrorCode.NoStopsNearby, ErrorLocation.CheckOut)))
            return
        }
        logger.info(tag, CheckOutAtLastStopMessage(stop))
        checkOut(stop, CheckOut.Payload.CheckOutType.DistinctPosition, DateTime(), isFirstCheckOut = true, notifyOnErrors = true)
    }

    /**
     * The checks run in this order: trip, running flag, token. The flag is set only after all
     * three pass, so a rejected call never leaves it set. With notifyOnErrors false, failures are
     * only logged.
     */
    private fun checkOut(
        stop: Stop,
        checkOutType: CheckOut.Payload.CheckOutType,
        checkOutDate: DateTime,
        isFirstCheckOut: Boolean,
        notifyOnErrors: Boolean
    ) {
        val trip = storage.currentTrip
        if (trip == null) {
            logger.warn(tag, UserNotCheckedInMessage)
            if (notifyOnErrors) callDelegates(CheckOutJobNoActiveCheckIn)
            return
        }
        // A check-out while another one runs is dropped silently, even when notifyOnErrors is
        // true.
        if (storage.isCheckOutRunning) {
            logger.warn(tag, RunningCheckOutDismissedMessage)
            return
        }
        val accessToken = try {
            checkAccessToken(ErrorLocation.CheckOut)
        } catch (e: ErrorException) {
            if (notifyOnErrors) callDelegates(CheckOutAccessTokenFailure(e))
            return
        }
        storage.isCheckOutRunning = true

        // The map stop goes to checkOutJob separately, while the payload below carries the stop as
        // passed in and repeats the check-in's common options.
        val checkOutStop = checkOutStopInfo(stop)
        val payload = CheckOut.Payload(
            stop = stop.name,
            stopId = stop.globalId,
            coord = listOfNotNull(stop.wgs84),
            tripId = trip.ticket.tripId,
            checkOutDate = checkOutDate,
            checkOutType = checkOutType,
            journeyPlanner = CheckOut.Payload.JourneyPlanner.NoJourneyCalculation,
            commonOptions = trip.checkInPayload.commonOptions,
        )
        // Everything tracked since the last bundle goes to the server before the check-out.
        val bundleInfos = bundlePackager?.bundleToSend(context, force = true)

        // Same background-task pattern as checkIn: ended on completion whatever the outcome.
        val bgTaskId = requestBackgroundTask("checkOut").toLong()
        scope.launch {
            try {
                checkOutJob(bundleInfos, accessToken, notifyOnErrors, payload, isFirstCheckOut, checkOutStop, checkOutDate, trip)
            } catch (e: Throwable) {
                logger.error(tag, e) { "checkOut failed" }
                if (notifyOnErrors) callDelegates(CheckOutFailure3(Error(ErrorCode.UnknownError, ErrorLocation.CheckOut)))
            } finally {
                // Reset in every outcome, so the supervisor's repeated check-out can run again
                // after a failure.
                storage.isCheckOutRunning = false
            }
        }.invokeOnCompletion(EndBackgroundTaskCall(bgTaskId))
    }

    /**
     * The stop from the map data near the stop's coordinate, else the stop as given.
     */
    private fun checkOutStopInfo(stop: Stop): Event.StopInfo {
        // Unlike the check-in fallback, this one keeps the stop's distance.
        val stopInfo = Event.StopInfo(id = stop.globalId, name = stop.name, distance = stop.distance, coordinate = stop.wgs84)
        val coordinate = stop.wgs84
        if (coordinate == null) {
            logger.warn(tag, CheckOutStopNoCoordinatesMessage(stop))
            return stopInfo
        }
        return findStop(stop, coordinate) ?: stopInfo.also { logger.warn(tag, CheckOutStopNotFoundMessage(stop, coordinate)) }
    }

    /**
     * Posts a tracking bundle; on success the bundle counts as sent. Returns the error otherwise.
     */
    internal suspend fun sendTrackingBundleRequest(
        infos: Pair<Bundle, BundleBuilder.LastSentInfo>,
        accessToken: String
    ): Error? {
        logger.debug(tag, SendTrackingBundleInfosLambda)
        val result = httpClient.postTrackingBundle(infos.first, accessToken)
        // The builder's last-sent info moves only on success; if tracking was stopped meanwhile
        // and bundleBuilder is null, nothing is recorded.
        if (result.isFailure) return result.error()
        bundleBuilder?.setLastSentInfo(infos.second)
        return null
    }

    /**
     * Sends what was tracked since the last bundle, if the packager says it is time to.
     */
    private fun sendTrackingBundleRequest() {
        logger.trace(tag, SendTrackingBundleRequestLambda)
        // logger.error returns Unit, so this both logs and returns when no trip is being tracked.
        val packager = bundlePackager ?: return logger.error(tag, BundleBuilderNotInitializedLambda)
        val infos = packager.bundleToSend(context) ?: return
        // Without a token the bundle is skipped silently; expiry is not checked here, unlike in
        // checkAccessToken.
        val accessToken = authorizationManager.accessToken()?.token ?: return
        // No second bundle is made while this one is on its way.
        packager.waitUntil = DateTime().plus(60)
        scope.launch {
            // A failure is only logged; delegates are not told.
            sendTrackingBundleRequest(infos, accessToken)?.let { error ->
                logger.error(tag) { "Sending the tracking bundle failed: ${error.message}" }
            }
        }
    }

    // tracking

    private fun trackingController(): net.belteria.tracking.Controller =
        trackingController ?: tracking().also { trackingController = it }

    /**
     * Starts tracking the trip, or continues it from the events stored for it. The supervisor is
     * started first, so it sees the first event.
     */
    private fun startTracking(trip: CurrentTrip, stopInfo: Event.StopInfo?) {
        logger.debug(tag, StartTrackingLambda)
        val tracking = trackingController()
        // When tracking already runs, nothing is rebuilt and the listener is not added a second
        // time, so resumeCurrentTrip reports true without a change.
        if (tracking.isRunning()) {
            logger.debug(tag, AlreadyTrackingLambda)
            return
        }
        val builder = BundleBuilder(context, trip.ticket.tripId)
        // Read before start, so events stored from an earlier run of this trip id decide between a
        // fresh start and a resume.
        val previousEvents = if (builder.exists()) builder.events else emptyList()
        builder.start(tracking)
        bundleBuilder = builder
        bundlePackager = BundlePackager(configuration, tracking.gisProvider.dataVersion, trip, builder)
        // From here on, tracking events reach onUpdate.
        tracking.addListener(this)

        // With no stored events the trip starts with a Start event at the check-in stop; with,
        // say, 40 stored events the supervisor is given all 40 and tracking resumes from them.
        if (previousEvents.isEmpty()) {
            startSupervisor(trip, null)
            tracking.start(Event(action = Event.Action.Start, id = trip.ticket.tripId, stopInfo = stopInfo?.let { listOf(it) }))
        } else {
            startSupervisor(trip, previousEvents)
            tracking.resumeTracking(previousEvents)
        }
    }

    /**
     * Stops tracking and supervising, removes the trip's stored events and forgets the trip.
     */
    internal fun stopTracking() {
        logger.debug(tag, StopTrackingLambda)
        // The supervisor is stopped first, so it reports no results while the rest is torn down;
        // removing the listener before stop keeps any further events out of onUpdate.
        supervisor?.stop()
        supervisor = null
        trackingController?.let { tracking ->
            tracking.removeListener(this)
            if (tracking.isRunning()) tracking.stop()
            bundleBuilder?.stop(tracking)
        }
        // Deleting the stored events means a later startTracking for the same trip id starts fresh
        // instead of resuming.
        bundleBuilder?.delete()
        bundleBuilder = null
        bundlePackager = null
        storage.currentTrip = null
    }

    /**
     * Stops the supervisor's checks while a cancellation is on its way.
     */
    private fun pauseTracking() {
        logger.debug(tag, PauseTrackingLambda)
        // Tracking keeps running: onUpdate still passes events to the paused supervisor and still
        // sends bundles.
        supervisor?.pause()
    }

    override fun resumeCurrentTrip(callback: ((Boolean) -> Unit)?) {
        logger.info(tag, ResumeCurrentTripLambda)
        val trip = storage.currentTrip
        if (trip == null) {
            logger.warn(tag, StorageTripNotSetLambda)
            callback?.invoke(false)
            return
        }
        try {
            // Uses the stop from the stored check-in payload, without a map lookup.
            startTracking(trip, CheckInData.fromCheckInPayload(trip.checkInPayload).toStopInfo())
        } catch (e: Throwable) {
            logger.error(tag, e) { "Tracking could not be resumed" }
            callback?.invoke(false)
            return
        }
        callback?.invoke(true)
    }

    override fun onUpdate(event: Event) {
        logger.trace(tag, OnUpdateLambda)
        // The supervisor sees the event before bundle sending is considered.
        supervisor?.onUpdate(event)
        sendTrackingBundleRequest()
    }

    // supervisor

    private fun startSupervisor(trip: CurrentTrip, resumeFrom: List<Event>?) {
        logger.debug(tag, StartSupervisorLambda)
        supervisor?.stop()
        // The result is handled in a new coroutine, so onSupervisorResult runs after the
        // supervisor's own call has returned.
        supervisor = Supervisor(trip, configuration, context, resumeFrom) { result, stop ->
            scope.launch { onSupervisorResult(result, stop) }
        }
    }

    /**
     * A cancelled suggestion is only recorded. A forced check-out, or one the user asked for from
     * a notification, checks out at the stop; the first attempt is stored with the trip, so the
     * supervisor repeats it until the check-out succeeds. Anything else is shown to the user.
     */
    private fun onSupervisorResult(result: Rule.Result, stop: Stop) {
        logger.info(tag, SupervisorNotificationLambda(result, stop))
        // Every result is recorded in the bundle, cancelled ones included, before any filtering.
        bundleBuilder?.addCheckOutInfo(Bundle.CheckOutInfo.fromResult(result))
        if (result.isCancel) return
        val notification = result.notification ?: return
        val trip = storage.currentTrip ?: return

        if (notification.isForcedCheckOut || result.isUserAction) {
            // Example: a forced check-out without its own time on a trip with no checkOutInfo gets
            // the current time, is stored with the trip and shows the notification. A later repeat
            // finds checkOutInfo set, reuses its time, shows nothing and reports no errors to the
            // delegates.
            val isFirstCheckOut = trip.checkOutInfo == null
            val checkOutDate = result.checkOutDateTime ?: trip.checkOutInfo?.dateTime ?: DateTime()
            if (isFirstCheckOut) {
                val checkOutTrip = trip.copy(checkOutInfo = CheckOutInfo(result.checkOutType, checkOutDate, stop, notification))
                storage.currentTrip = checkOutTrip
                // The supervisor holds its own reference to the trip, so it must get the copy as
                // well.
                supervisor?.trip = checkOutTrip
                notificationHelper.displayNotification(notification)
            }
            checkOut(stop, result.checkOutType, checkOutDate, isFirstCheckOut, notifyOnErrors = isFirstCheckOut)
        } else {
            notificationHelper.displayNotification(notification)
        }
    }

    override fun handleNotificationAction(notificationCode: Int, actionCode: Int) {
        logger.info(tag, HandleNotificationActionLambda(notificationCode, actionCode))
        // Ignored when no supervisor is running.
        supervisor?.handleNotificationAction(notificationCode, actionCode)
    }

    // server requests

    /**
     * Runs block on the controller's scope with the access token; without a valid token the error
     * goes to onError instead.
     */
    private fun withAccessToken(onError: (Error) -> Unit, block: suspend (String) -> Unit) {
        scope.launch {
            // The token is checked when the coroutine runs, not when the method is called.
            val accessToken = try {
                checkAccessToken()
            } catch (e: ErrorException) {
                return@launch onError(e.error)
            }
            block(accessToken)
        }
    }

    override fun getServerTimeDifference(trait: ((Int?) -> Unit)?) {
        logger.trace(tag, GetServerTimeDifferenceLambda)
        scope.launch {
            val difference = try {
                // Uses a fresh HTTPClient without the access token, so this works while logged
                // out.
                HTTPClient().getAsync("${configuration.baseUrl}/ServiceHost/Info").timeDifference()
            } catch (e: Throwable) {
                logger.error(tag, e) { "Server time could not be read" }
                null
            }
            // On failure the stored difference stays as it was and the callback gets null.
            if (difference != null) configuration.timeDifference = difference
            trait?.invoke(difference)
        }
    }

    override fun getNearbyStops(callback: (List<Stop>?, Error?) -> Unit) {
        logger.trace(tag, GetNearbyStopsLog)
        scope.launch {
            try {
                // An ErrorException passes its own error on; any other failure is reported as
                // CouldNotGetCurrentPosition.
                callback(getNearbyStops(trackingController(), configuration), null)
            } catch (e: ErrorException) {
                logger.error(tag, e, GetNearbyStopsErrorLog)
                callback(null, e.error)
            } catch (e: Throwable) {
                logger.error(tag, e, GetNearbyStopsErrorLog)
                callback(null, Error(ErrorCode.CouldNotGetCurrentPosition))
            }
        }
    }

    override fun getOrderWindows(callback: (List<OrderWindow>?, Error?) -> Unit) {
        logger.trace(tag, GetOrderWindowsLog)
        withAccessToken({ callback(null, it) }) { accessToken ->
            val payload = net.belteria.cibo.http.models.OrderWindow.Payload(
                type = net.belteria.cibo.http.models.OrderWindow.Payload.OrderWindowType.All
            )
            val result = httpClient.getOrderWindows(payload, accessToken)
            // When the request fails, getOrNull gives null and errorOrNull the error; on success
            // the error is null.
            val orderWindows = result.getOrNull()
                ?.orderWindows
                ?.map { OrderWindow.fromRequestData(it) }
                ?.sortedWith(OrderWindowStartComparator<OrderWindow>())
            callback(orderWindows, result.errorOrNull())
        }
    }

    override fun getAttributeList(ticketId: Int, callback: (List<Attribute>?, Error?) -> Unit) {
        logger.trace(tag, GetAttributeListLog(ticketId))
        withAccessToken({ callback(null, it) }) { accessToken ->
            val result = httpClient.getAttributeList(AttributeList.Payload(ticketId), accessToken)
            val attributes = result.getOrNull()
                ?.attributes
                ?.map { Attribute(it.id, it.key, it.description, it.usage) }
            callback(attributes, result.errorOrNull())
        }
    }

    override fun getBestPrice(from: String, to: String, callback: (List<BestPriceResult>?, Error?) -> Unit) {
        logger.trace(tag, GetBestPriceLog(from, to))
        withAccessToken({ callback(null, it) }) { accessToken ->
            val result = httpClient.getBestPrice(BestPrice.Payload(from, to), accessToken)
            val bestPrices = result.getOrNull()
                ?.bestPriceResult
                ?.mapNotNull { BestPriceResult.fromResponse(it) }
            callback(bestPrices, result.errorOrNull())
        }
    }

    override fun getMyTickets(ticketID: Long, callback: (List<MyTicket>?, Long?, Error?) -> Unit) {
        logger.trace(tag, GetMyTicketsLog(ticketID))
        // ticketID is passed back with every answer, also when the token check fails.
        withAccessToken({ callback(null, ticketID, it) }) { accessToken ->
            val result = httpClient.getMyTickets(MyTickets.Payload(orderWindowID = ticketID), accessToken)
            val myTickets = result.getOrNull()
                ?.myTickets
                ?.map { MyTicket.fromRequestData(it) }
                ?.sortedWith(MyTicketsDepartureComparator<MyTicket>())
            callback(myTickets, ticketID, result.errorOrNull())
        }
    }

    override fun getMyTickets(
        status: String,
        type: String,
        page: Int,
        pageSize: Int,
        callback: (List<MyTicket>?, Error?) -> Unit
    ) {
        logger.trace(tag, GetMyTicketsArgsLog(status, type, page, pageSize))
        withAccessToken({ callback(null, it) }) { accessToken ->
            getMyTicketsCall(page, pageSize, status, type, accessToken, callback)
        }
    }

    override fun getTicketDetails(ticketID: Long, callback: (MyTicket?, Error?) -> Unit) {
        logger.trace(tag, GetTicketDetailsLambda(ticketID))
        withAccessToken({ callback(null, it) }) { accessToken ->
            val result = httpClient.getTicketDetails(TicketDetails.Payload(ticketID), accessToken)
            val ticket = result.getOrNull()?.ticket?.let { MyTicket.fromRequestData(it) }
            callback(ticket, result.errorOrNull())
        }
    }

    override fun getCiBoTicketDetails(ticketID: Long, callback: (CiBoTicketDetails?, Error?) -> Unit) {
        logger.trace(tag, GetCiBoTicketDetailsLog(ticketID))
        withAccessToken({ callback(null, it) }) { accessToken ->
            getCiBoTicketDetailsCall(ticketID, accessToken, callback)
        }
    }
}
