/*
 * Returns the string it was built with, unchanged, on every invocation.
 */
package net.belteria.cibo

internal class CallDelegatesMessage(val message: String) : Function0<Any> {
    override fun invoke() = message
}
