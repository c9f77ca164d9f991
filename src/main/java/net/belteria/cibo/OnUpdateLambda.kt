/*
 * Returns the fixed label onUpdate(event:) on every call, without the event itself.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal object  OnUpdateLambda: Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "onUpdate(event:)"
  }

}
