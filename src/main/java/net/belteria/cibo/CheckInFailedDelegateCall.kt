/*
 * Passes the error captured at construction to the onCheckInFailed method of whichever delegate it
 * is invoked with.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function1

internal class CheckInFailedDelegateCall(val error: Error): Lambda<Unit>(1),
    Function1<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onCheckInFailed(error)
  }

}
