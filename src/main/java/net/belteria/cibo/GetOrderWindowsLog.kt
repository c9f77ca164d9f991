/*
 * Supplies the fixed log text for a getOrderWindows call.
 */
package net.belteria.cibo

internal object GetOrderWindowsLog : () -> String {
    override fun invoke(): String {
        return "getOrderWindows()"
    }
}
