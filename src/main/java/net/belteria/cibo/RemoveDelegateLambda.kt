package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Returns only the delegate's toString, with no method-name prefix around it.
 */
internal class RemoveDelegateLambda(val delegate: Controller.Delegate): ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "${delegate}"
  }

}
