package net.belteria.gisprovider.generic

/**
 * Reads a file specified by a filename from any readFileImpl
 */
interface FileProvider {
    /**
     * Returns the file's raw content; readFile returns it as text.
     */
    fun readBytes(filename: String): ByteArray
    fun readFile(filename: String): String
}
