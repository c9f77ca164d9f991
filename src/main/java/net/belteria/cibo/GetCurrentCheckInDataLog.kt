/*
 * Supplies the fixed log text for a getCurrentCheckInData call.
 */
package net.belteria.cibo

internal object GetCurrentCheckInDataLog : () -> String {
    override fun invoke(): String {
        return "getCurrentCheckInData()"
    }
}
