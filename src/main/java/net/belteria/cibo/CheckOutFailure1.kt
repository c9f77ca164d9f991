/*
 * Reports the stored error to any delegate through its check-out failure callback.
 */
package net.belteria.cibo

internal class CheckOutFailure1(val error: Error) : Function1<Controller.Delegate, Unit> {
    override fun invoke(delegate: Controller.Delegate) {
        delegate.onCheckOutFailed(error)
    }
}
