package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * The label is constant; neither infos nor the check-out flag is captured.
 */
internal object  SendTrackingBundleRequestLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "sendTrackingBundleRequest(infos:, isCheckOut:)"
  }

}
