/*
 * Five group kinds; the entries String and Number reuse Kotlin type names.
 */
package de.norlalin.htd.android.lib.sachsen.model

enum class GroupType {
    Selection,
    String,
    Ticket,
    Number,
    Label,
}
