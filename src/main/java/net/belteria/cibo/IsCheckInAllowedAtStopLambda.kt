package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * A null stop still yields a label, with "null" in the parentheses.
 */
internal class IsCheckInAllowedAtStopLambda(val stop: Stop?): ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "isCheckInAllowedAtStop(${stop})"
  }

}
