package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ObjectHolder
import unnamed.OneArgFunction

internal class CheckInRequestFailedDelegateCall(val error: ObjectHolder<Error>): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    // error.value is read at call time, so later holder updates are seen.
    it.onCheckInFailed(error.value)
  }

}
