/*
 * Fails check-out on any delegate given, building a new NoActiveCheckIn error per call.
 */
package net.belteria.cibo

internal object CheckOutJobNoActiveCheckIn : Function1<Controller.Delegate, Unit> {
    override fun invoke(d: Controller.Delegate) {
        d.onCheckOutFailed(Error(ErrorCode.NoActiveCheckIn))
    }
}
