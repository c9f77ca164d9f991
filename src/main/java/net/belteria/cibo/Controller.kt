package net.belteria.cibo

/**
 * The [Controller] manages the communication with the *CiBo* API, the foreground service and a working configuration of *Tracking*. The controller
 * can be used to interact with the system. It is the main interface of this library.
 */
interface Controller {
    /**
     * Gets a [Set] of registered [Delegate]s.
     *
     * @return a [Set] of registered [Delegate]s.
     */
    fun delegates(): Set<Delegate>

    /**
     * Adds a [Delegate] to the [Controller].
     *
     * @property delegate a [Delegate] that has to be added.
     */
    fun addDelegate(delegate: Delegate)

    /**
     * Removes a [Delegate] from the [Controller].
     *
     * @property delegate the [Delegate] which should be removed.
     */
    fun removeDelegate(delegate: Delegate)

    /**
     * Get if it is currently checked in.
     *
     * @return a *Boolean* which indicates if it is checked in.
     */
    val isCheckedIn: Boolean

    /**
     * Gets the *access token*.
     *
     * @return the *access token* as *String*.
     */
    val accessToken: String?

    /**
     * Sets the *access token*.
     *
     * @param token the *access token*.
     * @param expiresAt the time at which the *access token* will *expire*.
     * @return an [Error] if the *access token* cannot be decoded.
     */
    fun setAccessToken(token: String, expiresAt: Long): Error?

    /**
     * Deletes the *access token*.
     */
    fun deleteAccessToken()

    /**
     * Check in to an order in the backend.
     *
     * @param data a [CheckInData] which holds all needed information to check in to the order in the backend.
     */
    fun checkIn(data: CheckInData)

    /**
     * Cancels the check in for the specified time period. (Not created ticket-order or the backend is unavailable)
     *
     * @param callback callback for cancel check-in
     */
    fun cancelCheckIn(callback: ((Error?) -> Unit)?)

    /**
     * Checks out from a order in the backend.
     *
     * @param stop a [Stop] at which the check out should take place.
     */
    fun checkOut(stop: Stop)

    /**
     * Checks out from an order in the backend.
     */
    fun checkOut()

    /**
     * Tries to get all *nearby stops*, only if the user is checked in.
     *
     * @return a [List] of [Stop] objects.
     */
    fun getNearbyStops(callback: (List<Stop>?, Error?) -> Unit)

    /**
     * Get all order windows.
     *
     * @param callback if there are no errors, a list of [OrderWindow] will be passed.
     */
    fun getOrderWindows(callback: (List<OrderWindow>?, Error?) -> Unit)

    /**
     * Get all available ticket attributes by ticket ID.
     *
     * [required authentication]
     *
     * @param ticketId the ID of the ticket for which to get a list of attributes.
     * @param callback if there are no errors, a list of [Attribute] objects is passed for which the ticket ID is valid.
     */
    fun getAttributeList(ticketId: Int, callback: (List<Attribute>?, Error?) -> Unit)

    /**
     * Get best price.
     *
     * @param from the start [Stop] from
     * @param to the [Stop] to
     * @param callback if there are no errors, will pass a list of [BestPriceResult] as callback parameter.
     */
    fun getBestPrice(from: String, to: String, callback: (List<BestPriceResult>?, Error?) -> Unit)

    /**
     * Get allidentifiers for a ticket.
     *
     * [required authentication]
     *
     * @param ticketID
     * @param callback
     */
    fun getMyTickets(
        ticketID: Long,
        callback: (List<MyTicket>?, Long?, Error?) -> Unit
    )

    /**
     * Get all ticket identifiers.
     *
     * [required authentication]
     *
     * @param status
     * @param type
     * @param page
     * @param pageSize
     * @param callback
     */
    fun getMyTickets(
        status: String,
        type: String,
        page: Int,
        pageSize: Int,
        callback: (List<MyTicket>?, Error?) -> Unit
    )

    /**
     * Get a specific Ticket by ID.
     *
     * [required authentication]
     *
     * @param ticketID
     * @param callback
     */
    fun getTicketDetails(ticketID: Long, callback: (MyTicket?, Error?) -> Unit)

    /**
     * Get a specific Ticket by ID.
     *
     * [required authentication]
     *
     * @param ticketID
     * @param callback
     */
    fun getCiBoTicketDetails(ticketID: Long, callback: (CiBoTicketDetails?, Error?) -> Unit)

    /**
     * Handles the action of a displayed notification.
     *
     * @param notificationCode the code of the notification.
     * @param actionCode the code of the action.
     */
    fun handleNotificationAction(notificationCode: Int, actionCode: Int)

    /**
     * Answers synchronously, unlike most calls here, and returns no Error, so a false result does
     * not say why check-in is refused.
     */
    fun isCheckInAllowedAtStop(stop: Stop): Boolean
    /**
     * The callback is optional and receives an Int?, so callers must handle a null difference.
     */
    fun getServerTimeDifference(trait: ((Int?) -> Unit)?)

    /**
     * Resumes the background tracking of the current trip.
     */
    fun resumeCurrentTrip(callback: ((Boolean) -> Unit)? = null)

    /**
     * The [currentCheckInData] property. Gets the [CheckInData] of the current check in.
     *
     * @return the [CheckInData] of the current check in.
     */
    val currentCheckInData: CheckInData?

    /**
     * Gets the current running trip associated with the backend
     *
     * @return the current running trip if it exists, null if does not exists
     */
    val currentTicket: Ticket?

    fun getLogFilePath(): String?

    /**
     * Interface for implementing callback operations of events regarding the usage of the CIBO API.
     */
    interface Delegate {
        /**
         * This is called when the user has successfully logged in for all organizations.
         */
        fun onDidLogin()

        /**
         * This is called on error of failed login.
         *
         * @property error the [Error] which caused the login attempt to fail.
         */
        fun onLoginFailed(error: Error)

        /**
         * This is called when the user is logged out.
         */
        fun onDidLogout()

        /**
         * This is called when the user is checked in. Called asynchronously.
         *
         * @property data the [CheckInData] of the created ticket in the backend.
         */
        fun onDidCheckIn(data: CheckInData, ticket: Ticket)

        /**
         * This is called on error of failed check in.
         *
         * @property error the [Error] which caused the check in attempt to fail. Can also contain a cancel message if something has been canceled.
         */
        fun onCheckInFailed(error: Error)

        /**
         * This is called when the user is checked out. Called asynchronously.
         *
         * @property data the [CheckOutData] generated by the backend.
         */
        fun onDidCheckOut(data: CheckOutData, checkInData: CheckInData)

        /**
         * This is called on error of failed check out.
         *
         * @property error the [Error] which caused the check out attempt to fail.
         */
        fun onCheckOutFailed(error: Error)

        /**
         * This is called when a notification should be displayed, or dismissed.
         *
         * @property notification a nullable [Notification] which may contain information about the notification which should be displayed.
         */
        fun onDisplayNotification(notification: Notification)
    }
}
