package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.OneArgFunction

/**
 * Every delegate invoked receives this same captured error instance.
 */
internal class CheckInFailedDelegateCall(val error: Error): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onCheckInFailed(error)
  }

}
