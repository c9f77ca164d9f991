package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Shared singleton; invoke always returns this one fixed message text.
 */
internal object  CheckInCancelledLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "Check-In cancelled."
  }

}
