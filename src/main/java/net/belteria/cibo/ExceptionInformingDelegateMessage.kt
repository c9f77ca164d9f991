/*
 * Builds text naming, by its toString, the delegate whose informing threw an exception.
 */
package net.belteria.cibo

internal class ExceptionInformingDelegateMessage(val delegate: Controller.Delegate) : Function0<Any> {
    override fun invoke() = "Exception while informing delegate $delegate"
}
