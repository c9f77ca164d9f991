package net.belteria.cibo.i18n

/**
 * Texts by language code, then by key (see Keys).
 */
interface I18nSource {
    val translations: Map<String, Map<String, String>>
}
