package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function1 as OneArgFunction

/**
 * Every delegate invoked receives this same captured error instance.
 */
internal class CheckInFailedDelegateCall(val error: Error): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onCheckInFailed(error)
  }

}
