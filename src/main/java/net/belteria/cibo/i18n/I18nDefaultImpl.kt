/*
 * Holds the built-in German and English texts for user-facing error messages, notification
 * messages, notification button labels and service status lines. The outer map goes from a
 * language code ("de" or "en") to an inner map from lookup key to text. Every key comes from Keys:
 * it is built from an ErrorCode (optionally narrowed by an ErrorLocation) or from a
 * NotificationCode, or it is one of the fixed constants. Texts that need values at run time embed
 * the Keys placeholder constants, so the stored strings contain markers such as %Stop% or
 * %MaxDuration% instead of actual values.
 */
package net.belteria.cibo.i18n

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.NotificationCode

/**
 * Implements I18nSource with one map built in the property initializer, so the whole table is
 * constructed once per instance and the class holds no other state. Each inner map stands on its
 * own: a pair added to "de" does not appear in "en", and each language must be filled separately.
 * With mapOf, a repeated key keeps the value of its last pair, so adding an entry whose key
 * already exists silently replaces the earlier text. Keys contain code.name, so renaming an
 * ErrorCode or NotificationCode constant changes the key strings built here as well.
 */
internal class I18nDefaultImpl : I18nSource {
  /**
   * Many error codes have a plain key plus context keys. For example,
   * Keys.error(ErrorCode.NoStopsNearby) gives "Error_NoStopsNearby", and adding
   * ErrorLocation.CheckIn or CheckOut gives "Error_NoStopsNearby_CheckIn" or
   * "Error_NoStopsNearby_CheckOut". Not every code has both contexts: InvalidTrafficNetwork,
   * UserNotLoggedIn and UserDataOrganizationNameNotAvailable have only a CheckIn variant. The
   * const placeholders are inlined into the literals, so the English CheckOutStarted text is
   * stored as "You are now checked out at the %Stop% stop.". Service.checkedIn uses the plain
   * markers -time-, -date- and -from- instead.
   */
  override val translations = mapOf(
    "de" to mapOf(
      Keys.error(ErrorCode.ActiveCheckIn) to
        "Sie haben auf einem anderen Gerät eine gültige Fahrterlaubnis. Bitte checken Sie auf dem anderen Gerät zuerst aus um erneut hier einzuchecken",
      Keys.error(ErrorCode.DetectedMockLocation) to
        "Es wird versucht, die GPS Position mittels Drittsoftware zu manipulieren. Dies ist aufgrund der Nutzungsbedingungen nicht gestattet.",
      Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckIn) to
        "Die ausgewählte Haltestelle liegt außerhalb des Tarifgebietes. Ein Check-in Prozess ist daher nicht möglich.",
      Keys.error(ErrorCode.InvalidTrafficNetwork) to
        "Die ausgewählte Haltestelle liegt außerhalb des Tarifgebietes.",
      Keys.error(ErrorCode.LocationServicesDisabled) to
        "Ihre Position konnte nicht ermittelt werden, bitte aktivieren Sie die Ortungsfunktion ihres Smartphones.",
      Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckIn) to
        "Ihre Position konnte nicht ermittelt werden, bitte aktivieren Sie die Ortungsfunktion ihres Smartphones, um einchecken zu können.",
      Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckOut) to
        "Ihre Position konnte nicht ermittelt werden, bitte aktivieren Sie die Ortungsfunktion ihres Smartphones, um auschecken zu können.",
      Keys.error(ErrorCode.MissingLocationPermission) to
        "Ihre Position konnte nicht ermittelt werden, bitte erteilen Sie die Standort-Berechtigung.",
      Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckIn) to
        "Ihre Position konnte nicht ermittelt werden, bitte erteilen Sie die Standort-Berechtigung, um einchecken zu können.",
      Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckOut) to
        "Ihre Position konnte nicht ermittelt werden, bitte erteilen Sie die Standort-Berechtigung, um auschecken zu können.",
      Keys.error(ErrorCode.NoActiveCheckIn) to
        "Sie haben diese Fahrt bereits beendet.",
      Keys.error(ErrorCode.NoInternetConnection) to
        "Es konnte keine Verbindung zum Internet hergestellt werden.",
      Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckIn) to
        "Es konnte keine Verbindung zum Internet hergestellt werden. Ein Check-in Prozess ist daher nicht möglich.",
      Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckOut) to
        "Es konnte keine Verbindung zum Internet hergestellt werden. Ein Check-out Prozess ist daher nicht möglich.",
      Keys.error(ErrorCode.NoOrderWindowAvailable) to
        "Für diesen Anfragezeitraum stehen keine Daten bereit.",
      Keys.error(ErrorCode.NoPaymentProviderAvailable) to
        "Kein Bezahlverfahren hinterlegt.",
      Keys.error(ErrorCode.NoPaymentProviderAvailableForUser) to
        "Kein Bezahlverfahren hinterlegt.",
      Keys.error(ErrorCode.NoStopsNearby) to
        "Sie befinden sich nicht in der Nähe einer Haltestelle.",
      Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckIn) to
        "Sie befinden sich nicht in der Nähe einer Haltestelle. Um einzuchecken begeben Sie sich bitte zur Starthaltestelle.",
      Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckOut) to
        "Sie befinden sich nicht in der Nähe einer Haltestelle. Um auszuchecken begeben Sie sich bitte zur Endhaltestelle.",
      Keys.error(ErrorCode.ReducedAccuracyLocations) to
        "Bitte gewähren Sie den Zugriff auf Ihren genauen Standort.",
      Keys.error(ErrorCode.RequestFailed) to
        "Ihre Anfrage ist fehlgeschlagen. Bitte versuchen Sie es erneut.",
      Keys.error(ErrorCode.RequestTimeOut) to
        "Zeitüberschreitung der Anforderung. Bitte versuchen Sie es erneut.",
      Keys.error(ErrorCode.StopNotMatchingCoordinate) to
        "Die Koordinaten der übergebenen Haltestelle sind nicht korrekt.",
      Keys.error(ErrorCode.UnknownError) to
        "Bei der Bearbeitung Ihrer Anfrage ist ein Fehler aufgetreten. Bitte versuchen sie es zu einem späteren Zeitpunkt noch einmal.",
      Keys.error(ErrorCode.UserBlocked) to
        "Sie sind im TicketShop gesperrt. Bitte kontaktieren Sie den Support.",
      Keys.error(ErrorCode.UserDataOrganizationNameNotAvailable) to
        "Ihre Nutzerdaten können nicht vollständig geladen wurden. Bitte melden Sie sich in der App ab und erneut an. Hinweis: Sie benötigen dafür Ihr aktuelles Passwort.",
      Keys.error(ErrorCode.UserDataOrganizationNameNotAvailable, ErrorLocation.CheckIn) to
        "Sie können sich nicht einchecken, weil Ihre Nutzerdaten nicht vollständig geladen wurden. Bitte melden Sie sich in der App ab und erneut an. Hinweis: Sie benötigen dafür Ihr aktuelles Passwort.",
      Keys.error(ErrorCode.UserNotLoggedIn) to
        "Bitte melden Sie sich an.",
      Keys.error(ErrorCode.UserNotLoggedIn, ErrorLocation.CheckIn) to
        "Bitte melden Sie sich an um einzuchecken.",

      Keys.notification(NotificationCode.CheckOutFinished) to
        "Sie wurden am ${Keys.dateKey} um ${Keys.timeKey} Uhr an der Haltestelle ${Keys.stopKey} erfolgreich ausgecheckt.",
      Keys.notification(NotificationCode.CheckOutStarted) to
        "Sie werden jetzt an der Haltestelle ${Keys.stopKey} ausgecheckt.",
      Keys.notification(NotificationCode.DetectedMockLocation) to
        "Es wurde versucht, die GPS Position mittels Drittsoftware zu manipulieren. Dies ist aufgrund der Nutzungsbedingungen nicht gestattet. Sie werden daher ausgecheckt. Ihre Ticketinformationen und Preise können Sie sich über \"Meine Fahrten\" ansehen.",
      Keys.notification(NotificationCode.ExitVehicleNoTransitStationBeOut) to
        "Sie haben Ihr Ziel erreicht, Sie werden ausgecheckt.",
      Keys.notification(NotificationCode.ExitVehicleNoTransitStationSuggestion) to
        "Sind Sie aus dem Fahrzeug ausgestiegen? Denken Sie daran sich am Ende der Fahrt auszuchecken.",
      Keys.notification(NotificationCode.LeftValidTrafficNetwork) to
        "Sie haben das Tarifgebiet verlassen. Sie haben kein gültiges Ticket mehr für diese Fahrt.",
      Keys.notification(NotificationCode.MaxStopStayDurationExceeded) to
        "Sie haben die maximale Wartezeit von ${Keys.maxDurationKey} Minuten überschritten. Sie werden jetzt ausgecheckt. Falls Sie Ihre Fahrt fortsetzen wollen, müssen Sie sich erneut einchecken.",
      Keys.notification(NotificationCode.MaxStopStayDurationExceededLastWarning) to
        "Sie haben seit ${Keys.currentDurationKey} Minuten den Standort nicht verlassen. Nach ${Keys.maxDurationKey} Minuten endet die Gültigkeit Ihres Tickets und Sie werden automatisch ausgecheckt. Danach müssen Sie sich erneut einchecken!",
      Keys.notification(NotificationCode.MaxStopStayDurationExceededWarning) to
        "Sie haben seit ${Keys.currentDurationKey} Minuten den Standort nicht verlassen. Wollen Sie die Fahrt fortsetzen?",
      Keys.notification(NotificationCode.MaxTravelTimeExceeded) to
        "Sie haben die maximale Fahrzeit von ${Keys.maxDurationKey} Minuten überschritten. Sie werden jetzt ausgecheckt. Falls Sie Ihre Fahrt fortsetzen wollen, müssen Sie sich erneut einchecken.",
      Keys.notification(NotificationCode.MaxTravelTimeExceededLastWarning) to
        "Sie sind seit ${Keys.currentDurationKey} Minuten mit Bussen und Bahnen unterwegs. Nach ${Keys.maxDurationKey} Minuten endet die Gültigkeit Ihres Tickets und Sie werden automatisch ausgecheckt. Danach müssen Sie sich erneut einchecken!",
      Keys.notification(NotificationCode.MaxTravelTimeExceededWarning) to
        "Sie sind seit ${Keys.currentDurationKey} Minuten mit Bussen und Bahnen unterwegs. Nach ${Keys.maxDurationKey} Minuten endet die Gültigkeit Ihres Tickets.",
      Keys.notification(NotificationCode.MissingLocationPermission) to
        "Fehlende Zugriffsberechtigung auf die Ortungsdienste. Sie werden jetzt ausgecheckt.",
      Keys.notification(NotificationCode.RemindToCheckOut) to
        "Sind Sie noch mit Bus und Bahn unterwegs? Wollen Sie die Fahrt fortsetzen?",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportBeOut) to
        "Sie werden jetzt an der Haltestelle ${Keys.stopKey} ausgecheckt.",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportSuggestion) to
        "Sind Sie aus dem Fahrzeug ausgestiegen? Denken Sie daran sich am Ende der Fahrt auszuchecken.",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportWarning) to
        "Offensichtlich sind Sie nicht mehr mit Bus und Bahn unterwegs. Sie werden in 2 Minuten an der Haltestelle ${Keys.stopKey} ausgecheckt.",

      Keys.Notification.Action.checkOut to
        "Auschecken",
      Keys.Notification.Action.continueJourney to
        "Weiterfahren",

      Keys.Notification.Service.started to
        "Ihr Check-In wird verarbeitet...",
      Keys.Notification.Service.checkedIn to
        "Check-In aktiv seit -time- Uhr am -date- ab -from-",
    ),
    "en" to mapOf(
      Keys.error(ErrorCode.ActiveCheckIn) to
        "You have a valid ticket on another device. Please check out on the other device first to check in here again.",
      Keys.error(ErrorCode.DetectedMockLocation) to
        "An attempt is being made to manipulate the GPS location using third party software. This is not allowed due to the terms of use.",
      Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckIn) to
        "The selected stop is outside the fare area. Therefore, a check-in process is not possible.",
      Keys.error(ErrorCode.InvalidTrafficNetwork) to
        "The selected stop is outside the fare area.",
      Keys.error(ErrorCode.LocationServicesDisabled) to
        "Your location could not be determined, please enable the location feature of your smartphone.",
      Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckIn) to
        "Your position could not be determined, please enable the location feature of your smartphone to check in.",
      Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckOut) to
        "Your position could not be determined, please enable your smartphone's location feature to be able to check out.",
      Keys.error(ErrorCode.MissingLocationPermission) to
        "Your location could not be determined, please grant location permission.",
      Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckIn) to
        "Your location could not be determined, please grant location permission to check in.",
      Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckOut) to
        "Your location could not be determined, please grant the location permission to be able to check out.",
      Keys.error(ErrorCode.NoActiveCheckIn) to
        "You have already completed this trip.",
      Keys.error(ErrorCode.NoInternetConnection) to
        "Could not connect to the Internet.",
      Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckIn) to
        "No connection to the Internet could be established. Therefore, a check-in process is not possible.",
      Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckOut) to
        "No connection to the Internet could be established. Therefore, a check-out process is not possible.",
      Keys.error(ErrorCode.NoOrderWindowAvailable) to
        "No data available for this request period.",
      Keys.error(ErrorCode.NoPaymentProviderAvailable) to
        "No payment method stored.",
      Keys.error(ErrorCode.NoPaymentProviderAvailableForUser) to
        "No payment method stored.",
      Keys.error(ErrorCode.NoStopsNearby) to
        "You are not near a stop.",
      Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckIn) to
        "You are not near a stop. To check in, please proceed to the starting stop.",
      Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckOut) to
        "You are not near a stop. To check out, please proceed to the final stop.",
      Keys.error(ErrorCode.ReducedAccuracyLocations) to
        "Please grant access to your exact location.",
      Keys.error(ErrorCode.RequestFailed) to
        "Your request has failed. Please try again.",
      Keys.error(ErrorCode.RequestTimeOut) to
        "Request timed out. Please try again.",
      Keys.error(ErrorCode.StopNotMatchingCoordinate) to
        "The coordinates of the specified stop are not correct.",
      Keys.error(ErrorCode.UnknownError) to
        "An error occurred while processing your request. Please try again at a later time.",
      Keys.error(ErrorCode.UserBlocked) to
        "You are blocked in the TicketShop. Please contact the support.",
      Keys.error(ErrorCode.UserDataOrganizationNameNotAvailable) to
        "Your user data cannot be fully loaded. Please log out of the app and log in again. Note: You will need your current password to do this.",
      Keys.error(ErrorCode.UserDataOrganizationNameNotAvailable, ErrorLocation.CheckIn) to
        "You cannot check in because your user data was not fully loaded. Please log out of the app and log in again. Note: You will need your current password to do this.",
      Keys.error(ErrorCode.UserNotLoggedIn) to
        "Please log in.",
      Keys.error(ErrorCode.UserNotLoggedIn, ErrorLocation.CheckIn) to
        "Please log in to check in.",

      Keys.notification(NotificationCode.CheckOutFinished) to
        "You were successfully checked out at ${Keys.dateKey} at ${Keys.timeKey} at ${Keys.stopKey}.",
      Keys.notification(NotificationCode.CheckOutStarted) to
        "You are now checked out at the ${Keys.stopKey} stop.",
      Keys.notification(NotificationCode.DetectedMockLocation) to
        "An attempt was made to manipulate the GPS location using third party software. This is not allowed due to the terms of use. You will therefore be checked out. You can view your ticket information and prices via \"My Rides\".",
      Keys.notification(NotificationCode.ExitVehicleNoTransitStationBeOut) to
        "You have reached your destination, you have been checked out.",
      Keys.notification(NotificationCode.ExitVehicleNoTransitStationSuggestion) to
        "Did you exit the vehicle? Remember to check out at the end of the ride.",
      Keys.notification(NotificationCode.LeftValidTrafficNetwork) to
        "You have left the fare area. You no longer have a valid ticket for this trip.",
      Keys.notification(NotificationCode.MaxStopStayDurationExceeded) to
        "You have exceeded the maximum wait time of ${Keys.maxDurationKey} minutes. You will now be checked out. If you wish to continue your journey, you will need to check in again.",
      Keys.notification(NotificationCode.MaxStopStayDurationExceededLastWarning) to
        "You have not left the location for ${Keys.currentDurationKey} minutes. After ${Keys.maxDurationKey} minutes, your ticket will expire and you will be automatically checked out. After that you will have to check in again!",
      Keys.notification(NotificationCode.MaxStopStayDurationExceededWarning) to
        "You have not left the location for ${Keys.currentDurationKey} minutes. Do you want to continue the trip?",
      Keys.notification(NotificationCode.MaxTravelTimeExceeded) to
        "You have exceeded the maximum travel time of ${Keys.maxDurationKey} minutes. You are now checked out. If you want to continue your ride, you will need to check in again.",
      Keys.notification(NotificationCode.MaxTravelTimeExceededLastWarning) to
        "You have been traveling by buses and trains for ${Keys.currentDurationKey} minutes. After ${Keys.maxDurationKey} minutes, your ticket expires and you are automatically checked out. After that you will have to check in again!",
      Keys.notification(NotificationCode.MaxTravelTimeExceededWarning) to
        "You have been traveling on buses and trains for ${Keys.currentDurationKey} minutes. After ${Keys.maxDurationKey} minutes, your ticket will expire.",
      Keys.notification(NotificationCode.MissingLocationPermission) to
        "Missing permission to access location services. You are now checked out.",
      Keys.notification(NotificationCode.RemindToCheckOut) to
        "Are you still traveling by bus or train? Do you want to continue your journey?",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportBeOut) to
        "You will be checked out at ${Keys.stopKey} now.",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportSuggestion) to
        "Did you get out of the vehicle? Remember to check out at the end of the ride.",
      Keys.notification(NotificationCode.StoppedUsingPublicTransportWarning) to
        "Obviously, you are no longer traveling by bus or train. You will be checked out at ${Keys.stopKey} in 2 minutes.",

      Keys.Notification.Action.checkOut to
        "Check out",
      Keys.Notification.Action.continueJourney to
        "Continue",

      Keys.Notification.Service.started to
        "Your check-in is being processed...",
      Keys.Notification.Service.checkedIn to
        "Check-in active since -time- on -date- from -from-",
    )
  )
}
