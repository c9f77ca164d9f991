/*
 * Runs the block with the string only when it is non-null and has content. whenNotBlank also skips
 * strings made only of whitespace.
 */
package net.belteria.common.util.extensions.string

fun String?.whenNotBlank(block: (String) -> Unit) {
    if (this != null && !this.isBlank()) block(this)
}

fun String?.whenNotEmpty(block: (String) -> Unit) {
    if (this != null && this.isNotEmpty()) block(this)
}
