package net.belteria.cibo

import kotlin.jvm.internal.Lambda as ArityLambda
import kotlin.Function0 as ZeroArgFunction

/**
 * Differs from SendTrackingBundleRequestLambda only in its second label, accessToken.
 */
internal object  SendTrackingBundleInfosLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "sendTrackingBundleRequest(infos:,accessToken:)"
  }

}
