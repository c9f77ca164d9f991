/*
 * Calls a delegate's onCheckInFailed with the ObjectRef's element, which is read at invoke time,
 * so any later reassignment of the ref is what the delegate receives.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.Function1

internal class CheckInRequestFailedDelegateCall(val error: ObjectRef<Error>): Lambda<Unit>(1),
    Function1<Controller.Delegate, Unit> {
  override operator fun invoke(it: Controller.Delegate) {

    it.onCheckInFailed(error.element)
  }

}
