/*
 * Returns the language code of the default locale, such as "en".
 */
package net.belteria.common.locale

import java.util.Locale

fun currentLanguageCode(): String = Locale.getDefault().language
