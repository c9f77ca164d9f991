package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Shared singleton with no captured state; invoke always returns one constant.
 */
internal object  PauseTrackingLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "pauseTracking()"
  }

}
