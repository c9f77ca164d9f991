package net.belteria.cibo

import net.belteria.cibo.util.ErrorException
import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function1 as OneArgFunction

internal class LoginFailedDelegateCall(val e: ErrorException): ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    // Delegates receive the wrapped Error from e, not the exception itself.
    it.onLoginFailed(e.error)
  }

}
