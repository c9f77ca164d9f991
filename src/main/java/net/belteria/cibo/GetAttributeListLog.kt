/*
 * Builds a getAttributeList log line showing the given usage value.
 */
package net.belteria.cibo

internal class GetAttributeListLog(val usage: Int) : () -> String {
    override fun invoke(): String {
        return "getAttributeList($usage)"
    }
}
