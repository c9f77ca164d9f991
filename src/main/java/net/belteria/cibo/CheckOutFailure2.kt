/*
 * Hands the held error to the given delegate's onCheckOutFailed callback.
 */
package net.belteria.cibo

internal class CheckOutFailure2(val error: Error) : Function1<Controller.Delegate, Unit> {
    override fun invoke(delegate: Controller.Delegate) {
        delegate.onCheckOutFailed(error)
    }
}
