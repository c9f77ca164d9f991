package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function1 as OneArgFunction

/**
 * Singleton with no state; each delegate passed in gets onDidLogin called.
 */
internal object  DidLoginDelegateCall: ArityLambda<Unit>(1),
    OneArgFunction<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onDidLogin()
  }

}
