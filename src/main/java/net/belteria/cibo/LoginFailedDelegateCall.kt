/*
 * Takes the error out of the captured ErrorException and passes it to a delegate's onLoginFailed
 * when invoked.
 */
package net.belteria.cibo

import net.belteria.cibo.util.ErrorException
import kotlin.jvm.internal.Lambda
import kotlin.Function1

internal class LoginFailedDelegateCall(val e: ErrorException): Lambda<Unit>(1),
    Function1<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onLoginFailed(e.error)
  }

}
