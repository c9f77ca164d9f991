/*
 * Holds a private value string and a private name string.
 */
package de.norlalin.htd.android.lib.url

class UrlItem(
    private val value: String,
    private val name: String
)
