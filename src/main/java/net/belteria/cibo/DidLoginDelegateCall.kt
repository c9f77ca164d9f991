/*
 * Has no state and calls onDidLogin on whichever delegate it is invoked with.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function1

internal object  DidLoginDelegateCall: Lambda<Unit>(1),
    Function1<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onDidLogin()
  }

}
