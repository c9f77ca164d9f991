/*
 * Lists the notification kinds with their integer codes, which Notification.create stores as
 * Notification.code; fromCode maps such an integer back to its kind.
 */
package net.belteria.cibo

enum class NotificationCode(
    val code: Int
) {
    MaxTravelTimeExceeded(1),
    MaxTravelTimeExceededWarning(2),
    MaxTravelTimeExceededLastWarning(3),
    LeftValidTrafficNetwork(4),
    MissingLocationPermission(5),
    DetectedMockLocation(6),

    MaxStopStayDurationExceeded(7),
    MaxStopStayDurationExceededWarning(8),
    MaxStopStayDurationExceededLastWarning(9),
    RemindToCheckOut(10),

    ExitVehicleNoTransitStationBeOut(11),
    ExitVehicleNoTransitStationSuggestion(12),
    StoppedUsingPublicTransportBeOut(13),
    StoppedUsingPublicTransportWarning(14),
    StoppedUsingPublicTransportSuggestion(15),

    CheckOutStarted(16),
    CheckOutFinished(17);

    companion object {
        /**
         * Scans values() in declaration order and returns the first kind with a matching code, so
         * 7 gives MaxStopStayDurationExceeded; any code outside 1 to 17, such as 0, gives null.
         */
        fun fromCode(code: Int): NotificationCode? {
            NotificationCode.values().forEach {
                if (it.code == code) return it
            }
            return null
        }
    }
}
