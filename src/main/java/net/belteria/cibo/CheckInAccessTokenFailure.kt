/*
 * Passes the error carried by the wrapped ErrorException to a delegate's check-in failure
 * callback.
 */
package net.belteria.cibo

import net.belteria.cibo.util.ErrorException

internal class CheckInAccessTokenFailure(val e: ErrorException) : Function1<Controller.Delegate, Unit> {
    override fun invoke(delegate: Controller.Delegate) {
        delegate.onCheckInFailed(e.error)
    }
}
