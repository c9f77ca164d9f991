/*
 * Builds the translation table by copying the default translations and overlaying a few error and
 * notification texts for German and English. Each of the two language maps is copied into a
 * mutable map and merged with putAll, so entries here replace default entries with the same key.
 * The merged map is then written back under its language code. Every other language, and every key
 * not listed here, passes through from the defaults unchanged. The whole table is computed once in
 * init and then only read through translations.
 */
package net.belteria.cibo.customizers.nt2

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.i18n.ErrorLocation
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.i18n.Keys

class NT2I18nSource: I18nSource {
    /**
     * Maps a language code to a map from message key to text; it is assigned once, as the last
     * step of init.
     */
    override val translations: Map<String, Map<String, String>>

    init {
        // A mutable copy of the default outer map, so language entries can be replaced without
        // writing into the map that I18nDefaultImpl returned.
        val default =
            I18nDefaultImpl().translations.toMutableMap()

        // Overlay the NT2-specific texts on top of the default translations per language
        val de = (default["de"] ?: mapOf()).toMutableMap()
        // Keys built with an ErrorLocation are separate keys from the plain one for the same error
        // code, so the check-in and check-out variants sit beside the general text.
        de.putAll(
            mapOf(
                Keys.error(
                    ErrorCode.DetectedMockLocation
                ) to "Es wird versucht, die GPS Position mittels Drittsoftware zu manipulieren. Dies ist aufgrund der Nutzungsbedingungen nicht gestattet.\n\nBitte wenden Sie sich bei Problemen an den Support. Telefon: 0800 12345678 E-Mail: support@ticketservice.example",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork
                ) to "Die ausgewählte Haltestelle liegt außerhalb des VRR-Tarifgebietes.",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork,
                    ErrorLocation.CheckIn
                ) to "Die ausgewählte Haltestelle liegt außerhalb des VRR-Tarifgebietes. Ein Check-in Prozess ist daher nicht möglich.",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork,
                    ErrorLocation.CheckOut
                ) to "Die ausgewählte Haltestelle liegt außerhalb des VRR-Tarifgebietes. Ein Check-out Prozess ist daher nicht möglich.",
                Keys.error(
                    ErrorCode.UnknownError
                ) to "Ihre Anfrage kann gerade nicht verarbeitet werden. Bitte versuchen Sie es zu einem späteren Zeitpunkt noch einmal oder wenden Sie sich an unseren Support unter Tel. 0800 12345678 oder E-Mail: support@ticketservice.example.",
                Keys.error(
                    ErrorCode.UserBlocked
                ) to "Sie sind im TicketShop gesperrt. Bitte kontaktieren Sie den Support unter Tel. 0800 12345678 oder E-Mail: support@ticketservice.example.",
                Keys.notification(
                    NotificationCode.LeftValidTrafficNetwork
                ) to "Sie haben das Tarifgebiet des VRR verlassen. Sie haben kein gültiges Ticket mehr für diese Fahrt.",
            )
        )
        // Writing the merged map back is required, because de is a copy and changes to it do not
        // reach default otherwise.
        default["de"] = de

        // English follows the same steps as German: copy or start empty, overlay, then write back.
        val en = (default["en"] ?: mapOf()).toMutableMap()
        en.putAll(
            mapOf(
                Keys.error(
                    ErrorCode.DetectedMockLocation
                ) to "An attempt is being made to manipulate the GPS location using third-party software. This is not allowed due to the terms of use.\n\nPlease contact support in case of problems. Phone: 0800 12345678 Email: support@ticketservice.example",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork
                ) to "The selected stop is outside the VRR tariff area.",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork,
                    ErrorLocation.CheckIn
                ) to "The selected stop is outside the VRR tariff area. Therefore, a check-in process is not possible.",
                Keys.error(
                    ErrorCode.InvalidTrafficNetwork,
                    ErrorLocation.CheckOut
                ) to "The selected stop is outside the VRR fare area. Therefore, a check-out process is not possible.",
                Keys.error(
                    ErrorCode.UnknownError
                ) to "Your request cannot be processed right now. Please try again at a later time or contact our support at phone 0800 12345678 or email: support@ticketservice.example.",
                Keys.error(
                    ErrorCode.UserBlocked
                ) to "You are blocked in TicketShop. Please contact support at tel. 0800 12345678 or email: support@ticketservice.example.",
                Keys.notification(
                    NotificationCode.LeftValidTrafficNetwork
                ) to "You have left the VRR fare area. You no longer have a valid ticket for this trip.",
            )
        )
        // Without this write-back, English would keep only the default texts.
        default["en"] = en

        // Stores the copied table, with both overlays applied, as the result.
        translations = default
    }
}
