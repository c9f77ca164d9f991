/*
 * Abstracts reading a data file whole, as a range, or as text.
 */
package net.belteria.gisprovider

interface FileSource {
    fun readBytes(): ByteArray
    fun readSlice(range: IntRange): ByteArray
    fun readString(): String
}
