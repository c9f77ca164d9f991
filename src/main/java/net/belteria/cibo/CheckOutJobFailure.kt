/*
 * Forwards the stored error to the given delegate's check-out failure callback.
 */
package net.belteria.cibo

internal class CheckOutJobFailure(val error: Error) : Function1<Controller.Delegate, Unit> {
    override fun invoke(d: Controller.Delegate) {
        d.onCheckOutFailed(error)
    }
}
