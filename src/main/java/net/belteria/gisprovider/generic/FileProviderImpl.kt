/*
 * Adapts a function that opens a FileSource for a filename into a FileProvider, opening the source
 * afresh on every read.
 */
package net.belteria.gisprovider.generic

import net.belteria.gisprovider.FileSource

class FileProviderImpl(
    private val readFileImpl: (String) -> FileSource,
) : FileProvider {
    override fun readBytes(filename: String) = readFileImpl(filename).readBytes()
    override fun readFile(filename: String) = readFileImpl(filename).readString()
}
