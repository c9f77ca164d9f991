package net.belteria.cibo

import unnamed.ArityLambda
import unnamed.ZeroArgFunction

/**
 * Differs from SendTrackingBundleRequestLambda only in its second label, accessToken.
 */
internal object  SendTrackingBundleInfosLambda: ArityLambda<Any>(0),
    ZeroArgFunction<Any> {
  override fun invoke(): Any {

    return "sendTrackingBundleRequest(infos:,accessToken:)"
  }

}
