/*
 * Returns the default translation table with the German check-out notification text replaced; all
 * other languages and keys stay as the default source gives them.
 */
package net.belteria.cibo.customizers

import net.belteria.cibo.NotificationCode
import net.belteria.cibo.i18n.I18nDefaultImpl
import net.belteria.cibo.i18n.I18nSource
import net.belteria.cibo.i18n.Keys

class VRRI18nSource() : I18nSource {
    override val translations = run {
        val defaultTranslations = I18nDefaultImpl().translations.toMutableMap()
        val deTranslations = defaultTranslations["de"]?.toMutableMap() ?: mutableMapOf()
        deTranslations.putAll(mapOf(
            Keys.notification(NotificationCode.CheckOutFinished) to "Du wurdest am %Date% um %Time% Uhr an der Haltestelle %Stop% erfolgreich ausgecheckt.",
        ))
        // Without this write-back, the outer copy would still hold the untouched default German
        // map.
        defaultTranslations["de"] = deTranslations
        defaultTranslations
    }
}
