/*
 * Builds German and English error texts on top of the default translation table, and
 * RLGI18nSource, RVMI18nSource and VKUI18nSource then adjust that table further. The default table
 * is copied once per instance. Each language's inner map is copied, overlaid with error texts
 * keyed by error code and, for some codes, by check-in or check-out location, and then stored back
 * under its language code. Keys not listed here keep their default wording, and languages other
 * than "de" and "en" pass through unchanged.
 */
package net.belteria.cibo.customizers.bb2

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.i18n.Keys

/**
 * The only state is the computed table, and the empty constructor lets the regional sources create
 * a fresh instance to build on.
 */
class BB2I18nSource() : I18nSource {
    /**
     * This block runs once at construction, so each instance also builds its own default source.
     * With no declared type, the property takes the type of the mutable copy returned at the end
     * of the block.
     */
    override val translations = run {
        // toMutableMap copies only the outer language map. The inner per-language maps are still
        // the default source's own objects, which is why each language is copied again before it
        // is changed.
        val defaultTranslations = I18nDefaultImpl().translations.toMutableMap()
        // When the default has no German entry, the result holds only the entries added below
        // instead of failing.
        val deTranslations = defaultTranslations["de"]?.toMutableMap() ?: mutableMapOf()
        // putAll replaces any default text under the same key and adds new keys. Each of the
        // twenty keys here appears once, so no entry in the list shadows another.
        // InvalidTrafficNetwork, LocationServicesDisabled, MissingLocationPermission and
        // NoInternetConnection each get a general key plus check-in and check-out keys.
        // NoStopsNearby gets only the two located keys, and the remaining codes get only the
        // general one.
        deTranslations.putAll(mapOf(
            Keys.error(ErrorCode.ActiveCheckIn) to "Stopp! Wir haben schon eine gültige Fahrerlaubnis von Ihnen – möglicherweise auf einem anderen Gerät!? Bitte checken Sie dort erst aus, damit Sie hier wieder einchecken können.",
            Keys.error(ErrorCode.DetectedMockLocation) to "Achtung! Es wird versucht, die GPS-Position Ihres Smartphones mittels Drittsoftware zu manipulieren. Das ist - gemäß unserer Nutzungsbedingungen - nicht erlaubt!",
            Keys.error(ErrorCode.InvalidTrafficNetwork) to "Uups! Die ausgewählte Haltestelle liegt leider außerhalb des Big Bird-Tarifgebietes.",
            Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckIn) to "Uups! Die ausgewählte Haltestelle liegt leider außerhalb des Big Bird-Tarifgebietes. Ein Check-in ist damit nicht möglich.",
            Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckOut) to "Uups! Die ausgewählte Haltestelle liegt leider außerhalb des Big Bird-Tarifgebietes. Ein Check-out ist damit nicht möglich.",
            Keys.error(ErrorCode.LocationServicesDisabled) to "Stopp! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um Big Bird nutzen zu können.",
            Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckIn) to "Stopp! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um Big Bird nutzen zu können.",
            Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckOut) to "Stopp! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um Big Bird nutzen zu können.",
            Keys.error(ErrorCode.MissingLocationPermission) to "Uups! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um Big Bird nutzen zu können.",
            Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckIn) to "Stopp! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um einchecken zu können.",
            Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckOut) to "Stopp! Bitte aktivieren Sie die Ortungsfunktion Ihres Smartphones, um auschecken zu können.",
            Keys.error(ErrorCode.NoActiveCheckIn) to "Achtung! Diese Fahrt wurde bereits beendet. Wenn Sie Ihre Fahrt fortsetzen möchten, checken Sie bitte erneut ein. Ihre Fahrten werden in der Bestpreisabrechnung zusammengefasst, wenn möglich.",
            Keys.error(ErrorCode.NoInternetConnection) to "Uups! Es konnte leider keine Verbindung zum Internet hergestellt werden. Bitte prüfen Sie Ihre Datenverbindung.",
            Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckIn) to "Uups! Es konnte leider keine Verbindung zum Internet hergestellt werden. Ein Check-in ist daher nicht möglich. Bitte prüfen Sie Ihre Datenverbindung.",
            Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckOut) to "Uups! Es konnte leider keine Verbindung zum Internet hergestellt werden. Ein Check-out ist daher nicht möglich. Bitte prüfen Sie Ihre Datenverbindung.",
            Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckIn) to "Hoppla! Check-in ist nicht möglich, da keine Haltestelle in Ihrer Nähe ist. Gehen Sie bitte zur Haltestelle, an der Sie Ihre Fahrt beginnen möchten.",
            Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckOut) to "Hoppla! Es befindet sich keine Haltestelle in Ihrer Nähe. Um auschecken zu können, wählen Sie die nächstgelegene Haltestelle aus.",
            Keys.error(ErrorCode.RegistrationIncomplete) to "Stopp! Die Registrierung ist noch nicht abgeschlossen. Bitte hinterlegen Sie ein Abrechnungskonto.",
            Keys.error(ErrorCode.UnknownError) to "Hoppla! Hier ist leider ein Fehler aufgetreten. Bitte versuchen Sie es erneut. Sollte das Problem dauerhaft bestehen kontaktieren Sie den Support unter support@fare-help.example oder 0800 000 000 0.",
            Keys.error(ErrorCode.UserBlocked) to "Sie sind im TicketShop gesperrt. Bitte kontaktieren Sie den Support unter 0800 000 000 0 oder support@fare-help.example.",
            ))
        // Writing the German copy back makes the overrides visible in the returned table, while
        // the default source's German map itself is left unmodified.
        defaultTranslations["de"] = deTranslations
        // English goes through the same copy, overlay and write-back steps as German, again
        // starting empty if the default has no English map.
        val enTranslations = defaultTranslations["en"]?.toMutableMap() ?: mutableMapOf()
        // This list carries the same twenty keys as the German list, one for one, so both
        // languages cover the same error cases.
        enTranslations.putAll(mapOf(
            Keys.error(ErrorCode.ActiveCheckIn) to "Stop! We already have a valid ticket from you - possibly on another device!? Please check out there first so you can check back in here.",
            Keys.error(ErrorCode.DetectedMockLocation) to "Attention! An attempt is being made to manipulate the GPS location of your smartphone using third-party software. This is - according to our terms of use - not allowed!",
            Keys.error(ErrorCode.InvalidTrafficNetwork) to "Oops! Sorry, the selected stop is outside the Big Bird fare area.",
            Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckIn) to "Oops! Sorry, the selected stop is outside the Big Bird fare area. Check-in is thus not possible.",
            Keys.error(ErrorCode.InvalidTrafficNetwork, ErrorLocation.CheckOut) to "Oops! Sorry, the selected stop is outside the Big Bird fare area. Check-out is thus not possible.",
            Keys.error(ErrorCode.LocationServicesDisabled) to "Stop! Please enable your smartphone's location feature to use Big Bird.",
            Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckIn) to "Stop! Please enable the location feature on your smartphone to use Big Bird.",
            Keys.error(ErrorCode.LocationServicesDisabled, ErrorLocation.CheckOut) to "Stop! Please enable the location feature on your smartphone to use Big Bird.",
            Keys.error(ErrorCode.MissingLocationPermission) to "Oops! Please enable your smartphone's location feature to use Big Bird.",
            Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckIn) to "Stop! Please enable the location feature on your smartphone to be able to check in.",
            Keys.error(ErrorCode.MissingLocationPermission, ErrorLocation.CheckOut) to "Stop! Please enable the location feature on your smartphone to be able to check out.",
            Keys.error(ErrorCode.NoActiveCheckIn) to "Attention! This ride has already ended. If you want to continue your ride, please check in again. Your rides will be combined in the best price check-in, if possible.",
            Keys.error(ErrorCode.NoInternetConnection) to "Oops! Sorry, no connection to the Internet could be established. Please check your data connection.",
            Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckIn) to "Oops! Sorry, no connection to the Internet could be established. Therefore, check-in is not possible. Please check your data connection.",
            Keys.error(ErrorCode.NoInternetConnection, ErrorLocation.CheckOut) to "Oops! Sorry, no connection to the Internet could be established. Therefore, check-out is not possible. Please check your data connection.",
            Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckIn) to "Oops! Check-in is not possible because there is no stop near you. Please go to the stop where you want to start your journey.",
            Keys.error(ErrorCode.NoStopsNearby, ErrorLocation.CheckOut) to "Oops! There is no stop near you. To check out, select the nearest stop.",
            Keys.error(ErrorCode.RegistrationIncomplete) to "Stop! Registration is not yet complete. Please deposit a billing account.",
            Keys.error(ErrorCode.UnknownError) to "Oops! Sorry, an error has occurred here. Please try again. If the problem persists, contact support at support@fare-help.example or 0800 000 000 0.",
            Keys.error(ErrorCode.UserBlocked) to "You are blocked in TicketShop. Please contact support at 0800 000 000 0 or support@fare-help.example.",
        ))
        // The two languages are handled independently, so storing English after German does not
        // change the result.
        defaultTranslations["en"] = enTranslations
        // The returned outer copy holds the replaced German and English maps alongside the
        // unchanged default maps of any other language.
        defaultTranslations
    }
}
