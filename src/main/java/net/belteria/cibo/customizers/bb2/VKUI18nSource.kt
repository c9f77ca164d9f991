/*
 * Overlays new UnknownError and UserBlocked texts for German and English onto a fresh
 * BB2I18nSource table, leaving all other keys and languages as BB2 or the default source supplies
 * them. Each language map is copied, updated and written back, in that order.
 */
package net.belteria.cibo.customizers.bb2

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.i18n.Keys

class VKUI18nSource() : I18nSource {
    override val translations: Map<String, Map<String, String>> = run {
        val bb2Translations = BB2I18nSource().translations.toMutableMap()
        val deTranslations = bb2Translations["de"]?.toMutableMap() ?: mutableMapOf()
        // putAll overwrites the BB2 texts for these two keys and leaves the other eighteen BB2
        // error keys, plus any further default keys, as they were.
        deTranslations.putAll(mapOf(
            Keys.error(ErrorCode.UnknownError) to "Hoppla! Hier ist leider ein Fehler aufgetreten. Bitte versuchen Sie es erneut. Sollte das Problem dauerhaft bestehen kontaktieren Sie den Support unter service@transit-three.example oder 0800 0 00 00 00 (kostenlos aus allen deutschen Netzen).",
            Keys.error(ErrorCode.UserBlocked) to "Sie sind im TicketShop gesperrt. Bitte kontaktieren Sie den Support unter service@transit-three.example oder 0800 0 00 00 00 (kostenlos aus allen deutschen Netzen).",
        ))
        bb2Translations["de"] = deTranslations
        // BB2I18nSource always stores an English map, so the empty-map fallback here never
        // applies.
        val enTranslations = bb2Translations["en"]?.toMutableMap() ?: mutableMapOf()
        enTranslations.putAll(mapOf(
            Keys.error(ErrorCode.UnknownError) to "Oops! Sorry, an error has occurred here. Please try again. If the problem persists, please contact support at service@transit-three.example or 0800 0 00 00 00 (free from all German networks).",
            Keys.error(ErrorCode.UserBlocked) to "You are blocked in TicketShop. Please contact support at service@transit-three.example or 0800 0 00 00 00 (free from all German networks).",
        ))
        bb2Translations["en"] = enTranslations
        bb2Translations
    }
}
