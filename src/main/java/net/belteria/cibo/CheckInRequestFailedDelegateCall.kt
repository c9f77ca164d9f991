package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.jvm.internal.Ref.ObjectRef as ObjectHolder
import kotlin.Function1 as OneArgFunction

internal class CheckInRequestFailedDelegateCall(val error: ObjectHolder<Error>): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    // error.value is read at call time, so later holder updates are seen.
    it.onCheckInFailed(error.element)
  }

}
