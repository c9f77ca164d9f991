/*
 * Returns the captured delegate's toString text on each call, with no label around it.
 */
package net.belteria.cibo

import kotlin.jvm.internal.Lambda
import kotlin.Function0

internal class RemoveDelegateLambda(val delegate: Controller.Delegate): Lambda<Any>(0),
    Function0<Any> {
  override fun invoke(): Any {

    return "${delegate}"
  }

}
