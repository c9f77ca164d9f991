/*
 * Reports the stored error to any delegate through onCheckInFailed when invoked.
 */
package net.belteria.cibo

internal class CheckInJobFailure2(val error: Error) : Function1<Controller.Delegate, Unit> {
    override fun invoke(delegate: Controller.Delegate) {
        delegate.onCheckInFailed(error)
    }
}
