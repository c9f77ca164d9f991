/*
 * Names numeric error codes and turns any integer back into one of these cases, falling back to
 * UnknownError for values not listed.
 */
package net.belteria.cibo

@Suppress("unused")
enum class ErrorCode(val code: Int) {
    UnknownError(0),
    InternalError(1),
    MissingLocationPermission(2),
    NoInternetConnection(3),
    RequestTimeOut(4),
    UserNotLoggedIn(5),
    CouldNotGetCurrentPosition(6),
    NoStopsNearby(7),
    InvalidTrafficNetwork(8),
    Unauthorized(9),
    AccessTokenExpired(10),
    LocationServicesDisabled(11),
    DetectedMockLocation(12),
    InvalidResponse(13),
    NonMatchingProfileIdForActiveCheckIn(14),
    RequestFailed(15),
    ReducedAccuracyLocations(16),
    StopNotMatchingCoordinate(17),
    /**
     * The negative range skips -1018 to -1021, -1023, -1025 and -1029, so withValue maps those
     * values to UnknownError.
     */
    UserNotAuthenticated(-1000),
    UserProfileNotAuthenticated(-1001),
    NoAdultAvailableCode(-1002),
    ActiveCheckIn(-1003),
    ActiveCheckInWithoutConfirmation(-1004),
    CheckInAlreadyConfirmed(-1005),
    NoCheckInConfirmed(-1006),
    TripIdNotAvailable(-1007),
    TripNotAvailable(-1008),
    PointNotAvailable(-1009),
    TicketNotGenerated(-1010),
    PaymentNotPossible(-1011),
    TicketNotAvailable(-1012),
    TicketOrderNotAvailable(-1013),
    PriceCalculation(-1014),
    NoPaymentProviderAvailable(-1015),
    CheckOutAlreadyAvailable(-1016),
    NoActiveCheckIn(-1017),
    NoMyTicketsAvailable(-1022),
    NoOrderWindowAvailable(-1024),
    UserBlocked(-1026),
    NoPaymentProviderAvailableForUser(-1027),
    RegistrationIncomplete(-1028),
    UserDataOrganizationNameNotAvailable(-1030);

    companion object {
        /**
         * Scans every case in declaration order and returns the first whose code matches. For
         * example, 16 gives ReducedAccuracyLocations, while 99 matches nothing and gives
         * UnknownError. Because values() copies the array, each call allocates.
         */
        fun withValue(code: Int): ErrorCode {
            return values().firstOrNull {
                it.code == code
            } ?: UnknownError
        }
    }
}
