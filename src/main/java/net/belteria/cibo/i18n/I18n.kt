/*
 * Looks up translated strings by key and language, and builds error and notification texts on that
 * lookup. Translations come from a source installed through setupWithSource. Until then, each
 * lookup creates the built-in defaults again. Error texts try a location-specific key, then the
 * plain key, then the unknown-error key, and may append a numeric code. Notification texts have
 * their placeholders filled in.
 */
package net.belteria.cibo.i18n

import net.belteria.cibo.ErrorCode
import net.belteria.cibo.NotificationCode
import net.belteria.cibo.Stop
import net.belteria.common.locale.currentLanguageCode
import net.belteria.common.util.DateTime

/**
 * Maps a language code to that language's key-to-text table; only setupWithSource assigns it.
 */
internal lateinit var translations: Map<String, Map<String, String>>

object I18n {

    fun get(key: String, language: String? = null): String? {

        // A null language is replaced by currentLanguageCode(). A language with no table falls
        // back to "en", and a key missing from the chosen table gives null.
        return when (language) {

            null -> {
                get(key, currentLanguageCode())
            }

            else -> {
                // Fall back to the built-in translations until a source has been set up
                val allTranslations = if (::translations.isInitialized) translations else I18nDefaultImpl().translations
                (allTranslations[language] ?: allTranslations["en"])?.get(key)
            }
        }
    }

    // Passing null for errorCodeNumberIfNeeded leaves out the "(Code n)" suffix. Throws only when
    // the unknown-error key is also untranslated.
    fun get(errorCode: ErrorCode, location: ErrorLocation? = null, errorCodeNumberIfNeeded: Int? = errorCode.code, language: String? = null): String {
        val translationWithLocation = get(Keys.error(errorCode, location), language)

        if (translationWithLocation != null) {
            return appendCode(errorCodeNumberIfNeeded, translationWithLocation)
        }

        val translation = get(Keys.error(errorCode), language)

        if (translation != null) {
            return appendCode(errorCodeNumberIfNeeded, translation)
        }

        return appendCode(
            errorCodeNumberIfNeeded,
            get(Keys.error(ErrorCode.UnknownError), language) ?: throw IllegalStateException("No translation for required key '${Keys.error(ErrorCode.UnknownError)}' found"),
        )
    }

    fun get(notificationCode: NotificationCode, currentStop: Stop? = null, date: DateTime? = null, maxTimes: Int = -1, stoppedTimes: Int = -1, language: String? = null): String {
        val base = get(Keys.notification(notificationCode), language) ?: throw IllegalStateException("Could not find translation for notification $notificationCode")

        // Placeholders are replaced one after another. With the defaults of -1, the remaining
        // duration is 0, and a missing stop or date becomes an empty string.
        return listOf(
            "%MaxDuration%" to maxTimes.toString(),
            "%CurrentDuration%" to stoppedTimes.toString(),
            "%RemainingDuration%" to (maxTimes - stoppedTimes).toString(),
            "%Stop%" to (currentStop?.name ?: ""),
            "%Date%" to (date?.format("dd.MM.yyyy") ?: ""),
            "%Time%" to (date?.format("HH:mm") ?: "")
        ).fold(base) { result, pair -> result.replace(pair.first, pair.second) }

    }

    private fun appendCode(errorCode: Int?, text: String): String {
        return if (errorCode == null) text else "$text (Code $errorCode)"
    }


    fun has(key: String, language: String? = null): Boolean {
        return get(key, language) != null
    }

    fun setupWithSource(source: I18nSource) {
        translations = source.translations
    }

}
